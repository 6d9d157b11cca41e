/*
 * Shows the cart screen by asking the CartManager singleton for the cart; once the reply is
 * stored, CartManager calls back into showCart, which parses the stored list and hands it to a new
 * CartAdapter. A delete goes from the dialog to deleteItem and then to a POST tagged "delete".
 * When the base class reports success for that tag, the remembered row is removed and the cart is
 * fetched again. Checkout passes only the ticked lines to ConfirmOrderActivity. The empty-cart
 * link sends a "goToEquipment" broadcast and finishes every activity except the main one.
 */
package com.shop.iceball.shoppingcart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.equipment.activity.ConfirmOrderActivity;
import com.shop.iceball.shoppingcart.adapter.CartAdapter;
import com.shop.iceball.shoppingcart.bean.IceGoodsBean;
import com.shop.iceball.shoppingcart.pay.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private Button checkoutButton;
    private ImageButton backButton;
    private LinearLayout emptyCartLayout, checkAllLayout;
    private TextView goToBuyText;

    private TextView totalPriceText;
    private CheckBox selectAllBox;
    private CartAdapter cartAdapter;
    /**
     * Request body reused by every delete; the single "id[]" entry is overwritten each time, so
     * one id is sent per request.
     */
    private HashMap params = new HashMap();


    /**
     * Row index of the pending delete, written before the request is posted and read back in
     * onRequestSuccess to know which adapter row to drop.
     */
    int selectedPosition;

    /**
     * Takes the id at the same index from a freshly parsed copy of the stored cart rather than
     * from the adapter's list, so both lists must be in the same order. The position is saved
     * before posting because the success callback carries only the tag.
     */
    private void deleteItem(int position) {
        List<IceGoodsBean.MessageBean> cartGoods = CartManager.getInstance().loadCartFromPrefs();
        String deleteId = cartGoods.get(position).getId();
        params.put("id[]", deleteId);
        setSelectedPosition(position);
        postRequest(ApiUrls.carDeleteUrl, params, "delete");

    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * The confirm listener captures the tapped position, so the dialog acts on that row; cancel
     * only closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_mydeletegoods);
        dialog.show();
        // 设置dialog在屏幕中的位置和宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        // Size and gravity are changed after show() and then pushed back to the window, so the
        // dialog sits centred at its content size.
        dialog.onWindowAttributesChanged(params);

        // 点击事件
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setupViews() {
        // 返回键
        backButton = (ImageButton) findViewById(R.id.ib_shopcart_back);
        // 显示购物车的recyclerView
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // 全选按钮
        selectAllBox = (CheckBox) findViewById(R.id.checkbox_all);
        // 总计价格
        totalPriceText = (TextView) findViewById(R.id.tv_shopcart_total);
        // 结算按钮
        checkoutButton = (Button) findViewById(R.id.btn_check_out);
        // 购物车全选布局
        checkAllLayout = (LinearLayout) findViewById(R.id.ll_check_all);
        // 购物车空数据显示布局
        emptyCartLayout = (LinearLayout) findViewById(R.id.ll_empty_shopcart);
        // 空布局显示“去添加”
        goToBuyText = (TextView) findViewById(R.id.tv_empty_cart_tobuy);
        // 返回键监听
        backButton.setOnClickListener(this);
        // 结算按钮监听
        checkoutButton.setOnClickListener(this);
        // 空购物车布局按钮
        goToBuyText.setClickable(true);
        goToBuyText.setOnClickListener(this);

        // Only pull-to-refresh is used; it requests the cart again, and showCart ends the refresh
        // with refreshComplete once data arrives.
        recyclerView.setLoadingMoreEnabled(false);  // 关闭加载更多
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 重新从服务器拉取
                loadCart();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Starts the server request and registers showCart as the callback; the singleton holds one
     * listener, so each call replaces the one before.
     */
    private void loadCart() {
        // 从服务器加载购物车数据
        // 单例
        CartManager cartManager = CartManager.getInstance();
        cartManager.requestCart();
        cartManager.setLoadListener(new CartManager.CartLoadedListener() {
            @Override
            public void onCartLoaded() {
                showCart();
            }
        });
    }

    @Override
    protected void initViews() {
        // The layout must be set before setupViews looks up its views, and those views must exist
        // before loadCart can lead to showCart.
        setContentView(R.layout.activity_shopping_cart);
        setupViews();
        loadCart();
        // 添加该Activity进入Application
        MyAppliction.getInstance().addActivity(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);

    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // Only the delete request is handled here: the row leaves the adapter at once, then the
        // cart is fetched again so the list and total match the server.
        if (tag.equals("delete")) {
            //更新UI
            cartAdapter.removeItem(getSelectedPosition());
            loadCart();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Builds a new adapter on every load; its constructor ticks every line and sets the total, so
     * earlier ticks are not kept across reloads. A null result (nothing stored, or stored text of
     * 20 characters or fewer) or an empty list shows the empty layout instead.
     */
    public void showCart() {
        // 将购物车数据显示到列表
        CartManager cartManager = CartManager.getInstance();//单例
        List<IceGoodsBean.MessageBean> goodsData = cartManager.loadCartFromPrefs();

        if (goodsData != null && goodsData.size() > 0) {
            emptyCartLayout.setVisibility(View.GONE);
            // 默认显示全选check
            cartAdapter = new CartAdapter(ShoppingCartActivity.this, goodsData, totalPriceText, cartManager, selectAllBox);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(cartAdapter);
            recyclerView.refreshComplete();

            //  绑定事件
            cartAdapter.setDeleteClickListener(new CartAdapter.DeleteClickListener() {
                @Override
                public void onDelete(View view, int position) {
                    showDeleteDialog(position);
                }
            });

        } else {
            recyclerView.reset();
            emptyCartLayout.setVisibility(View.VISIBLE);
            // The select-all bar is hidden together with the list whenever the cart comes back
            // empty.
            checkAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton){
            finish();
        } else if (v == checkoutButton) {
            // 跳转到结算订单的Activity
            Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
            // 传递参数
            // Passes the lines ticked in the list, not the whole stored cart. It is an ArrayList so
            // putSerializable accepts it.
            ArrayList<IceGoodsBean.MessageBean> extras = new ArrayList<>();
            // With no adapter yet, because the cart never loaded or was empty, an empty list is
            // sent.
            if (cartAdapter != null) {
                for (IceGoodsBean.MessageBean goods : cartAdapter.getGoodsList()) {
                    if (goods.isChildSelected()) {
                        extras.add(goods);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("IceGoodsBean_intent", extras);
            intent.putExtra("IceGoodsBean_bundle",bundle);
            // The list travels in a Bundle under "IceGoodsBean_intent", which is wrapped as
            // "IceGoodsBean_bundle", along with the fixed tag "buy_car"; the receiving screen must
            // read these same keys.
            intent.putExtra("tag","buy_car");
            startActivityForResult(intent, 0);
        }else if (v == goToBuyText){
            // 去添加
            Intent intent = new Intent();
            // The ordered broadcast carries only the action and no data; after sending it, every
            // activity except the main one is finished.
            intent.setAction("goToEquipment");
            sendOrderedBroadcast(intent,null);
            // finish掉除主Activity之外的Activity
            MyAppliction.getInstance().exitExceptMainAc();
        }

    }
}
