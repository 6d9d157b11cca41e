/*
 * Shows a logistics tracking screen. initViews sets the layout and looks up its views. initData
 * then builds a fixed list of entry texts and passes it to addExpressItems, which inflates one row
 * per entry into the UnderLineLayout. initData needs initViews to have set underLineLayout first.
 * Of the looked-up views, only that layout is filled here. In the title bar, back closes the
 * screen and the right view is hidden.
 */
package com.shop.iceball.mine.myorder.activity;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.view.UnderLineLayout;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity
{

	private TextView titleView;
	private TextView stateView;
	private TextView transCompView;
	private TextView transNumView;
	private TextView compPhoneView;
	private TextView logView;
	private ImageView itemImage;

	private UnderLineLayout underLineLayout;

	/**
	 * Rows are appended in list order, so data index 0 is the first row added, and an empty list
	 * adds nothing. Each row is inflated with attachToRoot false, so it takes linLayout's layout
	 * params, and is then attached once by addView.
	 */
	private void addExpressItems(List<String> data, UnderLineLayout linLayout) {
		for (int i = 0; i < data.size(); i++) {
			final View viewItem = LayoutInflater.from(this).inflate(R.layout.item_logistics_rv_item, linLayout, false);
			((TextView) viewItem.findViewById(R.id.express_msg)).setText(data.get(i));
			((TextView) viewItem.findViewById(R.id.express_date)).setText("2016-09-09");

			// the first (latest) entry is highlighted
			if (i == 0) {
				((TextView) viewItem.findViewById(R.id.express_msg)).setTextColor(ContextCompat.getColor(this,R.color.color_logistics));
				((TextView) viewItem.findViewById(R.id.express_date)).setTextColor((ContextCompat.getColor(this,R.color.color_logistics)));
			}

			linLayout.addView(viewItem);
		}
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.item_logistics_detail);

		titleView = (TextView) findViewById(R.id.log_title_tv);
		stateView = (TextView) findViewById(R.id.log_state_tv);
		transCompView = (TextView) findViewById(R.id.log_trans_comp);
		transNumView = (TextView) findViewById(R.id.log_trans_num);
		compPhoneView = (TextView) findViewById(R.id.log_comp_phone);
		logView = (TextView) findViewById(R.id.log_tv);
		itemImage = (ImageView) findViewById(R.id.log_item_image);
		underLineLayout = (UnderLineLayout) findViewById(R.id.underline_layout);
	}

	@Override
	protected void initData()
	{
		// fixed sample logistics entries
		List<String> list = new ArrayList<String>();
		list.add("天津五大道张自忠路102号");
		list.add("北京五大道张自忠路102号");
		list.add("上海五大道张自忠路102号");
		list.add("南京五大道张自忠路102号");
		list.add("哈尔滨五大道张自忠路102号");
		list.add("乐松大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号海口五大道张自忠路102号海口五大道张自忠路102号海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号海口五大道张自忠路102号海口五大道张自忠路102号海口五大道张自忠路102号海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");
		list.add("海口五大道张自忠路102号");

		// The 18 entries above produce 18 rows, and only the first is drawn in color_logistics.
		addExpressItems(list,underLineLayout);

	}

	@Override
	protected void setTextTitles(TextView backTextView, TextView titleTextView, TextView rightTextView)
	{
		super.setTextTitles(backTextView, titleTextView, rightTextView);
		// The back view only finishes this activity. The title is set after the super call, so it
		// replaces any title that call set.
		backTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleTextView.setText("物流详情");
		rightTextView.setVisibility(View.GONE);
	}

}
