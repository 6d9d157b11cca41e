/*
 * Album screen that loads one owner's data and shows it in a header plus two swipeable pages.
 * initViews binds the views and reads the start tab from the "tag" extra, initData sends the
 * request tagged "index", and onRequestSuccess parses the reply with Gson, fills the header and
 * only then builds the AlbumFragment and MarkFragment pages, so no page exists before the reply
 * arrives. Both pages get the same parsed AlbumResponse as the serializable argument "print", and
 * the tab views and the pager are kept in step in both directions.
 */
package com.shop.iceball.footprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.footprint.adapter.AlbumResponse;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;
import com.shop.iceball.view.Indicator;
import com.shop.iceball.view.LoadingView;

import java.util.ArrayList;

public class FootPrintActivity extends BaseActivity implements View.OnClickListener{
    private TextView backView;
    private TextView subtitleView;
    private ImageView coverView;
    private ImageView avatarView;
    private TextView ownerNameView;
    private Indicator indicator;
    private ViewPager viewPager;
    private LoadingView loadingView;
    private TextView cameraView;
    private TextView titleView;
    private TextView footprintTab;// 足迹
    private TextView dynamicTab;//动态
    /**
     * Created anew on each successful reply; holds the album page at index 0 and the mark page at
     * index 1, which the tab clicks and the page styling rely on.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Start page from the "tag" extra, 0 when absent; it is applied only after the pager has its
     * adapter.
     */
    private int tabIndex;
    private AlbumResponse footPrint;

    /**
     * Parses the whole reply into footPrint before the fragments are built, because their shared
     * argument is this object; the header shows the owner's cover, avatar and name, and the
     * subtitle is the prefix and suffix joined with no separator.
     */
    private void bindFootPrint(String response){
        Gson parser = new Gson();
        footPrint = parser.fromJson(response, AlbumResponse.class);
        Glide.with(this).load(footPrint.getData().getOwner().getCover()).into(coverView);
        Glide.with(this).load(footPrint.getData().getOwner().getAvatar()).into(avatarView);
        ownerNameView.setText(footPrint.getData().getOwner().getName());
        String content = footPrint.getData().getOwner().getSubtitlePrefix()+footPrint.getData().getOwner().getSubtitleSuffix();
        subtitleView.setText(content);
    }

    /**
     * Back closes the screen, and the camera button opens UploadPhotoActivity on top of it.
     */
    private void bindTitleBar() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("我的相册");
        cameraView.setBackgroundResource(R.drawable.xiang_ji2x);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FootPrintActivity.this,UploadPhotoActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_album);
        coverView = (ImageView) findViewById(R.id.album_iv);
        avatarView = (ImageView) findViewById(R.id.album_avatar);
        ownerNameView = (TextView) findViewById(R.id.album_av_name);
        subtitleView = (TextView) findViewById(R.id.album_ma_name);
        loadingView = (LoadingView) findViewById(R.id.loading);
        indicator = (Indicator) findViewById(R.id.player_ic);
        viewPager = (ViewPager) findViewById(R.id.player_vp);
        dynamicTab = (TextView) findViewById(R.id.player_dynamic);
        dynamicTab.setOnClickListener(this);
        // The text of this tab is set in code, replacing whatever the layout gives it.
        dynamicTab.setText("战绩");
        footprintTab = (TextView) findViewById(R.id.player_footprint);
        footprintTab.setOnClickListener(this);

        backView = (TextView) findViewById(R.id.album_title_left);
        titleView = (TextView) findViewById(R.id.album_title_tv);
        cameraView = (TextView) findViewById(R.id.album_title_right);
        tabIndex = getIntent().getIntExtra("tag", 0);
         bindTitleBar();

    }

    @Override
    protected void onRequestSuccess(String response, String tag) {
        super.onRequestSuccess(response, tag);
        bindFootPrint(response);
        loadingView.setVisibility(View.GONE);
        fragments=new ArrayList<>();
        AlbumFragment albumFragment=new AlbumFragment();
        MarkFragment markFragment=new MarkFragment();
        // One Bundle is shared by both fragments, so both read the same AlbumResponse under
        // "print".
        Bundle bundle=new Bundle();
        bundle.putSerializable("print", footPrint);
        albumFragment.setArguments(bundle);
        markFragment.setArguments(bundle);
        fragments.add(albumFragment);
        fragments.add(markFragment);
        OrderPagerAdapter pagerAdapter=new OrderPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab is drawn at 15sp in the first color and the other at 13sp in
                // the second; positions other than 0 and 1 leave the tabs unchanged.
                switch (position){
                    case 0:
                        footprintTab.setTextSize(15);
                        footprintTab.setTextColor(0xff5A9AE5);
                        dynamicTab.setTextSize(13);
                        dynamicTab.setTextColor(0xff9E9FA1);
                        break;
                    case 1:
                        dynamicTab.setTextSize(15);
                        dynamicTab.setTextColor(0xff5A9AE5);
                        footprintTab.setTextSize(13);
                        footprintTab.setTextColor(0xff9E9FA1);
                        break;
                }
                indicator.setViewPager(viewPager);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is attached so that starting on page 1 goes through
        // onPageSelected and restyles the tabs.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected void initData() {
        getRequest(ApiUrls.beginnerTraceIndexUrl, "index");
    }

    @Override
    public void onClick(View view) {
        // Tab taps scroll the pager smoothly to the matching page; the tab styling then follows
        // from onPageSelected.
        switch (view.getId()){
            case R.id.player_footprint:
                viewPager.setCurrentItem(0,true);
                break;
            case R.id.player_dynamic:
                viewPager.setCurrentItem(1,true);
                break;
        }
    }
}
