/*
 * Final screen of the member-binding flow, reached after a bind or temporary record succeeds. Its
 * single button opens MainActivity with the extra "type" set to "Login" and closes this page. The
 * title bar shows 注册 with both side icons hidden, so the button is the only way forward.
 */
package com.shop.iceball.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;

/**
 * 绑定会员的完成页面
 */

public class BindCompleteActivity extends BaseActivity {
    private TextView bindButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_complete);
        bindButton = (TextView) findViewById(R.id.bind_complete);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() right after startActivity takes this page off the back stack,
                // so going back from MainActivity does not return here.
                Intent intent = new Intent(BindCompleteActivity.this, MainActivity.class);
                intent.putExtra("type", "Login");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setIconTitles(TextView leftIconTV, TextView title, TextView rightIconTV) {
        super.setIconTitles(leftIconTV, title, rightIconTV);
        leftIconTV.setVisibility(View.GONE);
        title.setText("注册");
        rightIconTV.setVisibility(View.GONE);
    }
}
