/*
 * Shows search recommendations as one RecyclerView row that holds a two-column MyGridView. The
 * row's holder gives the whole goods list to a SearchGoodsAdapter, and tapping a grid cell opens
 * DetailesActivity with that goods item's id.
 */
package com.shop.iceball.equipment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.equipment.activity.SearchActivity;
import com.shop.iceball.equipment.bean.SearchBean;
import com.shop.iceball.equipment.view.MyGridView;

import java.util.List;

/**
 * 搜索页面推荐
 */

public class BrandRecommendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private List<SearchBean.MessageBean> recommendList;

    public BrandRecommendAdapter2(SearchActivity activity, List<SearchBean.MessageBean> goods) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        recommendList = goods;
    }

    @Override
    public int getItemCount() {
        // Always one row: the grid inside it lays out all the goods, not the RecyclerView.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) holder).bindGoods(recommendList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return new RecommendViewHolder(inflater.inflate(R.layout.brand_recommend_item, null), activity);
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        private MyGridView gridView;
        private Context context;

        public RecommendViewHolder(View itemView, Context context) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.gv_recommend);
            gridView.setNumColumns(2);
            this.context = context;
        }

        /**
         * Builds a new SearchGoodsAdapter on each bind, so the grid shows the list as it is at
         * bind time. The grid position indexes the same list, so position 3 sends
         * goods.get(3).getId() as the goods_id extra.
         */
        public void bindGoods(final List<SearchBean.MessageBean> goods) {
            SearchGoodsAdapter goodsAdapter = new SearchGoodsAdapter(context, goods);
            gridView.setAdapter(goodsAdapter);
            gridView.setFocusableInTouchMode(false);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    //跳转详情页
                    Toast.makeText(context, "position:" + position, Toast.LENGTH_SHORT).show();
                    // A toast with the tapped position is shown before the detail screen starts.
                    Intent intent = new Intent(context,DetailesActivity.class);
                    intent.putExtra("goods_id",goods.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
