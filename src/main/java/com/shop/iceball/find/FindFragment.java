/*
 * Circle feed tab. createView inflates the layout, and initViews sets up the title bar and a
 * pull-to-refresh XRecyclerView. initData requests the circle URL under the tag circle, and
 * onRequestSuccess hands that response to showFindList, which parses it with Gson into a FindBean
 * and attaches a new FindAdapter. The loading view is hidden on success, on any exception while
 * the response is handled, and on request error.
 */
package com.shop.iceball.find;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.log.pretty.Logger;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.find.adapter.FindAdapter;
import com.shop.iceball.find.bean.FindBean;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;
import com.shop.iceball.view.LoadingView;

public class FindFragment extends BaseFragment {
    private TextView leftTextView,titleText,rightTextView;
    private XRecyclerView recyclerView;
    private FindAdapter adapter;
    private LoadingView loadingView;

    private void initViews(View view) {
        leftTextView = (TextView) view.findViewById(R.id.title_icon_left_tv);
        titleText = (TextView) view.findViewById(R.id.title_icon_tv);
        rightTextView = (TextView) view.findViewById(R.id.title_icon_right_tv);
        loadingView = (LoadingView) view.findViewById(R.id.find_loading);
        //隐藏左侧按钮
        leftTextView.setVisibility(View.GONE);
        titleText.setText("圈子");
        rightTextView.setBackgroundResource(R.drawable.xiang_ji2x);
        // The camera icon on the right opens UploadPhotoActivity; the left title is hidden, so
        // this tab has no back action.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadPhotoActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = (XRecyclerView) view.findViewById(R.id.find_rv);
        //布置RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Sends the circle request again and calls refreshComplete() right away, before any response
                // arrives.
                initData();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Only calls recyclerView.loadMoreComplete(). No further data is requested.
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without a parent, so root layout params from the XML are not applied against
        // the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_find,null);
        initViews(view);
        return view;
    }

    @Override
    public void initData() {
        getRequest(ApiUrls.beginnerCircleUrl,"circle");
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);
        // A failed request hides the loader after the base handling runs, leaving the list as it
        // was.
        loadingView.setVisibility(View.GONE);
    }

    public void showFindList(String result){
        // Each circle response builds a new bean and adapter that replace whatever list was shown,
        // so a refresh redraws the feed from the new data.
        FindBean findBean = new Gson().fromJson(result, FindBean.class);
        adapter = new FindAdapter(activity,findBean);
        //布置RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRequestSuccess(String result, String tagName) {
        super.onRequestSuccess(result, tagName);
        // Any exception here, such as malformed JSON rejected by Gson, is logged and swallowed;
        // the loading view is hidden on both paths.
        try {
            if (tagName.equals("circle")) {
                showFindList(result);
            }
            // Responses under other tags are not parsed but still hide the loading view.
            loadingView.setVisibility(View.GONE);
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
            loadingView.setVisibility(View.GONE);
        }
    }
}
