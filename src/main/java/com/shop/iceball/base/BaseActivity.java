/*
 * Base for screens. onCreate runs the subclass's initViews and initData, then looks up the title
 * views and passes them to overridable hooks. The network helpers check connectivity and, in their
 * signed variants, build an auth string from stored preferences. Each one sends through a new
 * HttpRequests and routes the outcome to onRequestError or onRequestSuccess, tagged with the
 * caller's return code so one subclass can tell its requests apart. The payment helpers start a
 * WeChat or Alipay payment and report back through a PayCallback.
 */
package com.shop.iceball.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.log.pretty.Logger;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.HttpRequests;
import com.shop.iceball.common.NetworkUtils;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.equipment.bean.WxPayBean;
import com.shop.iceball.shoppingcart.pay.PayResult;
import com.shop.iceball.view.TipDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 基类
 */
public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Refers to this same screen; it gives anonymous classes such as listeners and runnables a
     * short name for the enclosing activity.
     */
    public BaseActivity activity = this;

    /**
     * Result of the last checkNetwork call; it is package-private, so other classes in this
     * package can read it.
     */
    boolean networkOk;
    //微信
    private IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Map<String, String> postMap = new HashMap<>();
                        postMap.put("result", resultInfo);
                        postSigned(ApiUrls.alipaySyncUrl, postMap, "alipaysynchro_path");
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    };

    /**
     * 设置左中右图标标题
     */
    private void bindIconTitles() {
        // findViewById returns null when the screen's layout lacks these ids, so an override of
        // setIconTitles receives null arguments on such screens.
        TextView tvTitleIconLeft = (TextView) findViewById(R.id.title_icon_left_tv);
        TextView tvTitleIconCenter = (TextView) findViewById(R.id.title_icon_tv);
        TextView tvTitleIconRight = (TextView) findViewById(R.id.title_icon_right_tv);
        setIconTitles(tvTitleIconLeft, tvTitleIconCenter, tvTitleIconRight);
    }

    /**
     * 设置左中右文字标题
     */
    private void bindTextTitles() {
        // As with the icon titles, the arguments passed to setTextTitles are null on screens whose
        // layout lacks these ids.
        TextView tvTitleTextLeft = (TextView) findViewById(R.id.title_text_left_tv);
        TextView tvTitleTextCenter = (TextView) findViewById(R.id.title_text_tv);
        TextView tvTitleTextRight = (TextView) findViewById(R.id.title_text_right_tv);
        setTextTitles(tvTitleTextLeft, tvTitleTextCenter, tvTitleTextRight);
    }

    @NonNull
    private String buildSign() {
        // Missing preferences default to "", so before login the digest still contains bare
        // prefixes such as "sid" and "token", and the header has empty slots between its slashes.
        String securityCode = SharedPrefsHelper.getString(activity, "code", "");
        String sessionToken = SharedPrefsHelper.getString(activity, "token", "");
        String uid = SharedPrefsHelper.getString(activity, "sid", "");
        // Whole seconds: for example, 1234567890123 ms becomes the string "1234567890".
        long current = System.currentTimeMillis() / 1000L;
        String timestamp = current + "";
        // A new 8-character random string on each call, so two signs built within the same second
        // still differ.
        String noncestr = CommonUtils.randomString(8);
        String appid = "android_id";
        String secret = "APP_SECRET_PLACEHOLDER";
        /************************************ 加密验证 **************************************************/
        String[] digestStrings = {"auth_session" + securityCode, "token" + sessionToken, "app_id" + appid, "sid" + uid, "timestamp" + timestamp, "noncestr" + noncestr};
        // The order is fixed whatever the values, because every prefix differs from the others
        // before its value begins. The result is always app_id, auth_session, noncestr, sid,
        // timestamp, token.
        Arrays.sort(digestStrings);
        StringBuilder sBuilder = new StringBuilder();
        for (String str : digestStrings) {
            sBuilder.append(str);
        }
        // The secret is hashed in after all the sorted pairs, but it is never placed in the
        // returned string.
        sBuilder.append(secret);
        String digest = sBuilder.toString();
        String sign = CommonUtils.hash(digest);
        /************************************************************************************************/
        // Layout: icep-auth-v1/code/appid/timestamp/noncestr/sid/sign. The token goes into the
        // hash but not into the header.
        return "icep-auth-v1/" + securityCode + "/" + appid + "/" + timestamp + "/" + noncestr + "/" + uid + "/" + sign;
    }

    /**
     * Called first in onCreate, before initData and before the title views are looked up.
     */
    protected abstract void initViews();

    protected void setIconTitles(TextView leftIcon, TextView centerIcon, TextView rightIcon) {
        //对于icon标题，子类有需要时再覆写此方法
    }

    /**
     * Receives failures from every request helper here. It is not called when a helper returns
     * early because the url is empty or the network is down.
     */
    protected void onRequestError(Exception e, String retCode) {
        //子类有需要时再覆写此方法
    }

    /**
     * Parses result as WxPayBean JSON and fills a PayReq from its message fields. A null result is
     * reported as "返回错误" through onStringResult. Any exception, such as malformed JSON or a
     * missing message object, is caught and reported through onStringResult with its message.
     */
    public void payWeChat(String result, final PayCallback callback) {
        // A new IWXAPI is created and registered with MyAppliction.App_ID on every call, replacing
        // whatever wxApi held before.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(MyAppliction.App_ID);
        Toast.makeText(activity, "获取订单中...", Toast.LENGTH_SHORT).show();
        // 是否支持微信支付
        boolean opensupport = wxApi.getWXAppSupportAPI() >= 570425345;
        Toast.makeText(this,String.valueOf(opensupport),Toast.LENGTH_SHORT).show();
        try {
            if (result != null) {
                WxPayBean wxaBean = new Gson().fromJson(result, WxPayBean.class);
                WxPayBean.MessageBean messageBean = wxaBean.getMessage();
                PayReq req = new PayReq();
                req.appId = messageBean.getAppid();
                req.partnerId = messageBean.getPartnerid();
                req.prepayId = messageBean.getPrepayid();
                req.nonceStr = messageBean.getNoncestr();
                req.timeStamp = messageBean.getTimestamp();
                // A constant, unlike the other PayReq fields, which all come from the server
                // response.
                req.packageValue = "Sign=WXPay";
                req.sign = messageBean.getSign();
                req.signType = messageBean.getSign_type();
                req.extData = "app data";
                wxApi.sendReq(req);
                wxApi.handleIntent(new Intent(),
                        new IWXAPIEventHandler() {

                            @Override
                            public void onReq(BaseReq arg0) {
                            }

                            @Override
                            public void onResp(BaseResp resp) {
                                Logger.logObject("onPayFinish, errCode = " + resp.errCode);
                                // Only responses of type 5 are forwarded. The map holds errCode
                                // under "code" whatever its value, so onMapResult on this path
                                // does not by itself mean success.
                                if (resp.getType() == 5) {
                                    Map<String, Integer> resultInfo = new HashMap<>();
                                    resultInfo.put("code", resp.errCode);
                                    callback.onMapResult(resultInfo);
                                }
                            }
                        });
            } else {
                callback.onStringResult("返回错误");
                Toast.makeText(activity, "返回错误",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            callback.onStringResult("异常：" + e.getMessage());
            Toast.makeText(activity, "异常：" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the raw response body and the return code given to the request helper, which lets
     * an override tell which request finished.
     */
    protected void onRequestSuccess(String result, String retCode) {
        //子类有需要时再覆写此方法
    }

    /**
     * 上传多个文件
     *
     * @param url           请求地址
     * @param fileKey       文件的参数名
     * @param files         file列表
     * @param retCode       业务代码
     */
    protected void uploadFiles(String url, String fileKey, List<File> files, final String retCode) {
        // Returns without calling either hook when the url is empty or checkNetwork fails. This
        // upload carries no auth string, unlike uploadFilesSigned.
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
            return;
        }
        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        httpRequests.uploadFiles(url, fileKey, files);
        // Progress reports are ignored here; only errors and successes are forwarded, tagged with
        // retCode.
        httpRequests.setProgressCallback(new HttpRequests.UploadCallback() {
            @Override
            public void onProgress(long totalSize, long uploadedSize, float speed, long rest) {
                //若子类有需要时可以覆写此方法
            }

            @Override
            public void onError(Exception e) {
                onRequestError(e, retCode);
            }

            @Override
            public void onSuccess(String result, Call response, Response originalResponse) {
                onRequestSuccess(result, retCode);
            }
        });
    }

    /**
     * Unsigned POST: postMap goes out without the auth string that postSigned adds.
     * BaseFragment.postRequest, by contrast, signs, so the same name behaves differently in the
     * two bases.
     */
    public void postRequest(String url, Map postMap, final String returnCode) {
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
            return;
        }
        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        httpRequests.postParams(url, postMap);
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
        // When offline it shows a dialog and returns false at once. The return value is fixed
        // before the user taps a button, and "设置" only opens the network settings, so the caller's
        // request is not retried.
        if (NetworkUtils.isNetworkAvailable(act)) {
            networkOk = true;
        } else {
            networkOk = false;
            new TipDialog.Builder(this).setIcon(R.drawable.icon_tanchuang_tanhao).setTitle("提示")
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
     * Runs after initViews in onCreate, so views set up there are already available.
     */
    protected abstract void initData();

    protected void setTextTitles(TextView leftText, TextView centerText, TextView rightText) {
        //对于文字标题，子类有需要时再覆写此方法
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. Both callback
     * methods are therefore invoked on that background thread, and an implementation that touches
     * views must switch to the UI thread first.
     */
    public void payAlipay(final String result, final PayCallback callback) {
        final String orderInfo = result;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> resultMap = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(resultMap);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" is treated as success, and the result string is then
                // passed in a map under "result". Any other status is reported as "支付失败" followed
                // by the status, for example "支付失败6001".
                if (TextUtils.equals(resultStatus, "9000")) {
                    Logger.log(resultInfo, new Object[0]);
                    Map<String, String> postMap = new HashMap<>();
                    postMap.put("result", resultInfo);
                    callback.onMapResult(postMap);
                } else {
                    callback.onStringResult("支付失败" + resultStatus);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 所有get相关请求都带签名
     */
    public void getRequest(String url, final String returnCode) {
        // buildSign runs once per request, so each request gets its own timestamp and nonce.
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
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
     * 上传多个文件
     *
     * @param url           请求地址
     * @param fileKey       文件的参数名
     * @param files         file列表
     * @param returnCode    业务代码
     */
    protected void uploadFilesSigned(String url, String fileKey, List<File> files, final String returnCode) {
        // Same early return as uploadFiles; otherwise the files go out with a freshly built auth
        // string.
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
            return;
        }
        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        String sign_content = buildSign();
        httpRequests.uploadFilesWithAuth(url, fileKey, files, sign_content);
        httpRequests.setProgressCallback(new HttpRequests.UploadCallback() {
            @Override
            public void onProgress(long totalSize, long uploadedSize, float speed, long rest) {
                //若子类有需要时可以覆写此方法
            }

            @Override
            public void onError(Exception e) {
                onRequestError(e, returnCode);
            }

            @Override
            public void onSuccess(String result, Call response, Response originalResponse) {

                onRequestSuccess(result, returnCode);
            }
        });
    }

    /**
     * Signed POST; on an empty url or no network it returns without calling either hook.
     */
    public void postSigned(String url, Map postMap, final String returnCode) {
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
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
     * Calls getWithCodeAndCid with the stored code and cid, which go out as headers in place of the
     * auth header. Both of those default to "no" here, while buildSign defaults missing values to "".
     */
    public void getWithCodeAndCid(String url, final String returnCode) {
        if (TextUtils.isEmpty(url) || !checkNetwork(this)) {
            return;
        }
        HttpRequests httpRequests = new HttpRequests();
        // 在这里添加参数
        httpRequests.getWithCodeAndCid(url, buildSign(), SharedPrefsHelper.getString(this, "code", "no")
                , SharedPrefsHelper.getString(this, "cid", "no"), returnCode);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass setup runs before the title lookups, so the title views are searched for
        // only after initViews and initData have finished.
        initViews();
        initData();
        bindIconTitles();
        bindTextTitles();
    }

    /**
     * onStringResult carries failure text. onMapResult carries a raw Map whose contents depend on
     * the payment path: Alipay sends String values under "result", and WeChat sends an Integer
     * errCode under "code".
     */
    public interface PayCallback  {
        void onStringResult(String result);
        void onMapResult(Map  map);

    }
}
