/*
 * Shows the orders awaiting payment in a pull-to-refresh XRecyclerView and lets the user cancel
 * one. initData requests the list with tag "order_list". A reply whose status is "200" is parsed
 * into an OrderBean and handed to setupAdapter, which creates a PendingOrderAdapter once and only
 * swaps data on later loads. A confirmed cancel posts with tag "cancel_order", and a successful
 * cancel calls initData, so the list reloads. Any non-"200" status shows the server's message as a
 * toast.
 */
package com.shop.iceball.mine.myorder.orders;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.mine.myorder.adapter.PendingOrderAdapter;
import com.shop.iceball.mine.myorder.bean.OrderBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 待支付
 */
public class PaymentFragment extends BaseFragment {
    /**
     * Assigned in createView; the error and success callbacks call methods on it, so they rely on
     * createView having run first.
     */
    private XRecyclerView recyclerView;
    /**
     * Null until the first successful load; setupAdapter uses that null to decide between creating
     * and updating.
     */
    private PendingOrderAdapter adapter;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = View.inflate(activity, R.layout.fragment_payment,null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_order_list);

        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only pull-to-refresh is used; paging is off, so onLoadMore does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list through the same path as the first load.
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getRequest(ApiUrls.orderListUrl, "order_list");
    }

    @Override
    protected void onRequestError(Exception exception, String tag) {
        super.onRequestError(exception, tag);
        // 终止刷新动作
        recyclerView.reset();
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // 终止刷新动作
        recyclerView.refreshComplete();
        // The tag picks the branch: "order_list" fills the list, "cancel_order" answers a cancel,
        // and any other tag is ignored.
        if (tag.equals("order_list")){
            try {
                // The raw JSONObject is parsed first only to read status; Gson then parses the
                // same text into the bean. A non-JSON reply or a missing "status" or "message"
                // throws JSONException, which is printed, and the list stays unchanged.
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")){
                    OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                    setupAdapter(activity, orderBean);    // 设置适配器
                } else {
                    String message = object.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("cancel_order")){ // 取消订单
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")){
                    // A successful cancel triggers a fresh list request, so the cancelled order's
                    // new state comes from the server rather than from a local edit.
                    initData();
                } else {
                    String message = object.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupAdapter(Activity context, OrderBean orderBean) {
        // The first load builds the adapter and attaches its listener once; later loads reuse
        // both.
        if (adapter == null) {
            adapter = new PendingOrderAdapter(context, orderBean);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new PendingOrderAdapter.OnOrderActionListener() {
                @Override
                public void onCancelConfirmed(String id, String status) {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("id",id);
                    params.put("status",status);
                    // The "cancel_order" tag routes the reply to the second branch of
                    // onRequestSuccess.
                    postRequest(ApiUrls.orderCancelUrl, params, "cancel_order");
                }
                @Override
                public void onStateChecked(boolean isShow) {
                    // isShow comes from the adapter; false hides the whole RecyclerView rather
                    // than single rows.
                    if (!isShow) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // New data replaces the adapter's bean, and every row is redrawn.
            adapter.setOrderBean(orderBean);
            adapter.notifyDataSetChanged();
        }
    }
}
