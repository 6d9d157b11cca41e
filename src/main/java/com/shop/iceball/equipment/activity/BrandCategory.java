/*
 * Shows the goods of one brand: initData asks for the brand URL with the brand_id extra as the id
 * parameter, onRequestSuccess receives the reply, and showBrands parses it with Gson into a
 * BrandCategoryBean and hands it to a BrandRecommendAdapter in a one-column grid. The RecyclerView
 * found in initViews is the only state these steps share.
 */
package com.shop.iceball.equipment.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.adapter.BrandRecommendAdapter;
import com.shop.iceball.equipment.bean.BrandCategoryBean;

public class BrandCategory extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * Shows the raw reply as a toast, then builds the adapter. If the JSON does not parse, the
     * exception is printed and no adapter is set, but the one-column layout manager below is still
     * attached, so the list stays empty.
     */
    private void showBrands(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        try {
            Gson gson = new Gson();
            BrandCategoryBean brandCategoryBean = gson.fromJson(string, BrandCategoryBean.class);
            BrandRecommendAdapter adapter = new BrandRecommendAdapter(this, brandCategoryBean);
            recyclerView.setAdapter(adapter);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_category);
        recyclerView = (RecyclerView) findViewById(R.id.category_rv);
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        //请求失败时执行：
        super.onRequestError(e, tag);
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        //请求成功时执行：
        super.onRequestSuccess(result, tag);
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        showBrands(result);
    }

    @Override
    protected void initData() {
        //发送请求：
        String brand_id = getIntent().getStringExtra("brand_id");
        // A missing brand_id extra concatenates as the text null, giving ?id=null; the request
        // carries the tag brand.
        getRequest(ApiUrls.brandGoodsUrl + "?id=" + brand_id, "brand");
    }

    @Override
    protected void setTextTitles(TextView tvLeft, TextView tvTitle, TextView tvRight) {
        super.setTextTitles(tvLeft, tvTitle, tvRight);
        //设置标题：
        tvTitle.setText("品牌名称");
        tvRight.setVisibility(View.GONE);
        //左侧点击事件：
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
