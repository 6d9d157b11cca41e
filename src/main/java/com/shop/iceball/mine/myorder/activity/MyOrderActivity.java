/*
 * Hosts the order lists as five fragment pages in a ViewPager, with a row of tab texts above it.
 * Tapping a tab moves the pager, and each page change recolors the tabs so only the matching one
 * is highlighted. The fragments list is created in the constructor and filled in initViews. The
 * adapter reads that list, so its order fixes page indexes 0 to 4. The title bar's back, cart and
 * search views all route to this activity's onClick, which finishes the screen or opens the cart
 * or search activity.
 */
package com.shop.iceball.mine.myorder.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.activity.SearchActivity;
import com.shop.iceball.mine.myorder.adapter.OrderPagerAdapter;
import com.shop.iceball.mine.myorder.orders.AllOrderFragment;
import com.shop.iceball.mine.myorder.orders.EvaluateFragment;
import com.shop.iceball.mine.myorder.orders.GoodReceiptFragment;
import com.shop.iceball.mine.myorder.orders.PaymentFragment;
import com.shop.iceball.mine.myorder.orders.ReceivedFragment;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView allTab;
    private TextView waitPayTab;
    private TextView waitReceiveTab;
    private TextView receivedTab;
    private TextView afterSaleTab;
    /**
     * Page order for the pager: entry i is page i and pairs with child i*2 of indicatorLayout.
     */
    private ArrayList<Fragment> fragments;
    private TextView cartButton;
    private TextView searchButton;
    private LinearLayout backLayout;
    private LinearLayout indicatorLayout;

    /**
     * The list is created at construction, so it is non-null when initViews adds the five
     * fragments.
     */
    public MyOrderActivity() {
        fragments = new ArrayList<>();
    }

    /**
     * This must run after the three views are looked up, since it dereferences them. Passing this
     * sends all three clicks to onClick.
     */
    private void bindTitleButtons() {
        cartButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        //获得tab item控件
        allTab = (TextView) findViewById(R.id.tv_all_order);
        // Lookup order differs from page order: waitReceiveTab is wait_receive (page 2),
        // receivedTab is tv_received (page 3) and afterSaleTab is back_money (page 4), matching
        // the switch in onPageSelected.
        waitPayTab = (TextView) findViewById(R.id.wait_pay);
        receivedTab = (TextView) findViewById(R.id.tv_received);
        afterSaleTab = (TextView) findViewById(R.id.back_money);
        waitReceiveTab = (TextView) findViewById(R.id.wait_receive);

        cartButton = (TextView) findViewById(R.id.tv_drawable_cart);
        searchButton = (TextView) findViewById(R.id.tv_drawable_search);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // Its even children (indexes 0, 2, 4, 6, 8) are the five tabs, and both the page listener
        // and the click loop skip the odd children. The layout therefore needs at least nine
        // children, and each even child must be a TextView for the cast in onPageSelected.
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indecator);

        bindTitleButtons();

        AllOrderFragment allOrderFragment = new AllOrderFragment();
        PaymentFragment paymentFragment = new PaymentFragment();
        GoodReceiptFragment goodReceiptFragment = new GoodReceiptFragment();
        ReceivedFragment receivedFragment = new ReceivedFragment();
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        fragments.add(allOrderFragment);
        fragments.add(paymentFragment);
        fragments.add(goodReceiptFragment);
        fragments.add(receivedFragment);
        fragments.add(evaluateFragment);
        FragmentManager fm = getSupportFragmentManager();
        // The adapter gets this same list instance, so pages follow the add order above.
        OrderPagerAdapter adapter = new OrderPagerAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
        //给viewpager设置切换监视器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // All five tabs are reset to the opaque dark color 0xff333333 before the switch
                // paints only the selected one 0xffff6464, so an earlier highlight never lingers.
                // For example, moving from page 0 to page 2 greys the all-orders tab and reddens
                // wait_receive.
                for (int k = 0; k < 5; k++) {
                    ((TextView) indicatorLayout.getChildAt(k * 2)).setTextColor(0xff333333);
                }
                // An index outside 0 to 4 matches no case and leaves every tab in the dark color.
                switch (i) {
                    case 0:
                        allTab.setTextColor(0xffff6464);
                        break;
                    case 1:
                        waitPayTab.setTextColor(0xffff6464);
                        break;
                    case 2:
                        waitReceiveTab.setTextColor(0xffff6464);
                        break;
                    case 3:
                        receivedTab.setTextColor(0xffff6464);
                        break;
                    case 4:
                        afterSaleTab.setTextColor(0xffff6464);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //给tab item设置点击事件
        for (int i = 0; i < 5; i++) {
            // The loop value is copied into an effectively final local for the listener. Tapping
            // child i*2 selects page i, and when the page actually changes, onPageSelected
            // recolors the tabs.
            final int finalI = i;
            indicatorLayout.getChildAt(i * 2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(finalI);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Registers this activity with the application instance through addActivity.
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in bindTitleButtons; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Cart and search each start a new activity without finishing this one, so this screen
            // stays on the back stack beneath it.
            case R.id.tv_drawable_cart:
                // 跳转至购物车
                Intent cartIntent = new Intent(this, ShoppingCartActivity.class);
                startActivity(cartIntent);
                break;
            case R.id.tv_drawable_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }
}
