/*
 * Entry screen of the binding flow. Tapping the button sends a GET to bindPlayerGetUrl tagged
 * bindplayer_getplayer. onRequestSuccess parses the reply into a BindGetPlayerBean and routes on
 * whether it has a message list. With one, BindSecondActivity receives the bean and lists the
 * existing records; without one, BindSecondNoActivity opens empty and lets the user search. This
 * page is not finished on either route, so back returns here.
 */
package com.shop.iceball.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.BindGetPlayerBean;
import com.shop.iceball.base.BaseActivity;

/**
 * 绑定首页
 */

public class BindFirstActivity extends BaseActivity {

    private TextView bindButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_first);
        bindButton = (TextView) findViewById(R.id.bind_tv1);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must match the one onRequestSuccess checks below, or the reply is
                // ignored.
                getRequest(ApiUrls.bindPlayerGetUrl, "bindplayer_getplayer");
            }
        });
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setIconTitles(TextView leftIconTV, TextView title, TextView rightIconTV) {
        super.setIconTitles(leftIconTV, title, rightIconTV);
        leftIconTV.setVisibility(View.GONE);
        title.setText("注册");
        rightIconTV.setBackgroundResource(R.drawable.login_closebtn2x);
        rightIconTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is the only exit in the title bar, since the left icon is hidden.
                finish();
            }
        });
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        if (tag.equals("bindplayer_getplayer")) {
            Gson gson = new Gson();
            BindGetPlayerBean bean = gson.fromJson(result, BindGetPlayerBean.class);
            if (bean.getMessage() != null) {
                Intent intent = new Intent(BindFirstActivity.this, BindSecondActivity.class);
                // Passed under the key "bean", which BindSecondActivity reads back with
                // getSerializableExtra.
                intent.putExtra("bean", bean);
                startActivity(intent);
            } else {
                startActivity(new Intent(BindFirstActivity.this, BindSecondNoActivity.class));
            }
        }

    }
}
