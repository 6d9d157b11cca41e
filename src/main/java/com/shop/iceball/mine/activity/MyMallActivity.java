/*
 * Serves as a menu page that opens orders, delivery addresses, the shopping cart or collections.
 * setIconTitles sets up the title bar with a back arrow and hides its right button, and initData
 * registers the activity with the application object. onRLClick dispatches on the clicked view's
 * id to the matching activity.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.mine.address.GoodsAddressActivity;
import com.shop.iceball.mine.mycollection.MyCollectionActivity;
import com.shop.iceball.mine.myorder.activity.MyOrderActivity;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

/**
 * MyMallActivity 我的商城
 */
public class MyMallActivity extends BaseActivity {
    private TextView ordersLabel;
    private TextView addressLabel;
    private TextView cartLabel;
    private TextView collectionLabel;
    private TextView spacerView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_mall);
        ordersLabel = (TextView) findViewById(R.id.mall_tv1);
        addressLabel = (TextView) findViewById(R.id.mall_tv2);
        cartLabel = (TextView) findViewById(R.id.mall_tv3);
        collectionLabel = (TextView) findViewById(R.id.mall_tv4);
        spacerView = (TextView) findViewById(R.id.mall_tv6);
    }

    @Override
    protected void setIconTitles(TextView backBtn, TextView title, TextView btnNext) {
        super.setIconTitles(backBtn, title, btnNext);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("我的商城");
        title.setTextColor(0xff4b4b4b);
        btnNext.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        MyAppliction.getInstance().addActivity(this);
    }

    /**
     * Public with a single View argument, the form a layout's android:onClick attribute requires;
     * the ids it checks differ from the mall_tv ids looked up in initViews, and a click from any
     * other view does nothing.
     */
    public void onRLClick(View view) {
        // Each case starts its target with a plain Intent and no extras, and this screen stays on
        // the back stack beneath it.
        switch (view.getId()) {
            case R.id.mall_my_indent:
                Intent intentIndent = new Intent(this, MyOrderActivity.class);
                startActivity(intentIndent);
                break;
            case R.id.mall_my_location:
                Intent intentLocation = new Intent(this, GoodsAddressActivity.class);
                startActivity(intentLocation);
                break;
            case R.id.mall_my_cat:
                Intent intentCat = new Intent(this, ShoppingCartActivity.class);
                startActivity(intentCat);
                break;
            case R.id.mall_my_collect:
                Intent intentCollect = new Intent(this, MyCollectionActivity.class);
                startActivity(intentCollect);
                break;
            default:
                break;
        }
    }
}
