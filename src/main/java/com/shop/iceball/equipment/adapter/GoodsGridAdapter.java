/*
 * Backs a GridView of goods, filling each cell with the item's image, title and amount. Cells are
 * recycled through a GoodsViewHolder kept in each view's tag.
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
import com.shop.iceball.equipment.bean.BrandCategoryBean;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {

    private Context context;
    private List<BrandCategoryBean.MessageBean.GoodsBean> goods;


    public GoodsGridAdapter(Context context, List<BrandCategoryBean.MessageBean.GoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // The goods list must be non-null; an empty list gives an empty grid.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position: getItem returns the position itself and getItemId
        // the same value, so callers look goods up in their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder viewHolder = null;

        // Only new views inflate and look up their children; recycled views reuse the holder from
        // their tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_brand_category_view, null);

            viewHolder = new GoodsViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        // All three fields are set on every call, so a recycled cell never keeps an earlier item's
        // content.
        Glide.with(context).load(goods.get(position).getGoods_img()).into(viewHolder.imageView);
        viewHolder.nameView.setText(goods.get(position).getTitle());
        viewHolder.priceView.setText(goods.get(position).getAmount());

        return convertView;
    }

    static class GoodsViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView priceView;

        GoodsViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_recommend);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            priceView = (TextView) convertView.findViewById(R.id.tv_price);
        }
    }
}
