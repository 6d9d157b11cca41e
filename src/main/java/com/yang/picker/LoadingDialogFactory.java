/*
 * Builds a loading dialog from the loading_dialog layout: it optionally swaps the image, starts
 * the loading animation on it, and shows or hides the message text depending on whether it is
 * empty. The returned dialog uses the loading_dialog style, cannot be cancelled with the back key,
 * and is not shown yet.
 */
package com.yang.picker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialogFactory {
	/**
	 * @param msg
	 *            提示
	 * @param isLoading
	 *            是否加载动画
	 * @param imageId
	 *            图片资源，为0时不设置
	 */
	public static Dialog createLoadingDialog(Context context, String msg,
			boolean isLoading, int imageId) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater
				.inflate(ResourceIds.LayoutIds.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v
				.findViewById(ResourceIds.ViewIds.dialog_view);
		// 初始化控件
		ImageView img = (ImageView) v.findViewById(ResourceIds.ViewIds.img);
		TextView tipTextView = (TextView) v
				.findViewById(ResourceIds.ViewIds.tipTextView);

		// With 0 the image from the layout is kept.
		if (imageId != 0) {
			img.setImageResource(imageId);
		}

		if (isLoading) {
			// 加载动画
			Animation loadingAnimation = AnimationUtils.loadAnimation(
					context, ResourceIds.AnimIds.loading_animation);
			// The animation starts on the view now, before the dialog is shown by the caller.
			img.startAnimation(loadingAnimation);
		}
		// 设置加载信息
		if (TextUtils.isEmpty(msg)) {
			tipTextView.setVisibility(View.GONE);
		} else {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(msg);
		}

		Dialog loadingDialog = new Dialog(context, ResourceIds.StyleIds.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// The content view is the layout found by dialog_view, filling the window in both
		// directions.
		loadingDialog.setContentView(layout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
