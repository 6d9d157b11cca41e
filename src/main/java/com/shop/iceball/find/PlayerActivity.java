/*
 * Player profile screen for the id passed in the intent extra id_player. initViews binds the
 * header views and builds a two-page pager of footprint fragments, both given tag 1 and the player
 * id. initData requests the player details, and onRequestSuccess parses them into the avatar,
 * names and title. Tab taps scroll the pager with animation, and each page selection restyles the
 * tabs and rebinds the indicator.
 */
package com.shop.iceball.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.log.pretty.Logger;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.find.bean.PlayerMessageBean;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.mine.myorder.orders.FootPrintFragment;
import com.shop.iceball.mine.myorder.orders.MemberFootprintFragment;
import com.shop.iceball.view.Indicator;

import java.util.ArrayList;

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView avatarView;
    private TextView nameView,hoodNameView,objNameView;

    private TextView footprintTab,dynamicTab;
    private Indicator indicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    /**
     * Expects a PlayerMessageBean whose message is non-null. A missing message or a parse failure
     * throws before any view is touched, and onRequestSuccess catches and logs it. titleView is
     * only set in setIconTitles, so that must have run before a response arrives.
     */
    private void showPlayerInfo(String result){
        PlayerMessageBean messageBean = new Gson().fromJson(result, PlayerMessageBean.class);
        if (messageBean.getMessage().getAvatar() != null) {
            // The avatar loads only when its URL is non-null, showing a placeholder while loading
            // and rounding the corners with radius 20 and margin 1; otherwise the layout's image
            // stays.
            Glide.with(this)
                    .load(messageBean.getMessage().getAvatar())
                    .placeholder(R.drawable.picture1x)
                    .bitmapTransform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(this,20,1))
                    .into(avatarView);
        }
        nameView.setText(messageBean.getMessage().getName_cn());
        titleView.setText(messageBean.getMessage().getName_cn());
        // The hood name field is filled with blank spaces, not server data.
        hoodNameView.setText("    ");
        objNameView.setText(messageBean.getMessage().getName());
    }
    /**
     * 传递数据
     */
    private void initPager() {
        fragments = new ArrayList<>();
        FootPrintFragment footPrintFragment = new FootPrintFragment();
        MemberFootprintFragment memberFootprintFragment = new MemberFootprintFragment();
        fragments.add(footPrintFragment);
        fragments.add(memberFootprintFragment);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(),fragments);
        Bundle bundle = new Bundle();
        // Unlike ClassAlbumActivity's tag 0 with no id, this Bundle carries tag 1 and the player
        // id; the same Bundle goes to both fragments.
        bundle.putInt("tag",1);
        bundle.putString("id_player",getIntent().getStringExtra("id_player"));
        footPrintFragment.setArguments(bundle);
        memberFootprintFragment.setArguments(bundle);

        viewPager.setAdapter(adapter);

        // The index extra picks the start page and defaults to 0. It is set before the listener is
        // attached, so this first selection does not restyle the tabs.
        int position = getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets size 15 and the first color; the other tab gets size 13
                // and the second color.
                switch (position){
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
                }
                indicator.setViewPager(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_player);
        avatarView = (ImageView)findViewById(R.id.player_iv);
        nameView = (TextView)findViewById(R.id.player_name);
        hoodNameView = (TextView)findViewById(R.id.hood_name);
        objNameView = (TextView)findViewById(R.id.obj_name);
        dynamicTab = (TextView) findViewById(R.id.player_dynamic);
        dynamicTab.setOnClickListener(this);
        footprintTab = (TextView) findViewById(R.id.player_footprint);
        footprintTab.setOnClickListener(this);
        indicator = (Indicator) findViewById(R.id.player_ic);
        viewPager = (ViewPager) findViewById(R.id.player_vp);

        initPager();
    }

    @Override
    protected void setIconTitles(TextView leftTitle, TextView title, TextView rightTitle) {
        super.setIconTitles(leftTitle, title, rightTitle);
        leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps the centre title view so that showPlayerInfo can later set it to the player's
        // name.
        titleView = title;
        rightTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestSuccess(String result, String tagName) {
        super.onRequestSuccess(result, tagName);
        try {
            // Every successful response is treated as player info, whatever its tag; exceptions
            // are only logged.
            showPlayerInfo(result);
        }catch (Exception ex){
            Logger.log(ex.getMessage());
        }
    }

    @Override
    protected void initData() {
        // If id_player is missing, getStringExtra returns null and the query ends with the text
        // null.
        getRequest(ApiUrls.memberPlayerUrl+"?player_id="+getIntent().getStringExtra("id_player"),"player_msg");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.player_footprint:
                // true animates the scroll to the page; onPageSelected then restyles the tabs.
                viewPager.setCurrentItem(0,true);
                break;
            case R.id.player_dynamic:
                viewPager.setCurrentItem(1,true);
                break;
        }
    }
}
