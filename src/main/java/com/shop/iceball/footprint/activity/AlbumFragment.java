/*
 * Shows the day-by-day album from an AlbumResponse that the fragment receives as the serialized
 * argument "print". initData reads that object and fillAlbums inflates one item_album_my_foot row
 * per day into the UnderLineLayout built by createView, so createView must have run first. Each
 * row gets a grid of that day's small images, the day's message and a date split into month-day
 * and year parts, and a tap on the row or on a grid cell opens PhotoListActivity with the day's
 * three parallel lists.
 */
package com.shop.iceball.footprint.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.footprint.adapter.AlbumResponse;
import com.shop.iceball.garllery.PhotoListActivity;
import com.shop.iceball.view.UnderLineLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment {

    private UnderLineLayout underLineLayout;
    private AlbumResponse footPrint;

    /**
     * Replaces the row's click listener; the listener keeps the list objects, not copies, so items
     * added after binding are still sent when the row is tapped.
     */
    private void bindPhotoClick(RelativeLayout relativeLayout,final ArrayList small, final ArrayList big, final ArrayList member_id) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoListActivity.class);
                intent.putStringArrayListExtra("coolList_small",small);
                intent.putStringArrayListExtra("coolList_big",big);
                intent.putStringArrayListExtra("member_id",member_id);
                startActivity(intent);
            }
        });


    }

    /**
     * Rows are added in the order of getDays(); for a day with three photos the three lists each
     * end with three entries at matching indexes, which PhotoListActivity receives as small, big
     * and member id.
     */
    private void fillAlbums(UnderLineLayout underLineLayout,AlbumResponse footPrint){
        for (int i=0;i<footPrint.getData().getDays().size();i++){
            ArrayList<String> smallList=new ArrayList<>();
            ArrayList<String> bigList=new ArrayList<>();
            ArrayList<String> member_idList=new ArrayList<>();
            View view = LayoutInflater.from(activity).inflate(R.layout.item_album_my_foot, underLineLayout, false);
            RelativeLayout relativeLayout= (RelativeLayout) view.findViewById(R.id.album_rl);
            GridView gv = (GridView) view.findViewById(R.id.album_image);
            TextView album_msg = (TextView) view.findViewById(R.id.album_msg);
            TextView album_week = (TextView) view.findViewById(R.id.album_week);
            TextView album_year = (TextView) view.findViewById(R.id.album_week2);
            List<AlbumResponse.FootPrintData.FootPrintDay.FootPrintPhoto> footPrintPhotos=footPrint.getData().getDays().get(i).getPhotos();
            // A day without a photo list gets no grid adapter and no row click listener.
            if (footPrintPhotos!=null){
                for (int j=0;j<footPrintPhotos.size();j++){
                    smallList.add(footPrintPhotos.get(j).getSmallUrl());
                    bigList.add(footPrintPhotos.get(j).getBigUrl());
                    member_idList.add(footPrintPhotos.get(j).getMemberId());
                    bindPhotoClick(relativeLayout,smallList,bigList,member_idList);
                }
                AlbumImageAdapter albumImageAdapter=new AlbumImageAdapter(activity,smallList,bigList,member_idList);
                gv.setAdapter(albumImageAdapter);
            }

            album_msg.setText(footPrint.getData().getDays().get(i).getMessage());
            String date ="";
            if (footPrint.getData().getDays().get(i).getDate()!=null) date=footPrint.getData().getDays().get(i).getDate();
            // the date is expected as "yyyy-MM-dd..."; shorter values are skipped
            if (date.length() >= 10) {
                // Characters 5 to 9 give the MM-dd part and characters 0 to 3 the year.
                album_week.setText(date.substring(5, 10));
                album_year.setText(date.substring(0,4));
            }
            // Only the first row triggers setPointColor, and an empty day list never calls it.
            if (i==0){ underLineLayout.setPointColor(R.color.text_color);}
            underLineLayout.addView(view);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view=View.inflate(activity,R.layout.foot_print,null);
        underLineLayout= (UnderLineLayout) view.findViewById(R.id.underline_layout);
        return view;
    }

    @Override
    public void initData() {
        footPrint= (AlbumResponse) this.getArguments().get("print");
        fillAlbums(underLineLayout,footPrint);
    }

}
