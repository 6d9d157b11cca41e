/*
 * Shows one order's details. initViews sets the layout and calls bindViews, which looks up the
 * views and wires the back and confirm buttons. initData then reads an OrderBean.MessageBean from
 * the launching intent under the key "bean" and copies its fields into those views. Along the way
 * it formats the payment time, maps status codes to labels, and picks the payment icon and label
 * from the payment code. initData writes into fields that bindViews sets, so bindViews must have
 * run first.
 */
package com.shop.iceball.mine.myorder.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.mine.myorder.bean.OrderBean;
import com.shop.iceball.view.LineTextView;

import java.text.SimpleDateFormat;

public class OrderDetailActivity extends BaseActivity
{

	private ImageButton backButton;

	private ImageView goodPicture;

	private TextView goodName;

	private TextView goodParams;

	private TextView priceView;

	private LineTextView markPriceView;

	private ImageView payIcon;

	private TextView payStyleView;

	private TextView goodsAddressView;

	private TextView buyerNameView;

	private TextView phoneNumberView;

	private TextView sendStyleView;

	private TextView taxStyleView;

	private EditText taxHeadInput;

	private EditText taxNumberInput;

	private TextView orderNameView;

	private TextView orderTimeView;

	private TextView orderStatusView;

	private TextView sendCostView;

	private TextView orderPayView;

	private TextView confirmButton;

	private void bindViews()
	{
		backButton = (ImageButton) findViewById(R.id.ib_shopcart_back);
		goodPicture = (ImageView) findViewById(R.id.good_picture);
		goodName = (TextView) findViewById(R.id.good_name);
		goodParams = (TextView) findViewById(R.id.good_params);
		priceView = (TextView) findViewById(R.id.price);
		markPriceView = (LineTextView) findViewById(R.id.mark_price);
		payIcon = (ImageView) findViewById(R.id.pay_icon);
		payStyleView = (TextView) findViewById(R.id.pay_style);
		goodsAddressView = (TextView) findViewById(R.id.goods_address);
		buyerNameView = (TextView) findViewById(R.id.buyer_name);
		phoneNumberView = (TextView) findViewById(R.id.phone_number);
		sendStyleView = (TextView) findViewById(R.id.send_style);
		taxStyleView = (TextView) findViewById(R.id.taxStyle);
		taxHeadInput = (EditText) findViewById(R.id.tax_headnumber);
		taxNumberInput = (EditText) findViewById(R.id.tax_number);
		orderNameView = (TextView) findViewById(R.id.order_name);
		orderTimeView = (TextView) findViewById(R.id.order_time);
		orderStatusView = (TextView) findViewById(R.id.order_status);
		sendCostView = (TextView) findViewById(R.id.send_cost);
		orderPayView = (TextView) findViewById(R.id.order_pay);
		confirmButton = (TextView) findViewById(R.id.confirm_button);

		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The confirm button only shows a short toast and changes nothing about the order.
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(activity,"退换货",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_orderdetail);

		bindViews();
	}

	@Override
	protected void initData()
	{
		// The launching intent must carry a "bean" extra of type OrderBean.MessageBean. Without it
		// the result is null, and the first getter call throws NullPointerException.
		OrderBean.MessageBean orderBean = (OrderBean.MessageBean) getIntent().getSerializableExtra("bean");
		Glide.with(this).load(orderBean.getImage()).into(goodPicture);
		goodName.setText(orderBean.getGoods_name());
		goodParams.setText(orderBean.getSku_name());
		priceView.setText(orderBean.getPrice());
		// markPriceView is given refund_amount.
		markPriceView.setText(orderBean.getRefund_amount());
		goodsAddressView.setText(orderBean.getReciver_address());
		buyerNameView.setText(orderBean.getBuyer_name());
		phoneNumberView.setText(orderBean.getReciver_phone());
		// The delivery style view and the shipping cost view below both show shipping_fee.
		sendStyleView.setText(orderBean.getShipping_fee());
		taxStyleView.setText(orderBean.getInvoice_info());
		orderNameView.setText(orderBean.getOrder_sn());

		// The concatenated pattern puts a comma and a space between date and time. Formatting uses
		// the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd," + " " + "HH:mm:ss");
		// Only values longer than eight characters are parsed. A ten-digit seconds value passes
		// and is multiplied by 1000 into milliseconds, while a shorter value is shown unchanged. A
		// long value that is not all digits makes parseLong throw NumberFormatException.
		if (orderBean.getPayment_time().length() > 8)
		{
			// payment_time is seconds since the epoch
			String time = simpleDateFormat.format(new java.util.Date(Long.parseLong(orderBean.getPayment_time()) * 1000L));
			orderTimeView.setText(time);
		} else
		{
			orderTimeView.setText(orderBean.getPayment_time());
		}

		sendCostView.setText(orderBean.getShipping_fee());
		orderPayView.setText(orderBean.getOrder_amount());

		// statusText starts as the raw code, so any code other than "0" through "5" is displayed
		// as received. getStatus must return non-null, since equals is called on it.
		String statusText = orderBean.getStatus();
		if (orderBean.getStatus().equals("0"))
		{
			statusText = "未付款";
		} else if (orderBean.getStatus().equals("1"))
		{
			statusText = "已(手动)取消";
		} else if (orderBean.getStatus().equals("2"))
		{
			statusText = "已(超时)作废";
		} else if (orderBean.getStatus().equals("3"))
		{
			statusText = "已付款";
		} else if (orderBean.getStatus().equals("4"))
		{
			statusText = "已发货";
		} else if (orderBean.getStatus().equals("5"))
		{
			statusText = "已收获";
		}
		orderStatusView.setText(statusText);

		// Only the exact, case-sensitive string "wechat" picks the WeChat icon and label. Every
		// other code falls to the Alipay branch, and a null code would throw here.
		if (orderBean.getPayment_code().equals("wechat"))
		{
			payIcon.setBackgroundResource(R.drawable.wxpay);
			payStyleView.setText("微信支付");
		} else
		{
			payIcon.setBackgroundResource(R.drawable.alipay);
			payStyleView.setText("支付宝支付");
		}

	}
}
