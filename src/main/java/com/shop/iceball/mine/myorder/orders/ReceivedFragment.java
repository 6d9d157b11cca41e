/*
 * Shows the received-orders list in a pull-to-refresh XRecyclerView. initData requests the order
 * list with tag "order_list". A reply whose status is "200" is parsed into an OrderBean, and
 * setupAdapter builds a new ReceivedOrderAdapter for it; other statuses show the server's message.
 * Every successful load reinstalls the layout manager, animator and adapter, and the adapter's
 * state callback can hide or show the whole list.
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
import com.shop.iceball.mine.myorder.adapter.ReceivedOrderAdapter;
import com.shop.iceball.mine.myorder.bean.OrderBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedFragment extends BaseFragment {
    /**
     * Assigned in createView; both request callbacks call methods on it, so they need createView
     * to have run first.
     */
    private XRecyclerView recyclerView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = View.inflate(activity, R.layout.fragment_received,null);

        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_order_list);
        // Only pull-to-refresh is active, so onLoadMore is left empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the full load through initData.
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
        // Only "order_list" replies are handled; any other tag is dropped once the refresh has
        // stopped.
        if (tag.equals("order_list")){
            try {
                // Status is read from a raw JSONObject before Gson parses the full reply; a
                // non-JSON reply or a missing field throws JSONException, which is printed, and
                // the old list stays.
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
        }
    }

    private void setupAdapter(Activity context, OrderBean orderBean) {
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置Item增加、移除动画
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A fresh adapter is made on each successful load; setAdapter drops the previous one, and
        // no field keeps it.
        final ReceivedOrderAdapter adapter = new ReceivedOrderAdapter(context, orderBean);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ReceivedOrderAdapter.OnStateChangeListener() {
            @Override
            public void onStateChecked(boolean isShow) {
                // The adapter reports through isShow whether the list should show; false hides the
                // whole RecyclerView.
                if (!isShow) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
