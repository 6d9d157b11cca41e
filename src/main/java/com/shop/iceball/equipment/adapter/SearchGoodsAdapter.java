/*
 * Feeds a grid with one cell per search result, each showing the goods image, title and amount.
 * getView reuses a recycled cell when given one and keeps the cell's looked-up views in a
 * GoodsViewHolder stored as the view tag.
 */
package com.shop.iceball.equipment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.equipment.bean.SearchBean;

import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<SearchBean.MessageBean> goods;

    public SearchGoodsAdapter(Context context, List<SearchBean.MessageBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // goods must be non-null; an empty list gives an empty grid.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the goods item; BrandRecommendAdapter2 reads goods by
        // position instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A new cell is inflated and tagged only when nothing is recycled; otherwise the tag holds
        // its views, so findViewById runs once per cell.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_brand_category_view, null);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Glide loads the image from the item's goods_img value into the cell.
        Glide.with(context).load(goods.get(position).getGoods_img()).into(holder.imageView);
        holder.nameView.setText(goods.get(position).getTitle());
        holder.priceView.setText(goods.get(position).getAmount());
        return convertView;
    }

    static class GoodsViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceView;

        GoodsViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_recommend);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }

    }
}
