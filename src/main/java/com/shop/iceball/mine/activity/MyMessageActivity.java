/*
 * Shows the member message page: a header with a parent's and a child's avatar and names, and a
 * two-page ViewPager of footprint fragments switched by two text tabs. initViews binds the tabs,
 * indicator, pager and header views, then builds the pager. initData sends the member-index
 * request, and onRequestSuccess parses its JSON into the header. Both fragments share one argument
 * Bundle that carries a fixed tag and the launching intent's "circle_2item" string, while the
 * intent's "index" extra picks the starting page. A tab click moves the pager, and each page
 * selection restyles both tabs and rebinds the indicator.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.mine.bean.MemberMessageBean;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.mine.myorder.orders.FootPrintFragment;
import com.shop.iceball.mine.myorder.orders.MemberFootprintFragment;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;
import com.shop.iceball.view.Indicator;

import java.util.ArrayList;

/**
 * 我的消息界面
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private TextView offlineTab, systemTab;
    private Indicator indicator;
    /**
     * Order is page order: index 0 belongs to the system tab and index 1 to the offline tab,
     * matching the positions used in onClick and onPageSelected.
     */
    private ArrayList<Fragment> fragments;
    private ImageView momAvatar, childAvatar;  //妈妈，孩子的大头照
    /**
     * xiaoMing and childName both show the child's name_cn, while className shows the child's
     * plain name.
     */
    private TextView momName, momNickname, childName, xiaoMing, className;  //妈妈，孩子的姓名



    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_message);
        //实例化文本导航
        systemTab = (TextView) findViewById(R.id.msg_sys);
        systemTab.setOnClickListener(this);
        offlineTab = (TextView) findViewById(R.id.msg_off);
        offlineTab.setOnClickListener(this);

        indicator = (Indicator) findViewById(R.id.msg_ic);
        viewPager = (ViewPager) findViewById(R.id.msg_vp);
        // The header views must be bound before any response arrives, because showMemberMessage
        // writes into them.
        bindViews();
        setupPager();
    }

    /**
     * 标题栏设置
     * @param leftIcon
     * @param centerIcon
     * @param rightIcon
     */
    @Override
    protected void setIconTitles(TextView leftIcon, TextView centerIcon, TextView rightIcon) {
        super.setIconTitles(leftIcon, centerIcon, rightIcon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        centerIcon.setText("我的消息");
        rightIcon.setBackgroundResource(R.drawable.xiangji2x);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyMessageActivity.this, UploadPhotoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRequestSuccess(String response, String requestTag) {
        super.onRequestSuccess(response, requestTag);
        // Every success response is treated as member data regardless of requestTag. A parse error
        // or a null anywhere in the getter chain throws, and only its message is logged, so the
        // header keeps its layout defaults.
        try{
            showMemberMessage(response);
        }catch (Exception e){
            Logger.logObject(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        // The "member_msg" tag is sent with the request, but onRequestSuccess does not check it.
        getRequest(ApiUrls.memberIndexUrl,"member_msg");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.msg_sys:
                // Switches pages without a smooth scroll. If the page actually changes,
                // onPageSelected then restyles the tabs.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.msg_off:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewPager
     */
    private void setupPager() {
        // Page positions follow insertion order: footPrint becomes page 0 and historicMark page 1.
        fragments = new ArrayList<>();
        FootPrintFragment footPrint = new FootPrintFragment();
        MemberFootprintFragment historicMark = new MemberFootprintFragment();
        fragments.add(footPrint);
        fragments.add(historicMark);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(),fragments);
        //给两个Fragment传递值
        Bundle bundle = new Bundle();
        // The same Bundle instance becomes the arguments of both fragments. "dynamic_type" is null
        // when the launching intent has no "circle_2item" extra.
        bundle.putInt("tag", 2);
        String circle_2item = getIntent().getStringExtra("circle_2item");
        bundle.putString("dynamic_type",circle_2item);
        footPrint.setArguments(bundle);
        historicMark.setArguments(bundle);
        viewPager.setAdapter(adapter);
        // Defaults to page 0. The listener is attached only after this call, so the starting
        // selection does not restyle the tabs. For example, index 1 opens the second page while
        // both tabs keep their layout styles.
        int index = getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets size 15 and colour 0xff5a9ae5, and the other tab gets size
                // 13 and colour 0xff9e9fa1. Any position outside 0 and 1 leaves both tabs
                // unchanged.
                switch (position) {
                    case 0:
                        systemTab.setTextSize(15);
                        systemTab.setTextColor(0xff5a9ae5);
                        offlineTab.setTextSize(13);
                        offlineTab.setTextColor(0xff9e9fa1);
                        break;
                    case 1:
                        offlineTab.setTextSize(15);
                        offlineTab.setTextColor(0xff5a9ae5);
                        systemTab.setTextSize(13);
                        systemTab.setTextColor(0xff9e9fa1);
                        break;

                }
                // Re-attaches the indicator to the pager on every page selection, whatever the
                // position.
                indicator.setViewPager(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化页面视图
     */
    private void bindViews(){
        momAvatar = (ImageView)findViewById(R.id.mom_iv);
        childAvatar = (ImageView)findViewById(R.id.child_iv);
        momName = (TextView)findViewById(R.id.mom_name);
        momNickname = (TextView)findViewById(R.id.mom_nickname);
        childName = (TextView)findViewById(R.id.child_name);
        xiaoMing = (TextView)findViewById(R.id.xiao_ming);
        className = (TextView)findViewById(R.id.class_name);
    }

    /**
     * 显示妈妈和孩子的信息
     * @param json
     */
    private void showMemberMessage(String json){

        // Gson maps the whole response onto MemberMessageBean. The member and player are then
        // reached through getMessage(), so a missing level throws into the catch in
        // onRequestSuccess.
        MemberMessageBean messageBean = new Gson().fromJson(json,MemberMessageBean.class);

        if(messageBean.getMessage().getMember().getAvatar()!=null){
            // Runs only when the avatar URL is non-null. picture1x is shown while loading and on
            // failure, and the corners are rounded with radius 20 and margin 1.
            Glide.with(this)
                    .load(messageBean.getMessage().getMember().getAvatar())
                    .placeholder(R.drawable.picture1x)
                    .error(R.drawable.picture1x)
                    .bitmapTransform(new RoundedCornersTransformation(this,20,1))
                    .into(momAvatar);

        }
        if(messageBean.getMessage().getPlayer().getAvatar()!=null){
            Glide.with(this)
                    .load(messageBean.getMessage().getPlayer().getAvatar())
                    .placeholder(R.drawable.picture1x)
                    .error(R.drawable.picture1x)
                    .bitmapTransform(new RoundedCornersTransformation(this,20,1))
                    .into(childAvatar);
        }
        // A null name or nick leaves its view empty.
        momName.setText(messageBean.getMessage().getMember().getName());
        // A nick of "Lily" is shown as "(Lily)".
        momNickname.setText(messageBean.getMessage().getMember().getNick() == null ? "" : "(" + messageBean.getMessage().getMember().getNick() + ")");
        childName.setText(messageBean.getMessage().getPlayer().getName_cn());
        // Uses the same name_cn as childName, wrapped as " (" + name + ")". Because this is string
        // concatenation, a null name_cn appears as " (null)".
        xiaoMing.setText(" (" + messageBean.getMessage().getPlayer().getName_cn() + ")");
        className.setText(messageBean.getMessage().getPlayer().getName());
    }
}
