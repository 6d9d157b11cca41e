/*
 * Screen titled 班级MVP that inflates the universal list layout, makes its tab bar visible and looks
 * up the RecyclerView. initData is empty, so no adapter is attached and the list shows nothing.
 */
package com.shop.iceball.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;

public class ClassMVPActivity extends BaseActivity {
    
    private RecyclerView recyclerView;
    private View tabLayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.item_universal);
        tabLayout = findViewById(R.id.uni_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.uni_rv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTextTitles(TextView leftText, TextView centerText, TextView rightText) {
        super.setTextTitles(leftText, centerText, rightText);
        // The left title acts as back and finishes the activity; the right title is hidden.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerText.setText("班级MVP");
        rightText.setVisibility(View.GONE);
    }
}
