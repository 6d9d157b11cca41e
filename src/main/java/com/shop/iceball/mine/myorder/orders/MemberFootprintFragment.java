/*
 * Shows fan dynamics in a RecyclerView, using a request chosen by the fragment arguments. onCreate
 * reads "tag", "dynamic_type" and "id_player". initData asks for one player's dynamics when tag is
 * 1, asks for the general dynamics when the type is "circle_2item", and sends nothing in any other
 * case. A successful reply is parsed by Gson into a MemberFootprintBean and shown through a new
 * FootprintAdapter. If that fails, the reply's "message" is toasted where one exists, and the
 * loading view hides either way.
 */
package com.shop.iceball.mine.myorder.orders;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.mine.myorder.adapter.FootprintAdapter;
import com.shop.iceball.mine.myorder.bean.MemberFootprintBean;
import com.shop.iceball.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description 球迷动态
 */
public class MemberFootprintFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FootprintAdapter adapter;
    private LoadingView loadingView;
    /**
     * Taken from argument "tag"; 1 selects the per-player request, and a missing key reads as 0.
     */
    private int tagType;
    /**
     * Consulted only when tagType is not 1; calling equals on the literal lets a null value fall
     * through without throwing.
     */
    private String dynamicType;
    /**
     * Appended as the player_id query value when tagType is 1; id "42" gives memberDynamicUrl +
     * "?player_id=42".
     */
    private String playerId;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.item_universal, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.uni_rv);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        return view;
    }

    @Override
    public void initData() {
        if (tagType == 1){
            getRequest(ApiUrls.memberDynamicUrl + "?player_id="+playerId,"footprint");
        } else {
            // With any other type, including null, no request is sent and the list is never
            // filled.
            if ("circle_2item".equals(dynamicType)){
                getRequest(ApiUrls.memberDynamicUrl,"footprint");
            }
        }
    }

    public void showFootprint(String str){
        if(tagType == 1){
            MemberFootprintBean memberFootprintBean = new Gson().fromJson(str, MemberFootprintBean.class);
            // Each reply builds a new adapter and reinstalls the layout manager and animator,
            // replacing whatever list was shown before.
            adapter = new FootprintAdapter(activity, memberFootprintBean);
            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // 设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            // 设置Item增加、移除动画
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
        } else {
            MemberFootprintBean memberFootprintBean = new Gson().fromJson(str, MemberFootprintBean.class);
            adapter = new FootprintAdapter(activity, memberFootprintBean);

            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // 设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            // 设置Item增加、移除动画
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // A reply that does not map onto MemberFootprintBean, or any exception thrown while
        // showing it, lands in the catch below.
        try {
            showFootprint(result);
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            // For an error reply, the server's "message" is shown. If the reply is not JSON or has
            // no message, only the log entries remain.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            } catch (JSONException ee) {
                Logger.log(ee.getMessage());
            }
            // Hiding the loading view on this path too means the spinner goes away after any
            // reply, whether or not it displayed.
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagType = getArguments().getInt("tag");
        dynamicType = getArguments().getString("dynamic_type");
        playerId = getArguments().getString("id_player");
    }
}
