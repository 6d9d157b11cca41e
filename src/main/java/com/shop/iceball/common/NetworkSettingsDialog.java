/*
 * Shows a system alert with the given message and a button that opens the device's APN settings.
 */
package com.shop.iceball.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class NetworkSettingsDialog {
	Context context;
	String message;

	/**
	 * Building the object displays the dialog at once, so the context must be able to show a
	 * dialog at that moment.
	 */
	public NetworkSettingsDialog(Context context,String message) {
		this.context = context;
		this.message=message;
		showSettingsDialog();
	}

	/**
	 * 提示系统"网络连接设置"对话框界面
	 */
	private void showSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("系统提示");
		builder.setMessage(this.message);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// Starts the settings screen from the stored context; the dialog closes on its own
				// after a button press.
				Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);		// 进入手机中的APN网络设置界面
				context.startActivity(intent);
			}
		});
		// An empty listener; the standard button dismissal closes the dialog and nothing else
		// happens.
		builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		builder.show();
	}
}
