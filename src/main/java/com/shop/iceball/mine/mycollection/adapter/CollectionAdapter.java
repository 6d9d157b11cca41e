/*
 * Adapts a list of CollectionBean message entries to grid cells showing picture, title and price,
 * reusing cell views through a holder stored in each view's tag. The list comes from the bean at
 * construction and can be replaced with setMessages, which also redraws the grid.
 */
package com.shop.iceball.mine.mycollection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.mine.mycollection.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    List<CollectionBean.MessageBean> messages;

    public void setMessages(List<CollectionBean.MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    private Context context;

    /**
     * collection must not be null, since its message list is read here.
     */
    public CollectionAdapter(Context context, CollectionBean collection) {
        this.context = context;
        messages = collection.getMessage();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers index their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.good_collectlist_item, null);
            holder = new CollectionViewHolder(convertView);
            // The tag lets a recycled view return its holder instead of repeating the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }

        holder.bind(position);
        return convertView;
    }

    class CollectionViewHolder {
        private ImageView picture;
        private TextView title;
        private TextView price;

        public CollectionViewHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.iv_picture);
            title = (TextView) view.findViewById(R.id.tv_good_title);
            price = (TextView) view.findViewById(R.id.good_price);
        }

        public void bind(int position) {
            // For an amount of 25 the price reads "¥ 25".
            price.setText("¥ "+messages.get(position).getAmount());
            Glide.with(context).load(messages.get(position).getPath()).into(picture);

            title.setText(messages.get(position).getTitle());

        }
    }
}
