/*
 * Record page that takes the owner id from the shared "print" argument, requests that player's
 * grades and shows the parsed MarkBean in a vertical RecyclerView through MarkAdapter.
 */
package com.shop.iceball.footprint.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.footprint.adapter.AlbumResponse;
import com.shop.iceball.footprint.adapter.MarkAdapter;
import com.shop.iceball.footprint.bean.MarkBean;
import com.shop.iceball.view.LoadingView;

public class MarkFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    /**
     * Builds a new adapter for each reply, replacing any previous list.
     */
    private void parseMarks(String json){
        Gson gson=new Gson();
        MarkBean markBean=gson.fromJson(json, MarkBean.class);
        MarkAdapter markAdapter=new MarkAdapter(activity,markBean);
        recyclerView.setAdapter(markAdapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.item_universal,null);
        recyclerView= (RecyclerView) view.findViewById(R.id.uni_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadingView= (LoadingView) view.findViewById(R.id.loading_view);
        return view;
    }


    @Override
    public void initData() {
        super.initData();
        String id=null;
        // Any failure while reading the argument chain is printed and leaves id null, and the
        // request is still sent with that id appended to the URL.
        try {
            AlbumResponse footPrint= (AlbumResponse) this.getArguments().get("print");
            id = footPrint.getData().getOwner().getId();
        }catch (Exception e){
            e.printStackTrace();
        }
        getRequest(ApiUrls.playerGradeUrl + id, "mark");
    }

    @Override
    protected void onRequestSuccess(String response, String tag) {
        super.onRequestSuccess(response, tag);
        // Parse or adapter errors are logged by message only; the loading view is hidden either
        // way, and the tag is not checked, so every successful reply is treated as the grade list.
        try {
            parseMarks(response);
        }catch (Exception e){
            com.log.pretty.Logger.log(e.getMessage());
        }
        loadingView.setVisibility(View.GONE);
    }
}
