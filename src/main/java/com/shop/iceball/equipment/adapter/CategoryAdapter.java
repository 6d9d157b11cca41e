/*
 * Lists the goods of a category in a RecyclerView, one row per item showing its image, title and
 * amount. Tapping a row opens DetailesActivity with that item's id. Each CategoryHolder remembers
 * the position it was last bound to. Its click listener, set once in the constructor, reads that
 * position when the row is tapped.
 */
package com.shop.iceball.equipment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.equipment.bean.CategoryBean;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private CategoryBean category;

    public CategoryAdapter(Activity activity, CategoryBean category) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when the bean, its message or its goods list is null, so an
        // adapter built before data arrives shows nothing.
        return category != null && category.getMessage() != null && category.getMessage().getGoods() != null ? category.getMessage().getGoods().size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is saved on the holder so its listener, created only once, acts on whatever
        // item the recycled view now shows. A holder rebound from position 2 to 7 sends the id of
        // item 7.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).position = position;

            CategoryBean.MessageBean.GoodsBean data = category.getMessage().getGoods().get(position);

            // Glide is bound to the activity and loads each row's image URL into the row's
            // ImageView.
            Glide.with(activity).load(data.getGoods_img()).into(((CategoryHolder) holder).imageView);
            ((CategoryHolder) holder).titleView.setText(data.getTitle());
            ((CategoryHolder) holder).priceView.setText(data.getAmount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryAdapter.CategoryHolder(inflater.inflate(R.layout.item_brand_category_view, null), activity);
    }

    /**
     * As an inner class, the holder's listener reads the adapter's current category when tapped.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {

        private int position;

        private ImageView imageView;
        private TextView titleView;
        private TextView priceView;
        private Context context;

        public CategoryHolder(View itemView, final Context context) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recommend);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            this.context = context;

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "position:" + position, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, DetailesActivity.class);
                    // Looks the item up by the stored position in the adapter's goods list at the
                    // time of the tap.
                    intent.putExtra("goods_id", category.getMessage().getGoods().get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
