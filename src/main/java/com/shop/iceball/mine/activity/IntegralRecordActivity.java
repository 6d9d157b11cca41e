/*
 * Shows the points change record screen: it only inflates its layout and sets up a title bar with
 * a back arrow that closes it and a hidden right button.
 */
package com.shop.iceball.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;

/**
 * IntegralRecordActivity 积分变动记录
 */
public class IntegralRecordActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_integral_record);
    }

    /**
     * Left empty, so this screen sends no request and shows only its static layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setTextTitles(TextView title_left, TextView title_text, TextView title_right) {
        super.setTextTitles(title_left, title_text, title_right);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text.setText("积分变动记录");
        title_right.setVisibility(View.GONE);
    }
}
