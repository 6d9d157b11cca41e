/*
 * Shows the home feed in a pull-to-refresh XRecyclerView and loads it a page at a time. initData
 * fetches page 1 under the tag "home", whose reply builds the adapter on first use and replaces
 * its data afterwards. onLoadMore fetches page+1 under "home_more", whose reply appends only the
 * feed posts. page advances only when a "home_more" reply arrives, so a failed load asks for the
 * same page again. Every request end, success, error or parse failure, stops the list's refresh or
 * load-more state.
 */
package com.shop.iceball.start.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.start.adapter.HomeAdapter;
import com.shop.iceball.start.bean.HomeBean;

/**
 * The home tab: banner, active title and the news rows of the club feed, a page at a time.
 */
public class HomeFragment extends BaseFragment {
    private TextView leftTextView, titleText;
    private XRecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * The last page loaded. It starts at 1 and is set back to 1 on every refresh.
     */
    private int page = 1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        leftTextView = (TextView) view.findViewById(R.id.title_icon_left_tv);
        titleText = (TextView) view.findViewById(R.id.title_icon_tv);
        leftTextView.setVisibility(View.GONE);
        titleText.setText("首页");
        recyclerView = (XRecyclerView) view.findViewById(R.id.home_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page without changing page yet: with page 2 loaded this sends
                // page=3, and page becomes 3 only in onRequestSuccess.
                getRequest(ApiUrls.beginnerHomeUrl + "page=" + (page + 1), "home_more");
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Reset before the request so that a later load-more continues from page 2.
        page = 1;
        getRequest(ApiUrls.beginnerHomeUrl + "page=" + page, "home");
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);
        recyclerView.reset();
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        try {
            HomeBean homeBean = new Gson().fromJson(result, HomeBean.class);
            if (tag.equals("home")) {
                // The adapter is created by the first "home" reply. A "home_more" reply arriving
                // before it would meet a null adapter and fall into the catch.
                if (adapter == null) {
                    adapter = new HomeAdapter(activity, homeBean);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setData(homeBean);
                }
                recyclerView.refreshComplete();
            } else if (tag.equals("home_more")) {
                // Counted only once the reply has parsed as a HomeBean.
                page++;
                adapter.addDynamicItems(homeBean.getMessage().getDynamic().getList());
                recyclerView.loadMoreComplete();
            }
        } catch (Exception ex) {
            // Parse errors and unexpected shapes end the refresh and load-more states through
            // reset, so the spinner does not stay on.
            Logger.log(ex.getMessage());
            recyclerView.reset();
        }
    }
}
