/*
 * Shows a bottom popup with two choices and a cancel item, dims the activity while it is open, and
 * writes the chosen label into a target TextView. sexs[0] fills the boy row and sexs[1] the girl
 * row, so the array needs at least two entries. Picking a row also notifies the optional listener
 * and then dismisses the popup. Whichever way the popup is dismissed, the window alpha is
 * restored.
 */
package com.shop.iceball.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shop.iceball.R;

public class SexPopup {
	OnSexSelectedListener listener;

	public void showSexPopup(Activity activity, View parentView,
			final TextView textView, final String[] sexs) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.sex_popupwindow, null);
		// 创建一个PopupWindow，contentView 指定PopupWindow的内容
		final PopupWindow popWindow = new PopupWindow(view);

		// 设置PopupWindow的宽度
		popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置PopupWindow的高度
		popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置PopupWindow是否能响应外部点击事件
		popWindow.setOutsideTouchable(true);

		// 设置PopupWindow是否能响应点击事件
		popWindow.setFocusable(true);

		// The popup is given an opaque black background. On older Android versions, PopupWindow
		// needs a background drawable before a touch outside it will dismiss it.
		popWindow.setBackgroundDrawable(new ColorDrawable(
				Color.argb(255, 0, 0, 0)));
		popWindow.setAnimationStyle(R.style.form_down_anim_style);

		// 显示PopupWindow
		popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

		final Window window = activity.getWindow();
		final WindowManager.LayoutParams params = window.getAttributes();
		// FLAG_DIM_BEHIND together with an alpha of 0.5 makes the activity window half transparent
		// behind the popup. The dismiss listener resets alpha to 1 but leaves the flag set.
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.alpha = 0.50F;
		window.setAttributes(params);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1F;
				window.setAttributes(params);
			}
		});

		TextView boyTextView = (TextView) view.findViewById(R.id.boy);
		boyTextView.setText(sexs[0]);
		TextView girlTextView = (TextView) view.findViewById(R.id.girl);
		girlTextView.setText(sexs[1]);
		TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_chose);
		// 事件监听
		girlTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textView.setText(sexs[1]);
				// The listener is read when the row is clicked, so a setListener call made after
				// the popup is shown still takes effect.
				if(listener!=null){
					listener.onGirlSelected();
				}
				popWindow.dismiss();
			}
		});

		boyTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textView.setText(sexs[0]);
				if(listener!=null){
					listener.onBoySelected();
				}
				popWindow.dismiss();
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves both the TextView and the listener untouched.
				popWindow.dismiss();
			}
		});
	}
	public void setListener(OnSexSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnSexSelectedListener{
		void onBoySelected();
		void onGirlSelected();
	}
}
