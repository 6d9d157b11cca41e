/*
 * Confirms an order and drives its payment. initData fills an OrderConfirmAdapter from either one
 * goods item and its SKU or a list of cart goods, chosen by the tag extra. submitOrder adds fixed
 * fields and posts the order to the Alipay or WeChat create URL. onRequestSuccess then branches on
 * the reply tag: it starts the Alipay or WeChat payment, reports the Alipay sync result or applies
 * the default address. orderAdapter is shared by these steps, so the address updates need initData
 * to have created it.
 */
package com.shop.iceball.equipment.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.bean.DetailesBean;
import com.shop.iceball.mine.address.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */

public class ConfirmOrderActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private OrderConfirmAdapter orderAdapter;
    private ImageButton backButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_confirm_order);
        backButton = (ImageButton) findViewById(R.id.ib_shopcart_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_confirm_order);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);
    }


    /**
     * Changes the given map in place: it adds type 0 and a fixed message, then picks the endpoint
     * by payment_code. The map must hold payment_code, since toString() is called on it; any other
     * value than alipay, for example wxpay, goes to the WeChat URL with the tag weixin.
     */
    public void submitOrder(Map map) {
        map.put("type", "0");
        map.put("message", "订单留言订单留言");
        if (map.get("payment_code").toString().equals("alipay")) {
            postSigned(ApiUrls.alipayCreateUrl, map, "alipay");
        } else {
            postSigned(ApiUrls.wxpayCreateUrl, map, "weixin");
        }
    }

    @Override
    protected void initData() {
        // The tag extra must be present, since equals is called on it. If it is neither buy_now
        // nor buy_car, no adapter is created and orderAdapter stays null.
        String tag = getIntent().getStringExtra("tag");
        //从商品详情页进来的：
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (tag.equals("buy_now")) {
            Bundle bundle = getIntent().getBundleExtra("DetailesBean_bundle");
            DetailesBean.MessageBean.GoodsBean goods = (DetailesBean.MessageBean.GoodsBean) bundle.getSerializable("DetailesBean_intent");
            DetailesBean.MessageBean.GoodsBean.SkuBean skuBean = (DetailesBean.MessageBean.GoodsBean.SkuBean) bundle.getSerializable("SkuBean");
            orderAdapter = new OrderConfirmAdapter(activity, goods, skuBean);
            recyclerView.setAdapter(orderAdapter);
        } else if (tag.equals("buy_car")) {
            Bundle bundle2 = getIntent().getBundleExtra("IceGoodsBean_bundle");
            // A raw ArrayList of cart goods; its element type is not checked here.
            ArrayList iceGoods = (ArrayList) bundle2.getSerializable("IceGoodsBean_intent");
            orderAdapter = new OrderConfirmAdapter(activity, iceGoods);
            recyclerView.setAdapter(orderAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 carries the picked address in the MessageBean extra; data must then be
        // non-null and orderAdapter already built.
        if (resultCode == 1) {
            AddressListBean.MessageBean messageBean = (AddressListBean.MessageBean) data.getSerializableExtra("MessageBean");
            orderAdapter.updateAddress(true, messageBean);
        }
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        if (tag.equals("freight_path")) {
            //计算运费返回：
        } else if (tag.equals("addr_select")) {
            //选择默认地址返回：
            try {
                JSONObject addressJSON = new JSONObject(result);
                // status is compared as a string. A reply that is not valid JSON is dropped too.
                if (!addressJSON.get("status").toString().equals("200")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            Gson gson = new Gson();
            AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
            List<AddressListBean.MessageBean> messages = addressListBean.getMessage();
            // Every entry whose default flag is 1 is passed to updateAddress, in list order; if
            // none is marked, no update is made.
            for (AddressListBean.MessageBean bean : messages) {
                if (bean.getDefaultX().equals("1")) {
                    orderAdapter.updateAddress(true, bean);
                }
            }

        } else if (tag.equals("alipaysynchro_path")) {
            //支付上传到服务器信息返回
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // opt returns null for a missing key and the cast fails for a non-boolean value;
                // either way the exception is caught and printed and no toast is shown.
                Boolean messages = (Boolean) jsonObject.opt("message");
                if (messages) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("alipay")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The message value is the payment string handed to payAlipay; a missing message
                // makes toString throw, which the catch below absorbs.
                String content = jsonObject.opt("message").toString();
                payAlipay(content, new BaseActivity.PayCallback() {
                    @Override
                    public void onStringResult(String result) {
                        // called on the pay thread: the toast is shown on the main thread
                        runOnUiThread(() -> Toast.makeText(activity, result, Toast.LENGTH_SHORT).show());
                    }

                    @Override
                    public void onMapResult(Map payMap) {
                        // Posts the payment result map to the sync URL under the tag
                        // alipaysynchro_path, which is the tag the branch above handles.
                        postSigned(ApiUrls.alipaySyncUrl, payMap, "alipaysynchro_path");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("weixin")) {
            // The whole reply, not one field of it, is passed to payWeChat.
            payWeChat(result, new BaseActivity.PayCallback() {
                @Override
                public void onStringResult(String result) {
                    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMapResult(Map map) {
                    // Shows the code entry of the result map in a dialog; no request follows for
                    // WeChat.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("支付结果:" + map.get("code"));

                    builder.show();
                }
            });
        }
    }
}
