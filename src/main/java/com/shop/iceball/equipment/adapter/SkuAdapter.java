/*
 * Shows one row per SKU attribute of a product, with the attribute name and a TagFlowLayout of its
 * values, and reports when the user picks a different value. The selected list is shared with the
 * caller, and entry i holds the chosen value index for attribute i. That entry preselects a tag
 * when the row binds and is updated in place on each new choice. The OnSkuSelectedListener, if
 * set, is then given the value index and the attribute index.
 */
package com.shop.iceball.equipment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.equipment.bean.DetailesBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SkuAdapter extends RecyclerView.Adapter {

    /**
     * Holds the most recently created row holder; each createHolder call replaces it.
     */
    private SkuHolder holder;
    private Context context;
    private DetailesBean detail;

    private OnSkuSelectedListener listener = null;

    /**
     * This is the same list object the caller passed in, so writes here are visible to the caller.
     * It needs one entry per attribute.
     */
    private ArrayList<Integer> selected;

    public SkuAdapter(DetailesActivity activity, DetailesBean detail, ArrayList selected) {
        this.context = activity;
        this.detail = detail;
        this.selected = selected;
    }

    public SkuHolder createHolder(ViewGroup parent, int viewType) {
        View inflateView = LayoutInflater.from(context).inflate(R.layout.goodsdetail_flow, parent, false);
        holder = new SkuHolder(inflateView);
        Log.e("TAG", "qqqqqqqqq");
        return holder;
    }

    public void bindHolder(SkuHolder holder, int position) {
        Log.e("TAG", "wwwwwwwww");
        holder.bind(position);
    }

    /**
     * Optional: with no listener set, choices are still stored in selected but not reported.
     */
    public void setOnSkuSelectedListener(OnSkuSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        Log.e("TAG", "eeeeeeeeee");
        // One row per entry in the goods' SKU attribute list.
        return detail.getMessage().getGoods().getGoods_sku_attr().size();
    }

    class SkuHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TagFlowLayout flowLayout;

        public SkuHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.flow_title);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);
        }

        public void bind(final int position) {
            String title = detail.getMessage().getGoods().getGoods_sku_attr().get(position).getName();

            titleView.setText(title);
            List<DetailesBean.MessageBean.GoodsBean.GoodsSkuAttrBean.AttrValueBean> attrs =
                    detail.getMessage().getGoods().getGoods_sku_attr().get(position).getAttr_value();

            // A new tag adapter on each bind makes the flow layout rebuild its tags for this row's
            // attribute.
            AttrTagAdapter adapter = new AttrTagAdapter(context, attrs);

            flowLayout.setAdapter(adapter);

            // Preselects the stored choice for this row, so a recycled row shows its own
            // attribute's selection.
            adapter.setSelectedList(new int[]{selected.get(position)});

            flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {

                    // The choice is the last index met while iterating the set; an empty set
                    // counts as index 0.
                    int choose = 0;
                    for (Integer pos : selectPosSet) {
                        choose = pos;
                    }

                    // Each row keeps its own choice in selected, so a choice fires when it differs
                    // from this row's last one.
                    if (choose != selected.get(position)) {
                        // For example, row 1 holds 0 and the user picks value 2: selected gets 2
                        // at index 1 and the listener receives (2, 1). A later set whose last
                        // index is still 2 fires nothing.
                        selected.set(position, choose);

                        if (listener != null) {
                            listener.onSelected(choose, position);
                        }

                        Log.e("TAG", "choose:" + choose + position);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates a SkuHolder.
        bindHolder((SkuHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * choose is the value index within the attribute, and attrPos is the attribute's row.
     */
    public interface OnSkuSelectedListener {
        abstract void onSelected(int choose, int attrPos);
    }
}
