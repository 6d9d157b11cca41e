/*
 * Whenever a broadcast reaches this receiver, it registers the app ID held in MyAppliction.App_ID
 * with the WeChat SDK and then shows a short toast confirming the registration.
 */
package com.shop.iceball.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时将app注册到微信
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api;
		// 将应用的appId注册到微信
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(MyAppliction.App_ID);

		Toast.makeText(context, "广播--将该app注册到微信", Toast.LENGTH_SHORT).show();
	}

}
