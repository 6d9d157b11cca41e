/*
 * Shows a grid of thumbnail URLs passed in through the Intent and opens the full-size browser when
 * one is tapped. initViews sets the layout and wires up the back button and title. initData then
 * reads three string lists from the Intent ("coolList_small", "coolList_big", "member_id") and
 * builds the adapter from the small list. It uses photoWall, so it relies on initViews having run
 * first. A tap at position p sends the whole big-URL list plus the big URL and member id at p, so
 * the three lists must match index by index.
 */
package com.shop.iceball.garllery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;

import java.util.ArrayList;

public class PhotoListActivity extends BaseActivity {

    private GridView photoWall;
    private TextView backButton,titleText;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_photo_list);
        photoWall = (GridView)findViewById(R.id.photo_wall);
        backButton = (TextView) findViewById(R.id.back_galary);
        titleText = (TextView) findViewById(R.id.phone_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("相册列表");
    }

    @Override
    protected void initData() {
        final ArrayList<String> smallUrls = getIntent().getStringArrayListExtra("coolList_small");
        final ArrayList<String> bigUrls = getIntent().getStringArrayListExtra("coolList_big");
        final ArrayList<String> memberIds = getIntent().getStringArrayListExtra("member_id");
        // Only the thumbnail list feeds the grid, so its size decides which positions can be
        // tapped and then indexed into the other two lists.
        photoWall.setAdapter(new PhotoGridAdapter(this,smallUrls));
        photoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PhotoListActivity.this,PhotoBrowserActivity.class);
                intent.putStringArrayListExtra("imageUrls",bigUrls);
                // Concatenating with "" turns the entry into a String, and a null entry becomes
                // the text "null".
                intent.putExtra("member_id",""+memberIds.get(position));
                // For position 2 this sends the third big URL, while imageUrls still carries the
                // whole list.
                intent.putExtra("curImageUrl",bigUrls.get(position));
                startActivity(intent);
            }
        });
    }
}
