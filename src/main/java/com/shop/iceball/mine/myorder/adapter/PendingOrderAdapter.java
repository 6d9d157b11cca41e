/*
 * Lists only the unpaid orders of an OrderBean. Every order is bound, but any row whose status is
 * not "0" is hidden and collapsed to zero size. Binding records the row's view in a shared field
 * that setItemVisible then resizes, so those two steps must run in that order. Unpaid rows get a
 * cancel button that opens a confirm dialog reporting the order id to the OnOrderActionListener.
 * Binding the last position reports whether any unpaid row was seen.
 */
package com.shop.iceball.mine.myorder.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.mine.myorder.activity.OrderDetailActivity;
import com.shop.iceball.mine.myorder.bean.OrderBean;

public class PendingOrderAdapter extends RecyclerView.Adapter {


    /**
     * Holds every order, not just unpaid ones; filtering happens at bind time, not in
     * getItemCount.
     */
    OrderBean orderBean;
    Activity activity;

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    private OnOrderActionListener listener;

    public interface OnOrderActionListener {
        void onStateChecked(boolean hasState);

        void onCancelConfirmed(String id,String state);
    }

    /**
     * True once any row bound since the last setOrderBean had status "0".
     */
    private boolean hasPending = false;

    private void showCancelDialog(final String orderId) {
        // Centred confirm dialog; confirming reports orderId with status "1", the code the order
        // lists treat as manually cancelled.
        final Dialog dialog = new Dialog(activity, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_mydeletegoods);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (lp != null) {
            lp.gravity = Gravity.CENTER;
        }
        dialog.onWindowAttributesChanged(lp);
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText("确认取消订单？");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the confirm button only closes the dialog.
                if (listener!=null)
                    listener.onCancelConfirmed(orderId,"1");

                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
        // Resets the flag so the next pass over the new list reports only its own unpaid rows; the
        // caller still has to notify the RecyclerView.
        hasPending = false;
    }

    public PendingOrderAdapter(Activity activity, OrderBean orderBean) {

        this.orderBean = orderBean;
        this.activity = activity;

    }

    // Shows the row, or collapses it to zero size when it does not belong to this list
    public void setItemVisible(boolean visible) {

        // Relies on itemView pointing at the row being bound; the cast holds because
        // onCreateViewHolder inflates with the RecyclerView as parent.
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if(visible==true){
            // Restoring full size is needed because a recycled view may still carry the 0×0 params
            // left from hiding a different order.
            layoutParams.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width=RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }else{
            itemView.setVisibility(View.GONE);
            // Zero width and height, on top of GONE, keep the hidden row from taking any space in
            // the list.
            layoutParams.height=0;
            layoutParams.width=0;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list gives zero rows, so onBindViewHolder never reads a null list.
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
            // This must be set before setItemVisible is called below, since that method works on
            // this field rather than on the holder.
            itemView = holder.itemView;
            final  OrderBean.MessageBean message = orderBean.getMessage().get(position);
            ((OrderViewHolder) holder).message = message;
            Glide.with(activity).load(message.getImage()).into(((OrderViewHolder) holder).image);
            ((OrderViewHolder) holder).colorText.setText(message.getSku_name());//color
            ((OrderViewHolder) holder).goodsName.setText(message.getGoods_name());//goodsName
            ((OrderViewHolder) holder).payInfoText.setText("共"+message.getNum()+"件商品，实付：¥"+message.getPay_price());//payInfo
            ((OrderViewHolder) holder).orderNum.setText(message.getOrder_sn()==null?"订单号：未获取到":"订单号："+message.getOrder_sn());//orderNum
            ((OrderViewHolder) holder).priceText.setText(message.getPrice());//price
            String state="";
            // Example: statuses 1, 0, 3 bind as hidden, shown, hidden, and hasPending becomes true
            // at position 1.
            if (message.getStatus().equals("0")){
                 state="未付款";
                setItemVisible(true);
                hasPending = true;
                ((OrderViewHolder)holder).logisticsButton.setText("取消订单");
                ((OrderViewHolder) holder).confirmButton.setText("确认支付");
            }else {
                setItemVisible(false);
            }
            ((OrderViewHolder) holder).stateText.setText(state);//state
            ((OrderViewHolder) holder).numText.setText("x"+message.getNum());//num
            ((OrderViewHolder) holder).oldPriceText.setText(message.getGoods_amount());//oldPrice
            ((OrderViewHolder) holder).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A toast shows on every click; the cancel dialog opens only while the label
                    // is the one set for unpaid rows.
                    Toast.makeText(activity,"查看物流",Toast.LENGTH_SHORT).show();
                if (((TextView)v).getText().equals("取消订单")){
                    showCancelDialog(message.getOrder_id());
                }
                }
            });
            ((OrderViewHolder) holder).confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity,"确认收货",Toast.LENGTH_SHORT).show();
                }
            });

        }
        // Reports hasPending when the last position binds; in the example above, that is position
        // 2 with the value true.
        if (position == orderBean.getMessage().size() - 1 && listener != null) {
            listener.onStateChecked(hasPending);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflating with the parent and false gives the view RecyclerView layout params without
         // attaching it, which setItemVisible's cast depends on.
         itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_indent, parent, false);
        return new OrderViewHolder(itemView, activity);
    }
    /**
     * The last row view created or bound, shared by all holders, so it is only valid right after
     * the assignment in onBindViewHolder.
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
                    // Reads message at click time, so the detail screen gets the order last bound
                    // to this holder, with request code 0.
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("bean", message);
                    activity.startActivityForResult(intent, 0);
                }
            });
        }
    }

}
