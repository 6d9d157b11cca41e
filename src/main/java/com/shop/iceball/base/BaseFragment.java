/*
 * Base for fragments. onCreate captures the host activity, onCreateView returns the subclass's
 * createView result, and onActivityCreated calls initData, so data loading starts after the view
 * exists. Requests check connectivity against the captured activity, sign with a string built from
 * stored preferences, and report through onRequestError or onRequestSuccess with the caller's
 * return code.
 */
package com.shop.iceball.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shop.iceball.R;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.HttpRequests;
import com.shop.iceball.common.NetworkUtils;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.view.TipDialog;

import java.util.Arrays;
import java.util.Map;

/**
 * 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreate runs. buildSign and checkNetwork read it, so requests must not be sent
     * earlier.
     */
    public Activity activity;
    boolean networkOk;

    /**
     * Its result is returned unchanged from onCreateView.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @NonNull
    private String buildSign() {
        // Builds the same header format from the same preference keys as BaseActivity.buildSign. A
        // change made to only one of the two makes fragment and activity requests sign
        // differently.
        String securityCode = SharedPrefsHelper.getString(activity, "code", "");
        String sessionToken = SharedPrefsHelper.getString(activity, "token", "");
        String uid = SharedPrefsHelper.getString(activity, "sid", "");
        long current = System.currentTimeMillis() / 1000L;
        String timestamp = current + "";
        String noncestr = CommonUtils.randomString(8);
        String appid = "android_id";
        String secret = "APP_SECRET_PLACEHOLDER";
        /************************************ 加密验证 **************************************************/
        String[] digestStrings = {"auth_session" + securityCode, "token" + sessionToken, "app_id" + appid, "sid" + uid, "timestamp" + timestamp, "noncestr" + noncestr};
        // The fixed prefixes give the order app_id, auth_session, noncestr, sid, timestamp, token,
        // whatever the values.
        Arrays.sort(digestStrings);
        StringBuilder sBuilder = new StringBuilder();
        for (String str : digestStrings) {
            sBuilder.append(str);
        }
        sBuilder.append(secret);
        String digest = sBuilder.toString();
        String sign = CommonUtils.hash(digest);
        /************************************************************************************************/
        return "icep-auth-v1/" + securityCode + "/" + appid + "/" + timestamp + "/" + noncestr + "/" + uid + "/" + sign;
    }

    protected void onRequestError(Exception e, String retCode) {
        //子类有需要时再覆写此方法
    }

    protected void onRequestSuccess(String result, String retCode) {
        //子类有需要时再覆写此方法
    }

    /**
     * Unlike BaseActivity.postRequest, this one always attaches the auth string. It returns
     * without calling either hook when the url is empty or there is no network.
     */
    protected void postRequest(String url, Map postMap, final String returnCode) {
        if (TextUtils.isEmpty(url) || !checkNetwork(activity)) {
            return;
        }
        String sign_content = buildSign();
        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        httpRequests.postParamsWithAuth(url, sign_content, postMap);
        httpRequests.setCallback(new HttpRequests.ResultCallback() {
            @Override
            public void onError(Exception e) {
                onRequestError(e, returnCode);
            }

            @Override
            public void onSuccess(String result) {

                onRequestSuccess(result, returnCode);
            }
        });
    }

    /**
     * 检查网络是否可用
     */
    public boolean checkNetwork(final Activity act) {
        // The dialog is built on act rather than on the fragment, so act must be a live activity
        // for it to show. The return value is decided before the dialog is answered.
        if (NetworkUtils.isNetworkAvailable(act)) {
            networkOk = true;
        } else {
            networkOk = false;
            new TipDialog.Builder(act).setIcon(R.drawable.icon_tanchuang_tanhao).setTitle("提示")
                    .setMessage("网络不给力")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            networkOk = false;
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            NetworkUtils.openNetworkSettings(act);
                        }
                    }).show();
        }
        return networkOk;
    }

    /**
     * 所有get相关请求都带签名
     */
    public void getRequest(String url, final String returnCode) {
        // A fresh sign is built for every call, and the url is sent with it to
        // HttpRequests.getWithAuth.
        if (TextUtils.isEmpty(url) || !checkNetwork(activity)) {
            return;
        }
        String sign_content = buildSign();

        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        httpRequests.getWithAuth(url, sign_content, returnCode);
        httpRequests.setCallback(new HttpRequests.ResultCallback() {
            @Override
            public void onError(Exception e) {
                onRequestError(e, returnCode);
            }

            @Override
            public void onSuccess(String result) {
                onRequestSuccess(result, returnCode);
            }
        });
    }


    /**
     * Called from onActivityCreated, after createView has built the view.
     */
    public void initData() {
        //子类有需要时再覆写此方法
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is attached before onCreate, so getActivity returns the host here.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }
}
