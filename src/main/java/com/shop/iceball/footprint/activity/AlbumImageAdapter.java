/*
 * Grid adapter that shows up to nine of a day's small images with rounded corners through Glide
 * and opens PhotoListActivity with the full small, big and member-id lists when any cell is
 * tapped.
 */
package com.shop.iceball.footprint.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.garllery.PhotoListActivity;

import java.util.ArrayList;

public class AlbumImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList smallUrls;
    private ArrayList bigUrls;
    private ArrayList memberIds;
    private final LayoutInflater inflater;

    public AlbumImageAdapter(Context context,ArrayList smallUrls,ArrayList bigUrls,ArrayList member_id){
        inflater=LayoutInflater.from(context);
       this.smallUrls=smallUrls;
       this.bigUrls=bigUrls;
       this.context=context;
        this.memberIds=member_id;
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells: 12 images give 9, 4 give 4; the lists passed on a tap still
        // hold every entry.
        return smallUrls.size()<=9? smallUrls.size():9;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; the actual data is read from smallUrls in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused when convertView is given, so the listener and image are set on every
        // call rather than only after inflation.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_gv_foot,null);

        }
        ImageView iv= (ImageView) convertView.findViewById(R.id.img);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoListActivity.class);
                intent.putStringArrayListExtra("coolList_small",smallUrls);
                intent.putStringArrayListExtra("coolList_big",bigUrls);
                intent.putStringArrayListExtra("member_id",memberIds);
                context.startActivity(intent);
            }
        });
        // Loads the small image at this position, with a placeholder while loading and a fallback
        // image on error.
        Glide.with(context)
                .load(smallUrls.get(position))
                   .placeholder(R.drawable.picture1x)
                .error(R.drawable.picture_bai2x)
                .bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(context, 20, 1))
                .into(iv);
        return convertView;
    }
}
