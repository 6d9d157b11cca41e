/*
 * Builds the order confirmation list: a header row, one row per goods, then a last row with the
 * address, payment choice, invoice fields, totals and the pay button. One constructor takes a
 * single goods with its chosen sku and the other takes cart entries, and both fill orderItems and
 * totalPrice. Binding the last row gathers payment_code, addr_id and invoice_info into
 * orderParams. Pressing pay adds order_detail as Gson JSON of orderItems and hands the map to
 * ConfirmOrderActivity.submitOrder, so the activity passed in must be that class. updateAddress
 * stores a picked address and rebinds every row; until then, each bind of the last row asks the
 * activity to fetch one.
 */
package com.shop.iceball.equipment.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.SexPopup;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.bean.DetailesBean;
import com.shop.iceball.mine.address.GoodsAddressActivity;
import com.shop.iceball.mine.address.bean.AddressListBean;
import com.shop.iceball.shoppingcart.bean.IceGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderConfirmAdapter extends RecyclerView.Adapter {


    /**
     * Read by bindAddress only while hasAddress is true; set together with it through
     * updateAddress.
     */
    AddressListBean.MessageBean address;
  /**
   * Starts false, so until updateAddress passes true, every bind of the last row sends a new
   * address request.
   */
  boolean hasAddress;

    private DetailesBean.MessageBean.GoodsBean goods;
    private DetailesBean.MessageBean.GoodsBean.SkuBean sku;


    /**
     * Used to load images, inflate rows, open the address picker and send requests; on pay it is
     * cast to ConfirmOrderActivity.
     */
    private BaseActivity activity;

    /**
     * Number of goods rows, which sit at positions 1 through itemCount.
     */
    private int itemCount;
    // 0: items come from the shopping cart, 1: a single goods with its chosen sku
    private final int sourceType;
    /**
     * Set only by the cart constructor; it stays null when a single goods is ordered, and then
     * only goods and sku are read.
     */
    private ArrayList<IceGoodsBean.MessageBean> cartItems;

    /**
     * Codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private int     titleViewType   = 0;
    private int     goodsViewType   = 1;
    private int     addressViewType = 2;
 /**
  * Summed once in a constructor and not changed afterwards; the last row prints it with two
  * decimals.
  */
 double          totalPrice      = 0.0;
 double          postage         = 10.0;
    /**
     * One map per goods row with goods_id, goods_type, sku_id and num; serialized to JSON only
     * when pay is pressed.
     */
    ArrayList orderItems=new ArrayList<>();
    /**
     * Request parameters filled in across binds and clicks; writing a key again replaces the old
     * value, so the map holds the latest choice.
     */
    HashMap orderParams=new HashMap<>();

    /**
     * Orders a quantity of one, so the total is just the parsed sku price; for example "59.90"
     * gives 59.9. A price that is not numeric text throws NumberFormatException here, and a null
     * price throws NullPointerException.
     */
    public OrderConfirmAdapter(BaseActivity activity, DetailesBean.MessageBean.GoodsBean goods, DetailesBean.MessageBean.GoodsBean.SkuBean sku) {
        this.goods = goods;
        this.sku = sku;
        this.activity = activity;

        itemCount = 1;
        sourceType = 1;
        HashMap orderItem=new HashMap<>();
        orderItem.put("goods_id",goods.getId());
        orderItem.put("goods_type",0);
        orderItem.put("sku_id",sku.getId());
        orderItem.put("num",1);
        orderItems.add(orderItem);

        totalPrice = Double.parseDouble(sku.getPrice());

    }

    /**
     * Each entry's price is multiplied by its quantity, both parsed from strings; for example
     * prices "12.50" x "2" and "3.00" x "1" give 28.0. An empty list gives no goods rows and a
     * total of 0.
     */
    public OrderConfirmAdapter(BaseActivity activity, ArrayList<IceGoodsBean.MessageBean> cartItems) {

        this.cartItems = cartItems;
        this.activity = activity;

        itemCount = cartItems.size();
        sourceType = 0;
        for (IceGoodsBean.MessageBean goodsBean:cartItems){
            HashMap orderItem=new HashMap<>();
            orderItem.put("goods_id",goodsBean.getGoods_id());
            orderItem.put("goods_type",0);
            orderItem.put("sku_id",goodsBean.getSku_id());
            orderItem.put("num",goodsBean.getNum());
            orderItems.add(orderItem);
            totalPrice+=Double.parseDouble(goodsBean.getPrice())*Double.parseDouble(goodsBean.getNum());
        }

    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the last row; three cart entries give five rows.
        return itemCount + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1 through itemCount are goods, and the one remaining position,
        // itemCount + 1, is the last row.
        return position == 0 ? titleViewType : (position > 0 && position <= itemCount ? goodsViewType : addressViewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // the title row has nothing to bind
        } else if (holder instanceof GoodsViewHolder) {


            if (sourceType == 0) {
                // Subtracts one because row 0 is the header, so row 1 shows the first cart entry.
                IceGoodsBean.MessageBean bean = cartItems.get(position - 1);
                Glide.with(activity).load(bean.getSku_image())
                        .into(((GoodsViewHolder) holder).goodsImage);
                (((GoodsViewHolder) holder)).colorText.setText(bean.getAddtime());
                (((GoodsViewHolder) holder)).nameText.setText(bean.getGoods_name());
                (((GoodsViewHolder) holder)).oldPriceText.setText(bean.getAmount());
                (((GoodsViewHolder) holder)).priceText.setText(bean.getPrice());
                (((GoodsViewHolder) holder)).sizeText.setText("x"+bean.getNum());
            } else if (sourceType == 1) {
                // The quantity label is fixed at x1 to match the num of 1 put into orderItems.
                Glide.with(activity).load(sku.getImage())
                        .into(((GoodsViewHolder) holder).goodsImage);
                (((GoodsViewHolder) holder)).nameText.setText(goods.getTitle());
                (((GoodsViewHolder) holder)).oldPriceText.setText(goods.getAmount());
                (((GoodsViewHolder) holder)).priceText.setText(sku.getPrice());
                (((GoodsViewHolder) holder)).colorText.setText(sku.getName());
                (((GoodsViewHolder) holder)).sizeText.setText("x1");
            }

            } else if (holder instanceof AddressViewHolder) {
                // Every bind of this row sets payment_code from the ticked box before the listeners
                // are attached. The listeners write it only when a box becomes checked.
                orderParams.put("payment_code",((AddressViewHolder) holder).wechatCheckBox.isChecked()?"wechat":"alipay");
                ((AddressViewHolder) holder).alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a box becoming checked acts. Unchecking the other box fires its
                        // listener with false, which does nothing, so the two listeners do not
                        // call each other in a loop.
                        if (isChecked){
                            ((AddressViewHolder) holder).wechatCheckBox.setChecked(false);
                            orderParams.put("payment_code","alipay");
                        }
                    }
                });
                ((AddressViewHolder) holder).wechatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            ((AddressViewHolder) holder).alipayCheckBox.setChecked(false);
                            orderParams.put("payment_code","wechat");
                        }
                    }
                });
                ((AddressViewHolder) holder).addressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag value tells the address screen it was opened to pick an address;
                        // the result comes back to the activity with request code 0.
                        Intent intent = new Intent(activity, GoodsAddressActivity.class);
                        intent.putExtra("tag","order_select");
                        activity.startActivityForResult(intent,0);

                    }
                });
                ((AddressViewHolder) holder).distributionText.setText("快递配送");

            // Runs on every bind of this row, so a rebind after updateAddress shows the address
            // and puts addr_id.
            bindAddress((AddressViewHolder) holder);

                ((AddressViewHolder) holder).billClassText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SexPopup sexPopup = new SexPopup();
                        sexPopup.showSexPopup(activity, v, (TextView) v, new String[]{"公司发票", "个人发票"});
                        // the first option shows the invoice fields, the second hides them
                        sexPopup.setListener(new SexPopup.OnSexSelectedListener() {
                            @Override
                            public void onBoySelected() {
                                ((AddressViewHolder) holder).invoiceLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onGirlSelected() {
                                ((AddressViewHolder) holder).invoiceLayout.setVisibility(View.GONE);
                            }
                        });


                    }
                });
                (((AddressViewHolder) holder)).postageText.setText("￥0");
                ((AddressViewHolder) holder).allPriceText.setText("￥" + String.format("%.2f", totalPrice));
                ((AddressViewHolder) holder).orderPriceText.setText("共计: " + String.format("%.2f", totalPrice) + " 元");
            ((AddressViewHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Joins the two invoice fields with "+", for example "Acme" and "123" give
                    // "Acme+123", and two empty fields give "+". The value is sent whether or not
                    // the invoice fields are visible.
                    orderParams.put("invoice_info",(((AddressViewHolder) holder).invoiceInfoEdit.getText().toString()+"+"+((AddressViewHolder) holder).invoiceNumEdit.getText().toString()));
                    // Produces a JSON array of the item maps, for example
                    // [{"goods_id":"5","goods_type":0,"sku_id":"9","num":1}], although key order
                    // inside each object can vary.
                    String json = new Gson().toJson(orderItems);
                    // addr_id is present only if bindAddress has run with an address; otherwise
                    // the map goes out without it.
                    orderParams.put("order_detail",json);
                    ((ConfirmOrderActivity)activity).submitOrder(orderParams);

                }
            });

            }
        }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent still supplies the layout parameters.
        if (viewType == titleViewType) {
            return new TitleViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.confirmtitle, parent, false));
        } else if (viewType == goodsViewType) {
            return new GoodsViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.goods_detail, parent, false));
        } else if (viewType == addressViewType) {
            return new AddressViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.address_detail, parent, false));
        }
        // getItemViewType returns only the three codes above, so this branch is not reached by the
        // adapter's own rows.
        return null;
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the last row runs bindAddress again with the new
     * values.
     */
    public void updateAddress(boolean hasAddress,AddressListBean.MessageBean address) {

this.hasAddress=hasAddress;
        this.address = address;
        notifyDataSetChanged();

    }


    /**
     * With an address, it fills the three text fields and records addr_id; the address line joins
     * province, city, town and street with no separators.
     */
    private void bindAddress(AddressViewHolder holder) {
        if (hasAddress){
            holder.addressInfoText.setText(address.getProvince_name()+address.getCity_name()+address.getTown_name()+address.getAddress());
            holder.userPhoneText.setText(address.getPhone());
            holder.userNameText.setText(address.getName());
            orderParams.put("addr_id",address.getId());

        }else {
            // With no address yet, it asks the activity to run the "addr_select" request.
            activity.getRequest(ApiUrls.addrSelectUrl,"addr_select");

        }

    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {

            super(itemView);


        }
    }

    /**
     * Caches the views of one goods row; the same holder type serves both the cart and the single
     * goods mode.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public TextView oldPriceText;

        public ImageView goodsImage;
        public TextView  nameText;
        public TextView  colorText;
        public TextView  sizeText;
        public TextView  priceText;

        public GoodsViewHolder(View itemView) {
            super(itemView);



            goodsImage = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_detail_name);
            colorText = (TextView) itemView.findViewById(R.id.tv_detail_color);
            priceText = (TextView) itemView.findViewById(R.id.tv_detail_price);

            oldPriceText = (TextView) itemView.findViewById(R.id.tv_detail_old_price);
            sizeText = (TextView) itemView.findViewById(R.id.tv_detail_size);
        }
    }



    /**
     * Caches the views of the last row; onBindViewHolder attaches new listeners to them on each
     * bind.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        public AddressViewHolder(View itemView) {
            super(itemView);
            alipayCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox_zhifubao);
            wechatCheckBox = (CheckBox) itemView.findViewById(R.id.weixin);
            invoiceLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail_bill_info);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.rl_address_info);

            invoiceNumEdit = (EditText) itemView.findViewById(R.id.ed_detail_bill_num);
            invoiceInfoEdit = (EditText) itemView.findViewById(R.id.ed_detail_bill_info);

            addressInfoText = (TextView) itemView.findViewById(R.id.tv_detail_address_info);
            userNameText = (TextView) itemView.findViewById(R.id.tv_detail_user_name);
            userPhoneText = (TextView) itemView.findViewById(R.id.tv_detail_user_phone);
            distributionText = (TextView) itemView.findViewById(R.id.tv_detail_distribution);
            billClassText = (TextView) itemView.findViewById(R.id.tv_detail_bill_class);
            postageText = (TextView) itemView.findViewById(R.id.tv_detail_postage);
            allPriceText = (TextView) itemView.findViewById(R.id.tv_detail_all_price);
            payButton = (TextView) itemView.findViewById(R.id.tv_order_pay);
            orderPriceText = (TextView) itemView.findViewById(R.id.tv_order_price);

        }

        CheckBox alipayCheckBox;
        CheckBox wechatCheckBox;
        LinearLayout invoiceLayout;
        RelativeLayout addressLayout;
        EditText invoiceNumEdit;
        EditText invoiceInfoEdit;
        TextView         addressInfoText;
        TextView         userNameText;
        TextView         userPhoneText;
        TextView         distributionText;
        TextView         billClassText;
        TextView         postageText;
        TextView                  allPriceText;
        TextView         payButton;
        TextView         orderPriceText;
    }


}
