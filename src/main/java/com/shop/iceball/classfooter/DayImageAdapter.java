/*
 * Fills a grid with one image per lesson of a single day, loading each with Glide from a URL cut
 * out of the lesson's name. Views are recycled through an ImageHolder stored as the view's tag.
 */
package com.shop.iceball.classfooter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;

class DayImageAdapter extends BaseAdapter {

    private Context context;
    private WeekBean.DayBean day;

    public DayImageAdapter(Context context, WeekBean.DayBean day) {
        this.context = context;
        this.day = day;
    }

    @Override
    public int getCount() {
        // One cell per lesson of this day; the day's lesson list must be non-null.
        return day.getLessons().size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed; cells are found only by position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageHolder holder = null;

        // A fresh view gets a holder in its tag and a recycled one reuses it, so findViewById runs
        // once per view.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.iv_item, null);

            holder = new ImageHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ImageHolder) convertView.getTag();

        }

        // Each lesson name is expected to contain '!': for "pic.jpg!x" the URL is "pic.jpg".
        // Without a '!', indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String name = day.getLessons().get(position).getName();

        // The image url is the part before the "!"
        String url = name.substring(0, name.indexOf("!"));
        Log.e("TAG", url);
        Glide.with(context).load(url).into(holder.imageView);
        return convertView;
    }


    private static class ImageHolder {

        private ImageView imageView;

        public ImageHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_footview);
        }
    }

}
