package com.shop.iceball.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay callback screen. It hands its intent to the WeChat API; onResp only logs the result's
 * error code, and incoming requests are ignored.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		WXAPIFactory.createWXAPI(this, MyAppliction.App_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.logObject((Object) ("onPayFinish, errCode = " + resp.errCode));
	}

	@Override
	public void onReq(BaseReq arg0) {
	}
}
