/*
 * Lists only the received orders of an OrderBean. Every order is bound, and rows whose status is
 * not "5" are hidden and shrunk to zero size through setItemVisible. onBindViewHolder stores the
 * row's view in a shared field before setItemVisible resizes it, and puts the re-buy and review
 * labels on shown rows. Binding the last position tells the OnStateChangeListener whether a
 * received row has been seen.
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

public class ReceivedOrderAdapter extends RecyclerView.Adapter {

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    private OnStateChangeListener listener;

    /**
     * Only reports the flag; this list has no cancel action.
     */
    public interface OnStateChangeListener {
        void onStateChecked(boolean hasState);
    }


    OrderBean orderBean;
    Activity activity;
    /**
     * Starts false and becomes true at the first bound row with status "5".
     */
    private boolean hasReceived;

    public ReceivedOrderAdapter(Activity activity, OrderBean orderBean) {

        this.orderBean = orderBean;
        this.activity = activity;

    }


    // Shows the row, or collapses it to zero size when it does not belong to this list
    public void setItemVisible(boolean visible) {

        // Works on the itemView field, which onBindViewHolder sets just before calling; the cast
        // relies on inflating with the RecyclerView as parent.
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if(visible==true){
            // Shown rows get full size back because a recycled view may still hold the 0×0 params
            // of a hidden order.
            layoutParams.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width=RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }else{
            // GONE plus zero size keeps an order that was not received from taking any space.
            itemView.setVisibility(View.GONE);
            layoutParams.height=0;
            layoutParams.width=0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list means zero rows, so binding never touches a null list.
        if (orderBean.getMessage() == null) {
            count = 0;
        } else {
            count = orderBean.getMessage().size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            // This has to come first, because setItemVisible acts on this field, not on the
            // holder.
            itemView = holder.itemView;
           final OrderBean.MessageBean messageBean = orderBean.getMessage().get(position);
            ((OrderViewHolder) holder).message = messageBean;
            Glide.with(activity).load(messageBean.getImage()).into(((OrderViewHolder) holder).image);
            ((OrderViewHolder) holder).colorText.setText(messageBean.getSku_name());//color
            ((OrderViewHolder) holder).goodsName.setText(messageBean.getGoods_name());//goodsName
            ((OrderViewHolder) holder).payInfoText.setText("共"+messageBean.getNum()+"件商品，实付：¥"+messageBean.getPay_price());//payInfo
            ((OrderViewHolder) holder).orderNum.setText(messageBean.getOrder_sn()==null?"订单号：未获取到":"订单号："+messageBean.getOrder_sn());//orderNum
            ((OrderViewHolder) holder).priceText.setText(messageBean.getPrice());//price
            String state="";
            // Example: statuses 5, 3 bind as shown, then hidden; hasReceived is true from position
            // 0 and is reported at position 1.
            if (messageBean.getStatus().equals("5")){
                state="已收货";
                setItemVisible(true);
                hasReceived = true;
                ((OrderViewHolder)holder). logisticsButton.setText("再次购买");
                ((OrderViewHolder) holder).confirmButton.setText("评价订单");
            }else {setItemVisible(false);
            }
            ((OrderViewHolder) holder).stateText.setText(state);//state
            ((OrderViewHolder) holder).numText.setText("x"+messageBean.getNum());//num
            ((OrderViewHolder) holder).oldPriceText.setText(messageBean.getGoods_amount());//oldPrice
            ((OrderViewHolder) holder).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both buttons only show toasts here, whatever their labels say.
                    Toast.makeText(activity,"查看物流",Toast.LENGTH_SHORT).show();

                }
            });
            ((OrderViewHolder) holder).confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity,"确认收货",Toast.LENGTH_SHORT).show();
                }
            });

        }
        // Runs when the last position binds; RecyclerView may bind that position again when
        // scrolling, which reports the flag again.
        if (position == orderBean.getMessage().size() - 1 && listener != null) {
            listener.onStateChecked(hasReceived);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Also assigns the shared field; the next bind overwrites it with the holder actually
        // being bound.
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_indent, parent, false);
        return new OrderViewHolder(itemView, activity);
    }
    /**
     * One view reference for the whole adapter, meaningful only between its assignment in
     * onBindViewHolder and the setItemVisible call.
     */
    private View itemView;
    static class OrderViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView orderNum,stateText ,goodsName,colorText ,priceText,numText,oldPriceText,payInfoText;
        TextView confirmButton,logisticsButton;
        OrderBean.MessageBean message;
        public OrderViewHolder(View itemView, final Activity activity) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.indent_item_image);
            orderNum = (TextView)itemView. findViewById(R.id.indent_num);
            stateText = (TextView)itemView. findViewById(R.id.indent_state);
            goodsName = (TextView)itemView. findViewById(R.id.indent_com_name);
            colorText = (TextView)itemView. findViewById(R.id.indent_com_color);
            priceText = (TextView)itemView. findViewById(R.id.indent_com_price);
            numText = (TextView)itemView. findViewById(R.id.indent_price_num);
            oldPriceText = (TextView)itemView. findViewById(R.id.indent_quondam_price);
            payInfoText = (TextView)itemView. findViewById(R.id.indent_com_news);
            confirmButton = (TextView)itemView.findViewById(R.id.indent_true);
            logisticsButton= (TextView)itemView.findViewById(R.id.indent_logistics);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // message is read at click time, so the detail screen opens for the order last
                    // bound to this row, with request code 0.
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("bean", message);
                    activity.startActivityForResult(intent, 0);
                }
            });
        }
    }

}
