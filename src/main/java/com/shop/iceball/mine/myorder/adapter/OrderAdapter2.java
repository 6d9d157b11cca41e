/*
 * Shows every order of an OrderBean as a row in a RecyclerView, whatever its status, and turns
 * each order's status code into a state label plus the text of two action buttons.
 * onBindViewHolder fills a row from one MessageBean and wires the buttons. Their click handlers
 * choose an action by reading back the label that binding put on them. Cancelling goes through a
 * centred confirm dialog that reports the order id to the OnOrderActionListener. When the last
 * position is bound, the listener also learns whether the order list was present.
 */
package com.shop.iceball.mine.myorder.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.mine.myorder.activity.LogisticsDetailActivity;
import com.shop.iceball.mine.myorder.activity.OrderDetailActivity;
import com.shop.iceball.mine.myorder.bean.OrderBean;

public class OrderAdapter2 extends RecyclerView.Adapter{
    /**
     * Data source for every row; setOrderBean only swaps this reference, so the caller still has
     * to ask the RecyclerView to refresh.
     */
    OrderBean orderBean;
    /**
     * Used as the Context for dialogs, Glide and toasts, and to start or finish screens from the
     * row buttons.
     */
    Activity activity;

    private OnOrderActionListener listener;
    /**
     * Callbacks to the host: onStateChecked after the last row binds, and onCancelConfirmed when
     * the cancel dialog is confirmed.
     */
    public interface OnOrderActionListener {
        void onStateChecked(boolean hasState);

        void onCancelConfirmed(String id,String state);
    }
    /**
     * Set true by getItemCount once the message list is non-null, then reported through
     * onStateChecked.
     */
    private Boolean hasItems=false;
    /**
     * Builds and shows the confirm dialog for cancelling orderId; the layout must provide cancel,
     * confirm and dialog_title views.
     */
    private void showCancelDialog(final String orderId) {
        final Dialog dialog = new Dialog(activity, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_mydeletegoods);
        dialog.show();
        // The window attributes are read after show() and applied back through
        // onWindowAttributesChanged, which centres the dialog.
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
                // "1" is the status code onBindViewHolder shows as a manually cancelled order;
                // with no listener, confirming only closes the dialog.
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

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }
    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public OrderAdapter2(Activity activity, OrderBean orderBean) {

        this.orderBean = orderBean;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list counts as zero rows, so onBindViewHolder, which reads the list without a
        // null check, is never called for it.
        if (orderBean.getMessage() == null) {
            count = 0;
        } else {
            hasItems = true;
            count = orderBean.getMessage().size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
          // The holder keeps the bound MessageBean, so its item click opens the row's current
          // order rather than the one it was created for.
          final   OrderBean.MessageBean message = orderBean.getMessage().get(position);
            ((OrderViewHolder) holder).message = message;
            Glide.with(activity).load(message.getImage()).into(((OrderViewHolder) holder).image);
            ((OrderViewHolder) holder).colorText.setText(message.getSku_name());//color
            ((OrderViewHolder) holder).goodsName.setText(message.getGoods_name());//goodsName
            ((OrderViewHolder) holder).payInfoText.setText("共"+message.getNum()+"件商品，实付：¥"+message.getPay_price());//payInfo
            ((OrderViewHolder) holder).orderNum.setText(message.getOrder_sn()==null?"订单号：未获取到":"订单号："+message.getOrder_sn());//orderNum
            ((OrderViewHolder) holder).priceText.setText(message.getPrice());//price
            // Three separate if chains set the labels and visibility; a status outside 0–5 leaves
            // the state empty and both buttons with whatever text they last had in this recycled
            // view.
            String state="";
            if (message.getStatus().equals("0")){
                 state="未付款";
                ((OrderViewHolder)holder).logisticsButton.setText("取消订单");
                ((OrderViewHolder) holder).confirmButton.setText("确认支付");
            }else if (message.getStatus().equals("1")){
                // Cancelled rows hide the left button, and the second chain below must not show it
                // again.
                state="已(手动)取消";
                ((OrderViewHolder) holder).confirmButton.setText("再次购买");
                ((OrderViewHolder)holder). logisticsButton.setVisibility(View.GONE);
            }else{
                ((OrderViewHolder) holder).logisticsButton.setVisibility(View.VISIBLE);
            }if (message.getStatus().equals("2")){
            // Status "2" hides the left button after the first chain made it visible; the else
            // branch skips "1" so a cancelled row stays hidden. Trace for "1": the first chain
            // hides it and the second chain takes neither branch.
            state="已(超时)作废";
            ((OrderViewHolder) holder).confirmButton.setText("再次购买");
                ((OrderViewHolder)holder). logisticsButton.setVisibility(View.GONE);
        }else if (!message.getStatus().equals("1")){
            ((OrderViewHolder) holder).logisticsButton.setVisibility(View.VISIBLE);
        }
            // Statuses 3 and 4 get the same two labels; 5 gets the re-buy and review labels
            // instead.
            if (message.getStatus().equals("3")){
                state="已付款";
                ((OrderViewHolder)holder).logisticsButton.setText("物流信息");
                ((OrderViewHolder) holder).confirmButton.setText("确认收货");
            }else if (message.getStatus().equals("4")){
                state="已发货";
                ((OrderViewHolder)holder).logisticsButton.setText("物流信息");
                ((OrderViewHolder) holder).confirmButton.setText("确认收货");
            }else if (message.getStatus().equals("5")){
                state="已收获";
                ((OrderViewHolder)holder).logisticsButton.setText("再次购买");
                ((OrderViewHolder) holder).confirmButton.setText("评价订单");
            }
            ((OrderViewHolder) holder).stateText.setText(state);//state
            ((OrderViewHolder) holder).numText.setText("x"+message.getNum());//num
            ((OrderViewHolder) holder).oldPriceText.setText(message.getGoods_amount());//oldPrice
            ((OrderViewHolder) holder).logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dispatch is by the button's current text, so these strings must match the
                    // labels set in the status chains above; a toast with the position is shown
                    // first on every click.
                    Toast.makeText(activity,"查看物流"+position,Toast.LENGTH_SHORT).show();
                    if (((TextView)v).getText().equals("取消订单")){
                        showCancelDialog(message.getOrder_id());
                    }
                    if (((TextView)v).getText().equals("物流信息")){
                        // The logistics screen is opened with no extras, and this activity is
                        // finished.
                        Intent intent = new Intent(activity, LogisticsDetailActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    // A received order shows its re-buy action on this button.
                    if (((TextView)v).getText().equals("再次购买")){
                        // The order's goods_id is passed as an extra, and the order list is
                        // finished afterwards.
                        Intent intent = new Intent(activity, DetailesActivity.class);
                        intent.putExtra("goods_id",message.getGoods_id());
                        activity.startActivity(intent);
                        activity.finish();
                    }

                }
            });
            ((OrderViewHolder) holder).confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the re-buy label does anything beyond the toast below, which runs on
                    // every click, even after finishing.
                    if (((TextView)v).getText().equals("再次购买")){
                        Intent intent = new Intent(activity, DetailesActivity.class);
                        intent.putExtra("goods_id",message.getGoods_id());
                        activity.startActivity(intent);
                        activity.finish();

                    }
                    Toast.makeText(activity,"确认收货"+position,Toast.LENGTH_SHORT).show();
                }
            });

        }
        // When the last position binds, the listener is told hasItems; for a list of 3 that is
        // position 2. RecyclerView binds positions only as it needs them, so this can run again
        // when scrolling back.
        if (position == orderBean.getMessage().size() - 1 && listener != null) {
            listener.onStateChecked(hasItems);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the layout_ attributes of the item layout's root
        // view.
        return new OrderViewHolder(View.inflate(activity, R.layout.item_my_indent, null), activity);
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView orderNum,stateText ,goodsName,colorText ,priceText,numText,oldPriceText,payInfoText;
        TextView confirmButton,logisticsButton;
        OrderBean.MessageBean message;

        /**
         * Looks up the item views once and sets listeners that read the holder's fields at click
         * time.
         */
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
            // Reads message when clicked, so it follows whatever onBindViewHolder last stored; the
            // activity's result handler sees request code 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("bean", message);
                    activity.startActivityForResult(intent, 0);
                }
            });
            logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBindViewHolder sets its own listener on this button for every bound row,
                    // replacing this one.
                    Intent intent = new Intent(activity, LogisticsDetailActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

}
