/*
 * Lists orders in a RecyclerView, and by collapsing rows shows only those with status "5".
 * onBindViewHolder fills each row from the order bean and records the row in itemView so
 * setItemVisible acts on it. When the last position is bound, it reports the received flag to an
 * optional OnLastItemListener. Tapping a row opens OrderDetailActivity for that row's bean with
 * startActivityForResult; the two buttons only show toasts.
 */
package com.shop.iceball.mine.myorder.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.mine.myorder.activity.OrderDetailActivity;
import com.shop.iceball.mine.myorder.bean.OrderBean;

public class OrderAdapter extends RecyclerView.Adapter{
    /**
     * Source of rows; its message list must exist once rows are bound, since the last-row check
     * reads its size.
     */
    OrderBean order;
    Activity activity;
    private OnLastItemListener listener;
    /**
     * The row last created or bound; setItemVisible acts on that view.
     */
    private View itemView;
    /**
     * Becomes true the first time a status-5 row is bound and is not set back to false anywhere in
     * this adapter.
     */
    private Boolean received = false;
    public OrderAdapter(Activity context, OrderBean order) {
        this.order = order;
        activity = context;
    }

    public void setListener(OnLastItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the order has no message list.
        return order.getMessage() == null ? 0 : order.getMessage().size();
    }

    /**
     * Precondition: itemView is set, which onCreateViewHolder or onBindViewHolder does first.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams recyclerViewLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            recyclerViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            // Width and height are zeroed as well as the visibility, so the collapsed row takes no
            // space in the list.
            recyclerViewLayoutParams.height = 0;
            recyclerViewLayoutParams.width = 0;
        }

        // Reassigning the params makes the view lay out again with the new size.
        itemView.setLayoutParams(recyclerViewLayoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            final OrderBean.MessageBean bean = order.getMessage().get(position);
            ((OrderViewHolder) holder).bean = bean;
            // Must come before setItemVisible below, which acts on whatever itemView holds.
            itemView = holder.itemView;

            // Stays empty unless the status is "5", leaving the state label blank on other rows.
            // The summary line reads, for 2 items paid at 30, "共2件商品，实付：¥30".
            String status = "";
            Glide.with(activity).load(bean.getImage()).into(((OrderViewHolder) holder).image);
            ((OrderViewHolder) holder).comColor.setText(bean.getSku_name());
            ((OrderViewHolder) holder).comName.setText(bean.getGoods_name());
            ((OrderViewHolder) holder).comNews.setText("共" + bean.getNum() + "件商品，实付：¥" + bean.getPay_price());
            ((OrderViewHolder) holder).orderNum.setText(bean.getOrder_sn() == null ? "订单号：未获取到" : "订单号：" + bean.getOrder_sn());
            ((OrderViewHolder) holder).comPrice.setText(bean.getPrice());
            // getStatus must be non-null here, or equals throws.
            if (bean.getStatus().equals("5")) {
                status = "已收货";
                setItemVisible(true);
                ((OrderViewHolder) holder).logisticsButton.setText("再次购买");
                ((OrderViewHolder) holder).trueButton.setText("评价订单");
                received = true;
            } else {
                // Collapses every order that is not received.
                setItemVisible(false);
            }

            ((OrderViewHolder) holder).state.setText(status);
            ((OrderViewHolder) holder).priceNum.setText("x" + bean.getNum());
            ((OrderViewHolder) holder).quondamPrice.setText(bean.getGoods_amount());
            ((OrderViewHolder) holder).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons only toast, whatever labels the bind gave them; their listeners
                    // are replaced on every bind.
                    Toast.makeText(activity,"查看物流",Toast.LENGTH_SHORT).show();
                }
            });

            ((OrderViewHolder) holder).trueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity,"确认收货",Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Runs even if the holder is not an OrderViewHolder; the listener gets the flag as
        // accumulated over the rows bound so far.
        if (position == order.getMessage().size() - 1 && listener != null)
            listener.onLastBound(received);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also stored in itemView; onBindViewHolder replaces it with the bound row.
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_indent, parent, false);
        return new OrderViewHolder(itemView, activity);
    }

    public interface OnLastItemListener {
        /**
         * Called when the last row is bound, with the adapter's received flag.
         */
        void onLastBound(boolean received);
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView orderNum;
        TextView state;
        TextView comName;
        TextView comColor;
        TextView comPrice;
        TextView priceNum;
        TextView quondamPrice;
        TextView comNews;
        TextView trueButton;
        TextView logisticsButton;
        /**
         * Reassigned on every bind, so the click listener set once in the constructor sends the
         * row's current order.
         */
        OrderBean.MessageBean bean;

        public OrderViewHolder(View itemView, final Activity activity) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.indent_item_image);
            orderNum = (TextView) itemView.findViewById(R.id.indent_num);//订单号
            state = (TextView) itemView.findViewById(R.id.indent_state);//状态
            comName = (TextView) itemView.findViewById(R.id.indent_com_name);//商品名称
            comColor = (TextView) itemView.findViewById(R.id.indent_com_color);//颜色
            comPrice = (TextView) itemView.findViewById(R.id.indent_com_price);
            priceNum = (TextView) itemView.findViewById(R.id.indent_price_num);//商品数量
            quondamPrice = (TextView) itemView.findViewById(R.id.indent_quondam_price);
            comNews = (TextView) itemView.findViewById(R.id.indent_com_news);
            trueButton = (TextView) itemView.findViewById(R.id.indent_true);
            logisticsButton = (TextView) itemView.findViewById(R.id.indent_logistics);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("bean", bean);
                    // Request code 0; the result goes to the hosting activity's onActivityResult.
                    activity.startActivityForResult(intent, 0);

                }
            });
        }
    }
}
