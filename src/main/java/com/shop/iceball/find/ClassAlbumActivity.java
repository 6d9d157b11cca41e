/*
 * Two-page screen whose tabs and indicator switch between a FootPrintFragment and a
 * MemberFootprintFragment. initViews binds the tab texts, indicator and pager from the
 * activity_my_message layout, then initPager builds the fragments with a Bundle carrying tag 0.
 * Tapping a tab jumps to its page without animation, and each page selection restyles the tabs and
 * rebinds the indicator.
 */
package com.shop.iceball.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.mine.myorder.orders.FootPrintFragment;
import com.shop.iceball.mine.myorder.orders.MemberFootprintFragment;
import com.shop.iceball.view.Indicator;

import java.util.ArrayList;

public class ClassAlbumActivity extends BaseActivity implements View.OnClickListener {

    private TextView sysTab,offTab;
    private Indicator indicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;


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
        // One Bundle, with the same tag value, is handed to both fragments.
        Bundle bundle = new Bundle();
        bundle.putInt("tag",0);
        footPrintFragment.setArguments(bundle);
        memberFootprintFragment.setArguments(bundle);

        viewPager.setAdapter(adapter);

        // The start page comes from the intent's index extra and defaults to 0. It is set before
        // the listener is attached, so this first selection does not run the tab restyling below.
        int position = getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets text size 15 and the first color, the other tab size 13
                // and the second color; sizes are in sp. Positions other than 0 and 1 change no
                // text.
                switch (position){
                    case 0:
                        sysTab.setTextSize(15);
                        sysTab.setTextColor(0xff5a9ae5);
                        offTab.setTextSize(13);
                        offTab.setTextColor(0xff9e9fa1);
                        break;
                    case 1:
                        offTab.setTextSize(15);
                        offTab.setTextColor(0xff5a9ae5);
                        sysTab.setTextSize(13);
                        sysTab.setTextColor(0xff9e9fa1);
                        break;
                }
                // The indicator is rebound on every page selection, after the tab styles change.
                indicator.setViewPager(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_message);
        sysTab = (TextView) findViewById(R.id.msg_sys);
        sysTab.setText("官方拍摄");
        sysTab.setOnClickListener(this);
        offTab = (TextView) findViewById(R.id.msg_off);
        offTab.setText("本周汇聚");
        offTab.setOnClickListener(this);
        indicator = (Indicator) findViewById(R.id.msg_ic);
        viewPager = (ViewPager) findViewById(R.id.msg_vp);

        // initPager uses the views found above, so it must run after them.
        initPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTextTitles(TextView leftText, TextView centerText, TextView rightText) {
        super.setTextTitles(leftText, centerText, rightText);
        // The left title text acts as a back button that finishes the activity.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerText.setText("启蒙班的第一周");
        rightText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_sys:
                // false switches pages without a scroll animation; onPageSelected still restyles
                // the tabs.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.msg_off:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
}
