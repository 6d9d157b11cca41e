/*
 * Shows the full order list in a pull-to-refresh XRecyclerView and lets the user cancel an order
 * from it. initData requests the list with tag "order_list". onRequestSuccess parses a reply whose
 * status is "200" into an OrderBean and passes it to setupAdapter; any other status shows the
 * server's message as a toast. The adapter is created on the first load and reused afterwards, so
 * later loads only swap in the new bean. A confirmed cancel posts with tag "cancel_order", and a
 * successful cancel calls initData again, so the list reloads after each change.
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
import com.shop.iceball.mine.myorder.adapter.OrderAdapter2;
import com.shop.iceball.mine.myorder.bean.OrderBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 全部订单
 */
public class AllOrderFragment extends BaseFragment {

    /**
     * Assigned in createView, and both request callbacks call methods on it, so they depend on
     * createView having run first.
     */
    private XRecyclerView recyclerView;
    /**
     * Null until the first successful list load; setupAdapter uses that null to choose between
     * creating a new adapter and updating this one.
     */
    private OrderAdapter2 adapter ;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = View.inflate(activity, R.layout.fragment_all_order,null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_order_list);

        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only pull-to-refresh is active; paging is off, so the onLoadMore callback below stays
        // empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list through the same request path as the first load.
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
        // The tag routes the reply: "order_list" fills the list, "cancel_order" answers a cancel,
        // and any other tag is ignored once the refresh has stopped.
        if (tag.equals("order_list")){
            try {
                // The reply is parsed twice, first as a raw JSONObject to read status and then by
                // Gson into the full bean. A non-JSON reply or a missing "status" or "message"
                // throws JSONException, which is only printed, so the list keeps its old contents.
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
                    // After a successful cancel, the list is reloaded from the server rather than
                    // having the row edited locally, so it shows the server's new state.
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
        // On the first load the adapter is built, attached and given its listener once; later
        // loads take the else branch and keep that listener.
        if (adapter == null) {
            adapter = new OrderAdapter2(context, orderBean);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new OrderAdapter2.OnOrderActionListener() {
                @Override
                public void onCancelConfirmed(String id, String status) {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("id",id);
                    params.put("status",status);
                    // The "cancel_order" tag sends the reply to the second branch of
                    // onRequestSuccess, which reloads the list when the status is "200".
                    postRequest(ApiUrls.orderCancelUrl, params, "cancel_order");
                }
                @Override
                public void onStateChecked(boolean isShow) {
                    // The adapter reports through isShow whether the list should be visible; false
                    // hides the whole RecyclerView rather than single rows.
                    if (!isShow) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // The adapter keeps its identity and listener; only its data is replaced, and every
            // row is redrawn.
            adapter.setOrderBean(orderBean);
            adapter.notifyDataSetChanged();
        }
    }

}
