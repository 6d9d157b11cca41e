/*
 * Runs the forgotten-password screen: it requests an SMS code for a phone number, then sends the
 * phone, the new encrypted password, the typed code and the SMS key from the code reply. Replies
 * arrive in onRequestSuccess under "verification1" and "reset_save". After a reset reply with
 * status "200", the reset button is swapped for a confirm view. Clicking that view stores the
 * phone and encrypted password in shared preferences and opens LoginActivity. The eye checkbox
 * switches the password field between masked and plain text.
 */
package com.shop.iceball.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.ResetBean;
import com.shop.iceball.base.BaseActivity;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private AutoFrameLayout newPasswordLayout;
    private TextView verifyView;
    private TextView resetButton;
    private CheckBox eyeCheckBox;
    private HashMap verifyParams;
    private HashMap resetParams;
    /**
     * Set from a successful "verification1" reply.
     */
    private String smsCode;
    /**
     * Set from a successful "verification1" reply and sent with the reset request; it is null if
     * no successful code reply has arrived.
     */
    private String smsKey;
    private TextView affirmView;
    private ResetBean resetBean;
    private ScrollView scrollView;
    private HashMap otherParams;
    private ResetCountDownTimer resetCountDownTimer;

    /**
     * Same keyboard-avoidance logic as on the sign-up screen: a gap of more than 100 px between
     * the root height and the visible bottom means the keyboard is open.
     */
    private void keepFocusVisible(final ScrollView scrollView, final Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 100) {
                    //说明键盘是弹出状态
                    int[] location = new int[2];
                    //获取当前获取焦点的View
                    View currentFocusView = activity.getCurrentFocus();
                    if (currentFocusView != null) {
                        //获取当前获取焦点的View在窗口中的坐标
                        currentFocusView.getLocationInWindow(location);
                        //计算scrollView需要滚动的距离
                        int scorllHeight = (location[1] + currentFocusView.getHeight()) - r.bottom;
                        // Example: visible bottom 900, field bottom 960, so it scrolls to 60 + 20
                        // = 80.
                        if (r.bottom < location[1] + currentFocusView.getHeight()) {
                            scrollView.smoothScrollTo(0, scorllHeight + 20);
                        }
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_reset);
        phoneEdit = (EditText) findViewById(R.id.phone_ed);
        codeEdit = (EditText) findViewById(R.id.code_ed);
        passwordEdit = (EditText) findViewById(R.id.password_ed);
        newPasswordLayout = (AutoFrameLayout) findViewById(R.id.new_pas_fl);
        resetButton = (TextView) findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this);
        verifyView = (TextView) findViewById(R.id.reset_ver);
        verifyView.setOnClickListener(this);
        affirmView = (TextView) findViewById(R.id.affirm_tv);
        affirmView.setOnClickListener(this);
        eyeCheckBox = (CheckBox) findViewById(R.id.eye_btn);
        eyeCheckBox.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.reset_scroll);
        keepFocusVisible(scrollView, this);
        //控制重置页面上下滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void onRequestError(Exception e, String requestCode) {
        super.onRequestError(e, requestCode);
    }

    @Override
    protected void onRequestSuccess(String msg, String requestCode) {
        super.onRequestSuccess(msg, requestCode);
        try {
            // A non-200 status shows a failure toast and leaves the earlier smsCode and smsKey as
            // they were.
            if (requestCode.equals("verification1")) {
                resetBean = new Gson().fromJson(msg, ResetBean.class);
                if (resetBean.getStatus().equals("200")) {
                    smsCode = resetBean.getMessage().getSmscode();
                    smsKey = resetBean.getMessage().getSmskey();
                } else {
                    Toast.makeText(this, "验证失败!", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode.equals("reset_save")) {
                JSONObject object = new JSONObject(msg);
                String status = object.getString("status");
                String message = object.getString("message");
                // On success the reset button is hidden and the confirm view is shown, so the
                // confirm step is reachable only after a successful save.
                if (status.equals("200")) {
                    resetButton.setVisibility(View.GONE);
                    affirmView.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        verifyParams = new HashMap();
        otherParams =new HashMap();
        resetParams = new HashMap();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击获取验证码
            case R.id.reset_ver:
                // "[0-9]*" matches an empty string, so the length check of 11 is what rejects
                // empty or short input.
                Matcher m = Pattern.compile("[0-9]*").matcher(phoneEdit.getText().toString());
                if (phoneEdit.getText().toString().length() == 11 && m.matches()) {
                    resetButton.setClickable(true);
                    verifyParams.put("phone", phoneEdit.getText().toString());
                    verifyParams.put("type", "mobile");
                    verifyParams.put("behavior", "forgotpass");
                    // Sent with behavior "forgotpass" through postSigned, while the reset itself
                    // is sent with postRequest.
                    postSigned(ApiUrls.smsUrl, verifyParams, "verification1");
                    // A new 60-second countdown blocks the verification view until onFinish makes
                    // it clickable again.
                    resetCountDownTimer = new ResetCountDownTimer(60000, 1000);
                    resetCountDownTimer.start();
                } else {
                    resetButton.setClickable(false);
                    Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
                }
                break;
            //点击提交重置按钮
            case R.id.reset_btn:
                // Only the password pattern (6 to 16 of letters, digits, .!@#$%^&*) is checked
                // here; the phone and code are sent as typed.
                if (passwordEdit.getText().toString().matches("^[0-9A-Za-z.!@#$%^&*]{6,16}$")) {
                    resetParams.put("phone", phoneEdit.getText().toString());
                    resetParams.put("passwd", CommonUtils.encrypt(passwordEdit.getText().toString()));
                    resetParams.put("smscode", codeEdit.getText().toString());
                    resetParams.put("smskey", smsKey);
                    postRequest(ApiUrls.forgotPwdUrl, resetParams, "reset_save");
                } else {
                    Toast.makeText(this, "密码为空或出现非法字符", Toast.LENGTH_SHORT).show();
                }
                break;


            //跳转登录界面，并记录密码和用户名
            case R.id.affirm_tv:
                // The phone is stored under "name" and the encrypted password under "password";
                // LoginActivity gets the extra type "Login".
                SharedPrefsHelper.putString(this, "name", phoneEdit.getText().toString());
                CommonUtils.encrypt(passwordEdit.getText().toString());
                SharedPrefsHelper.putString(activity, "password", CommonUtils.encrypt(passwordEdit.getText().toString()));
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type", "Login");
                startActivity(intent);
                break;
            //点击眼睛，显示明文密码
            case R.id.eye_btn:
                if (eyeCheckBox.isChecked()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the display mode changes.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching views after the screen is destroyed.
        if (resetCountDownTimer != null) {
            resetCountDownTimer.cancel();
        }
    }

    private class ResetCountDownTimer extends CountDownTimer {
        public ResetCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verifyView.setText("重新获取验证码");
            verifyView.setClickable(true);
            verifyView.setAlpha(1f);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verifyView.setAlpha(0.8f);
            verifyView.setClickable(false);
            // Integer division of the remaining milliseconds, so 30999 ms left shows 30.
            verifyView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
