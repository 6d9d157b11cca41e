/*
 * Shows one image cell per entry in a list of photo URLs, loading each URL with Glide into a
 * recycled grid cell. The count comes from the list size, so a null list gives an empty grid.
 * getItem and getItemId return fixed values (null and 0), so nothing can be read back through the
 * adapter. Cells are inflated with the application-wide context, while image loads use the context
 * passed to the constructor.
 */
package com.shop.iceball.garllery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

    private ArrayList photoUrls;
    private Context context;

    public PhotoGridAdapter(PhotoListActivity photoListActivity,ArrayList photoUrls) {
        this.photoUrls = photoUrls;
        this.context = photoListActivity;
    }

    @Override
    public int getCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder=null;
        if (convertView==null){
            // No parent is passed, so the root layout attributes in photo_layout are not applied
            // to the cell.
            convertView = LayoutInflater.from(MyAppliction.getContext()).inflate(R.layout.photo_layout,null);
            holder = new PhotoViewHolder(convertView);
            // Storing the holder as the tag lets a recycled view skip findViewById on later calls.
            convertView.setTag(holder);
        }else{
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // This runs for both new and recycled cells, so a reused cell always gets the URL for its
        // new position.
        Glide.with(context).load(photoUrls.get(position)).into(holder.photoImage);
        return convertView;
    }

    static class PhotoViewHolder{
        private ImageView photoImage;

        public PhotoViewHolder(View convertView) {
            photoImage = (ImageView) convertView.findViewById(R.id.photo);
        }
    }
}
