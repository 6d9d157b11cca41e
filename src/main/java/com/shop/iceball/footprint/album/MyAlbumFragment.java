/*
 * Shows an album screen. initData requests the album index, and onRequestSuccess parses the reply
 * into albumData and fills the header with the cover, avatar, name and subtitle. It then builds a
 * two-page ViewPager whose AlbumFragment and MarkFragment both receive albumData under the "print"
 * key. The tab labels and the pager stay in step both ways: a tab click moves the pager, and a
 * page change restyles the tabs. Views are bound only in createView, so the response handler
 * depends on createView having run first.
 */
package com.shop.iceball.footprint.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.footprint.activity.AlbumFragment;
import com.shop.iceball.footprint.activity.MarkFragment;
import com.shop.iceball.footprint.adapter.AlbumResponse;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;
import com.shop.iceball.view.Indicator;
import com.shop.iceball.view.LoadingView;

import java.util.ArrayList;

public class MyAlbumFragment extends BaseFragment implements View.OnClickListener {
    private TextView footprintTab, dynamicTab, subtitle;
    private ImageView coverImage;
    private Indicator indicator;
    private LoadingView loadingView;
    private ImageView avatar;
    private TextView avatarName;
    private TextView titleLeft, titleText, titleRight;
    private ViewPager viewPager;
    /**
     * Child pages in pager order: index 0 is the album page and index 1 the mark page, which the
     * tab click and page-selected handlers rely on.
     */
    private ArrayList<Fragment> fragments;
    /**
     * 第一个请求的数据
     */
    private AlbumResponse albumData;

    /**
     * Parses the response with Gson and copies the owner fields into the header. Any exception,
     * from bad JSON or from a missing data or owner object, is caught and ignored. Header views
     * after the failing step then keep their old content, and albumData keeps its previous value,
     * which is null before the first successful parse.
     */
    private void bindData(String json) {
        try {
            // 使用Gson来解析JSON字符串
            Gson gson = new Gson();
            albumData = gson.fromJson(json, AlbumResponse.class);

            Glide.with(this).load(albumData.getData().getOwner().getCover()).into(coverImage);
            Glide.with(this).load(albumData.getData().getOwner().getAvatar()).into(avatar);
            avatarName.setText(albumData.getData().getOwner().getName());
            // The subtitle is the prefix and suffix joined with no separator, e.g. "12 " +
            // "photos" gives "12 photos"; a null part becomes the text "null" under Java string
            // concatenation.
            String subtitleText = albumData.getData().getOwner().getSubtitlePrefix() + albumData.getData().getOwner().getSubtitleSuffix();
            subtitle.setText(subtitleText);
        }catch (Exception e){

        }
    }
    private void bindTitleBar() {
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleText.setText("我的相册");
        titleRight.setBackgroundResource(R.drawable.xiang_ji2x);
        // The right title button shows a camera background and opens the photo upload screen.
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadPhotoActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_my_album, null);
        //头部封面
        coverImage = (ImageView) view.findViewById(R.id.album_iv);
        //头像
        avatar = (ImageView) view.findViewById(R.id.album_avatar);
        //用户名
        avatarName = (TextView) view.findViewById(R.id.album_av_name);
        //副标题
        subtitle = (TextView) view.findViewById(R.id.album_ma_name);

        //数据加载loading
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        //头部导航
        indicator = (Indicator) view.findViewById(R.id.player_ic);
        //滚动页面
        viewPager = (ViewPager) view.findViewById(R.id.player_vp);
        // 背景与字体权重标识
        dynamicTab = (TextView) view.findViewById(R.id.player_dynamic);
        // Both tabs share this fragment's onClick, which picks the page by view id.
        dynamicTab.setOnClickListener(this);
        dynamicTab.setText("战绩");
        footprintTab = (TextView) view.findViewById(R.id.player_footprint);
        footprintTab.setOnClickListener(this);

        // title相关
        titleLeft = (TextView) view.findViewById(R.id.album_title_left);
        //标题
        titleText = (TextView) view.findViewById(R.id.album_title_tv);
        //标题右侧状态
        titleRight = (TextView) view.findViewById(R.id.album_title_right);
        bindTitleBar();
        return view;
    }

    /**
     * The request flag "index" is passed along, but onRequestSuccess here does not check it, so
     * every successful response is handled as album data.
     */
    @Override
    public void initData() {
        //发送请求，获取相册数据
        getRequest(ApiUrls.beginnerTraceIndexUrl,"index");
    }

    @Override
    protected void onRequestSuccess(String result, String flag) {
        super.onRequestSuccess(result, flag);
        // bindData runs before the bundle is built so that albumData already holds this response
        // when it goes into the arguments.
        bindData(result);
        loadingView.setVisibility(View.GONE);
        // 初始化2个fragment
        fragments = new ArrayList<>();
        AlbumFragment albumFragment = new AlbumFragment();
        MarkFragment markFragment = new MarkFragment();
        // One Bundle serves as the arguments of both child fragments, so both read the same
        // AlbumResponse under "print".
        Bundle bundle=new Bundle();
        bundle.putSerializable("print",albumData);
        albumFragment.setArguments(bundle);
        markFragment.setArguments(bundle);

        fragments.add(albumFragment);
        fragments.add(markFragment);

        //设置适配
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager(), fragments);
        // The child fragment manager is used because the pages are nested inside this fragment;
        // each successful response replaces the adapter with fresh pages.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's tab gets 15 sp text and the first colour, and the other tab
                // gets 13 sp and the second colour. Position 0 highlights the footprint tab and
                // position 1 the dynamic tab, and the indicator is rebound to the pager after
                // every selection.
                switch (position) {
                    case 0:
                        footprintTab.setTextSize(15);
                        footprintTab.setTextColor(0xff5a9ae5);
                        dynamicTab.setTextSize(13);
                        dynamicTab.setTextColor(0xff9e9fa1);
                        break;
                    case 1:
                        dynamicTab.setTextSize(15);
                        dynamicTab.setTextColor(0xff5a9ae5);
                        footprintTab.setTextSize(13);
                        footprintTab.setTextColor(0xff9e9fa1);
                        break;
                    default:
                        break;
                }
                // 更新标题栏（下面有道色条）
                indicator.setViewPager(viewPager);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // 每次标签点击事件
        switch (v.getId()) {
            case R.id.player_footprint:
                // Smooth-scrolls to the page matching the tab; the resulting onPageSelected
                // callback restyles the tabs.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.player_dynamic:
                viewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }
}
