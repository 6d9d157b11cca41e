/*
 * Fills a grid with one rounded-corner image per entry in the bean's message list, loading each
 * entry's path with Glide. getItem returns that entry, and getItemId uses the position. Views are
 * reused through a holder stored as the view tag.
 */
package com.shop.iceball.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.mine.bean.ClaimAndLoadBean;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ClaimAdapter extends BaseAdapter {

    private ClaimAndLoadBean claimData;
    private Context context;

    public ClaimAdapter(Context context, ClaimAndLoadBean claimData) {
        this.context = context;
        this.claimData = claimData;
    }

    @Override
    public int getCount() {
        // A null bean gives zero rows, so the grid then calls neither getItem nor getView.
        return claimData == null ? 0 : claimData.getMessage().size();
    }

    @Override
    public Object getItem(int position) {
        return claimData.getMessage().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClaimViewHolder holder = null;
        if (convertView == null) {
            // Uses the same photo_layout as the gallery grid and inflates it without a parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_layout, null);
            holder = new ClaimViewHolder();
            holder.photoImage = (ImageView) convertView.findViewById(R.id.photo);
            convertView.setTag(holder);
        } else {
            holder = (ClaimViewHolder) convertView.getTag();
        }
        // picture1x shows while loading and picture_bai2x if the load fails.
        // RoundedCornersTransformation(context, 10, 1) rounds the corners with radius 10 and
        // margin 1. This runs for every bind, so a recycled cell is always reloaded for its new
        // position.
        Glide.with(context).load(claimData.getMessage().get(position).getPath()).placeholder(R.drawable.picture1x).error(R.drawable.picture_bai2x).bitmapTransform(new RoundedCornersTransformation(context, 10, 1)).into(holder.photoImage);

        return convertView;
    }

    public class ClaimViewHolder {
        private ImageView photoImage;
    }

}
