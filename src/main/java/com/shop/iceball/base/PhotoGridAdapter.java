/*
 * Shows up to nine thumbnails from smallUrls in a grid, loading each with Glide into a
 * rounded-corner ImageView. Tapping any thumbnail opens PhotoListActivity with the small, big and
 * member-id lists. adjustHeight sets a GridView's height to the sum of one measured item per row,
 * so all rows fit.
 */
package com.shop.iceball.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.garllery.PhotoListActivity;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 9宫格适配器
 * 
 */

public class PhotoGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;// 填充器
	/**
	 * Raw lists; the click handler passes them as String array-list extras, so they are expected
	 * to hold Strings.
	 */
	private ArrayList smallUrls; // 小图
	private ArrayList bigUrls; // 大图
	private Context context;
	private ArrayList memberIds;//用户ID

	/**
	 * The lists are stored as given, not copied, so later changes to them show up on the next
	 * getCount or getView call.
	 */
	public PhotoGridAdapter(Context context, ArrayList listurls, ArrayList bigurls, ArrayList user_ids) {
		inflater = LayoutInflater.from(context);
		this.smallUrls = listurls;
		this.bigUrls = bigurls;
		this.context = context;
		memberIds = user_ids;
	}

	/**
	 * columnCount must be positive, since 0 never advances the loop. Only the first item of each
	 * row is measured, for example 7 items with columnCount 3 measure items 0, 3 and 6, giving
	 * three rows. This assumes equal heights within a row. The grid's params must be
	 * MarginLayoutParams or the cast throws.
	 */
	public void adjustHeight(GridView grid, int columnCount) {/* 加载完数据调整高度 */
		ListAdapter adapter = grid.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount() ; i+=columnCount) { // 每行取一个子项
				View listItem = adapter.getView(i, null, grid);
				// A measure spec of 0 means unspecified, so the item reports its natural height.
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计总的高度
			}
			ViewGroup.LayoutParams params = grid.getLayoutParams();
			params.height = totalHeight;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			grid.setLayoutParams(params);
		}
	}

	@Override
	public int getCount() {
		// Capped at 9: for example, 12 URLs show 9 cells. bigUrls and memberIds are not consulted.
		return smallUrls.size()<=9?smallUrls.size():9;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the URL at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; only the click listener and the image are set
		// again on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gv_footprint, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Every tap sends the full lists and no position, so the opened screen gets the same
		// extras whichever thumbnail was tapped.
		img.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PhotoListActivity.class);
				intent.putStringArrayListExtra("coolList_small", smallUrls);
				intent.putStringArrayListExtra("coolList_big", bigUrls);
				intent.putStringArrayListExtra("member_id", memberIds);
				context.startActivity(intent);
			}
		});

		Glide.with(context)
				.load(smallUrls.get(position))//一张小图
				.placeholder(R.drawable.picture1x)
				.error(R.drawable.picture_bai2x)
				.bitmapTransform(new RoundedCornersTransformation(context, 20, 1))
				.into(img);

		return convertView;
	}
}
