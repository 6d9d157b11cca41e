/*
 * Lists the goods of one type in a two-column grid: initData requests the category URL with the
 * goodStype_id extra and the page number, and onRequestSuccess passes the reply to showCategories.
 * showCategories parses the reply with Gson into a CategoryBean and sets a CategoryAdapter. The
 * RecyclerView looked up in initViews is the state these methods share.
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
import com.shop.iceball.equipment.adapter.CategoryAdapter;
import com.shop.iceball.equipment.bean.CategoryBean;

public class Category extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Sent as the page parameter; it starts at 1 and nothing in this class changes it, so each
     * request asks for the first page.
     */
    private int pageNumber = 1;

    /**
     * Unlike BrandCategory, the layout manager is set only when parsing succeeds; on a
     * JsonSyntaxException the trace is printed and the list gets neither an adapter nor a layout
     * manager.
     */
    private void showCategories(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        try {
            Gson gson = new Gson();
            CategoryBean categoryBean = gson.fromJson(string, CategoryBean.class);
            CategoryAdapter adapter = new CategoryAdapter(this, categoryBean);
            recyclerView.setAdapter(adapter);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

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
        showCategories(result);
    }

    @Override
    protected void initData() {
        //发送请求：
        String goodstype_id = getIntent().getStringExtra("goodStype_id");
        // The key goodStype_id must match the sender's extra exactly; if it is absent, the id
        // parameter becomes the text null.
        getRequest(ApiUrls.categoryGoodsUrl + "?id=" + goodstype_id + "&page=" + pageNumber, "categorygoods");
    }

    @Override
    protected void setTextTitles(TextView tvLeft, TextView tvTitle, TextView tvRight) {
        super.setTextTitles(tvLeft, tvTitle, tvRight);
        //设置标题：
        tvTitle.setText("商品分类");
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
