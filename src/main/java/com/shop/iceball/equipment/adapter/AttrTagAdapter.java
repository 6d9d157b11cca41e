/*
 * Supplies the tag views for a TagFlowLayout: each value becomes a TextView inflated from
 * flow_item and labelled with the attribute value's name.
 */
package com.shop.iceball.equipment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.equipment.bean.DetailesBean;

import java.util.List;

public class AttrTagAdapter extends com.zhy.view.flowlayout.TagAdapter {

    private Context context;

    public AttrTagAdapter(Context context, List values) {
        super(values);
        this.context = context;
    }

    @Override
    public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, Object o) {
        TextView flowView = (TextView) View.inflate(context, R.layout.flow_item, null);
        // Every item in the list must be an AttrValueBean, since each one is cast without a check.
        flowView.setText(((DetailesBean.MessageBean.GoodsBean.GoodsSkuAttrBean.AttrValueBean) o).getName());
        return flowView;
    }
}
