/*
 * Runs the sign-up screen: it loads a school list into a spinner, requests an SMS code for the
 * entered phone number, checks the form, and posts the registration. All server replies come back
 * through onRequestSuccess, keyed by the request code given when each request was sent ("school",
 * "get_verification", "register", "login"). initData fills registerParams with the client and
 * device fields, and the spinner listener, the SMS reply and the submit button add more fields to
 * the same map. After a registration reply with status "200", the screen logs in with the same
 * phone and encrypted password, stores the returned tokens and opens BindFirstActivity.
 */
package com.shop.iceball.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.RegiestBean;
import com.shop.iceball.app.bean.ResetBean;
import com.shop.iceball.app.bean.School;
import com.shop.iceball.base.BaseActivity;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegiestActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    /**
     * SMS key from the last successful "get_verification" reply; it is also put into
     * registerParams and stored in shared preferences.
     */
    private String smsKey;
    private TextView verificationView;
    private TextView existingView;
    private TextView affirmView;
    private TextView submitButton;
    private TextView clauseView;
    private AutoFrameLayout passwordLayout;
    private CheckBox eyeCheckBox;
    /**
     * Fields for the SMS-code request, filled and sent when the verification view is clicked.
     */
    private HashMap verifyParams;
    /**
     * Fields for the registration request; created with client and device in initData and added to
     * by the spinner, the SMS reply and the submit handler.
     */
    private HashMap registerParams;
    private CheckBox agreeCheckBox;
    private EditText nameEdit;
    private EditText childNameEdit;
    private EditText nickEdit;
    private Spinner schoolSpinner;
    private HashMap otherParams;
    /**
     * Stays null until the first SMS request; onDestroy cancels it only when it is set.
     */
    private RegiestCountDownTimer registerCountDownTimer;

    /**
     * Scrolls the form so the focused field stays above the soft keyboard, and resets the scroll
     * to the top once the keyboard closes.
     */
    private void keepFocusVisible(final ScrollView scrollView, final Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();
                // The gap between the root view height and the bottom of the visible frame is the
                // space the keyboard covers; a gap of more than 100 px counts as the keyboard
                // being open.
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
                        // Scrolls only when the field's bottom edge is hidden below the visible
                        // frame; the extra 20 px leaves a small margin.
                        if (r.bottom < location[1] + currentFocusView.getHeight()) {
                            scrollView.smoothScrollTo(0, scorllHeight + 20);
                        }
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        };
        // The listener runs on every global layout pass, so it reacts to each keyboard open and
        // close for as long as the view tree lives.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 注册Spinner的Adapter
     *
     * @param spinner
     * @param school
     */
    private void bindSchoolSpinner(Spinner spinner, final SparseArray<String> school) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_checked_text);
        for (int i = 0, len = school.size(); i < len; i++) {
            arrayAdapter.add(school.valueAt(i));
        }
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        //设置默认值
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Maps the adapter position back to the school id; the placeholder sends "-1".
                // This listener is the only place that sets "school".
                int key = school.keyAt(position);
                registerParams.put("school", key + "");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sends the login request; passwd must already be encrypted by the caller, and the reply is
     * handled under "login".
     */
    private void login(String phone, String passwd) {
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("passwd", passwd);
        map.put("client", "android");
        map.put("device", CommonUtils.getDeviceCode(activity));
        postRequest(ApiUrls.loginUrl, map, "login");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_regiest_layout);
        phoneEdit = (EditText) findViewById(R.id.rg_phone_ed);
        codeEdit = (EditText) findViewById(R.id.rg_code_ed);
        passwordEdit = (EditText) findViewById(R.id.rg_pas_ed);
        confirmEdit = (EditText) findViewById(R.id.rg_affirm_ed);
        passwordLayout = (AutoFrameLayout) findViewById(R.id.rg_pas_fl);
        existingView = (TextView) findViewById(R.id.rg_existing);
        existingView.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.rg_btn);
        submitButton.setOnClickListener(this);
        verificationView = (TextView) findViewById(R.id.rg_verification);
        verificationView.setOnClickListener(this);
        clauseView = (TextView) findViewById(R.id.permission_clause);
        clauseView.setOnClickListener(this);
        affirmView = (TextView) findViewById(R.id.rg_affirm_tv);
        affirmView.setOnClickListener(this);
        eyeCheckBox = (CheckBox) findViewById(R.id.rg_eye_btn);
        eyeCheckBox.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.rg_cb);
        // The agreement box starts checked, so the branch below always makes the submit button
        // clickable at this point.
        agreeCheckBox.setChecked(true);
        nameEdit = (EditText) findViewById(R.id.rg_affirm_name);
        childNameEdit = (EditText) findViewById(R.id.rg_affirm_name_child);
        schoolSpinner = (Spinner) findViewById(R.id.sp_all_school_list);
        nickEdit = (EditText) findViewById(R.id.rg_affirm_ni_chen);
        if (agreeCheckBox.isChecked()) {
            submitButton.setClickable(true);
        } else {
            submitButton.setClickable(false);
        }
        scrollView = (ScrollView) findViewById(R.id.sc);
        keepFocusVisible(scrollView, this);
        //控制注册页面上下滑动
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Registers this screen with the application instance.
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void setIconTitles(TextView leftView, TextView titleView, TextView rightView) {
        super.setIconTitles(leftView, titleView, rightView);
        // Hides the left title icon; the right icon becomes a close button that only finishes this
        // screen.
        leftView.setVisibility(View.GONE);
        titleView.setText("注册");
        rightView.setBackgroundResource(R.drawable.login_closebtn2x);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onRequestError(Exception e, String requestCode) {
        super.onRequestError(e, requestCode);
    }

    @Override
    protected void onRequestSuccess(String msg, String requestCode) {
        super.onRequestSuccess(msg, requestCode);
        // Only the "login" reply is handled in this first try block. A parse failure here shows
        // the same wrong-credentials toast as a non-200 status.
        try {
            if (requestCode.equals("login")) {
                RegiestBean loginBean = new Gson().fromJson(msg, RegiestBean.class);
                if (loginBean.getStatus().equals("200")) {
                    // Saves token, code, cid and sid from the login reply in shared preferences.
                    SharedPrefsHelper.putString(activity, "token", loginBean.getMessage().getToken());
                    SharedPrefsHelper.putString(activity, "code", loginBean.getMessage().getCode());
                    SharedPrefsHelper.putString(activity, "cid", loginBean.getMessage().getCid());
                    SharedPrefsHelper.putString(activity, "sid", loginBean.getMessage().getSid());
                    // Waits one second on a background thread before opening BindFirstActivity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                Intent intent = new Intent(RegiestActivity.this, BindFirstActivity.class);
                                startActivity(intent);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(this, "用户名或密码错误!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "用户名或密码错误!", Toast.LENGTH_SHORT).show();
            Logger.log(e.getMessage());

        }
        // The second try block handles every other request code; an exception here is only logged.
        try {
            if (requestCode.equals("register")) {
                // The status is read with JSONObject first so that a failure reply, whose message
                // is plain text, can still show its message.
                String status = new JSONObject(msg).getString("status");
                if (status.equals("200")) {
                    RegiestBean regiestBean = new Gson().fromJson(msg, RegiestBean.class);
                    SharedPrefsHelper.putString(activity, "code", regiestBean.getMessage().getCode());
                    SharedPrefsHelper.putString(activity, "cid", regiestBean.getMessage().getCid());
                    SharedPrefsHelper.putString(activity, "sid", regiestBean.getMessage().getSid());
                    Toast.makeText(this, "注册成功!", Toast.LENGTH_SHORT).show();
                    // Logs in right away with the phone and the encrypted password still in the
                    // form fields.
                    login(phoneEdit.getText().toString(), CommonUtils.encrypt(passwordEdit.getText().toString()));
                } else {
                    String message = new JSONObject(msg).getString("message");
                    Toast.makeText(this, "注册失败!" + message, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode.equals("get_verification")) {
                try {
                    ResetBean resetBean = new Gson().fromJson(msg, ResetBean.class);
                    if (resetBean.getStatus().equals("200")) {
                        resetBean.getMessage().getSmscode();
                        // The SMS key is saved both in preferences and in registerParams, together
                        // with the phone it was requested for.
                        smsKey = resetBean.getMessage().getSmskey();
                        SharedPrefsHelper.putString(activity, "smskey", smsKey);
                        registerParams.put("phone", phoneEdit.getText().toString());
                        registerParams.put("smskey", smsKey);
                        Toast.makeText(this, "验证成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "验证失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the SMS reply is shown to the user as an
                    // unsupported number range.
                    Toast.makeText(this, "暂不支持该号段!", Toast.LENGTH_SHORT).show();
                    Logger.log(e.getMessage());
                }
            } else {
                if (requestCode.equals("school")) {
                    //创建Spinner下拉视图的数据容器
                    SparseArray<String> result = new SparseArray<>();
                    School schoolBean = new Gson().fromJson(msg, School.class);
                    // Placeholder entry with key -1; a school id of -1 from the server would
                    // overwrite it, and a repeated id keeps the last name.
                    result.put(-1, "请选择学校");
                    for (int i = 0; i < schoolBean.getMessage().size(); i++) {
                        // Integer.parseInt throws on an id that is not numeric; the outer catch
                        // then only logs it, and the spinner is never bound.
                        result.put(Integer.parseInt(schoolBean.getMessage().get(i).getId()), schoolBean.getMessage().get(i).getName());
                    }
                    bindSchoolSpinner(schoolSpinner, result);
                }
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    @Override
    protected void initData() {
        verifyParams = new HashMap();
        otherParams = new HashMap();
        String deviceInfo = CommonUtils.getDeviceInfo(activity) + CommonUtils.getSystemInfo(activity);
        // Must be created before the school request is sent, because the spinner listener bound
        // from that reply writes into this map.
        registerParams = new HashMap();
        registerParams.put("client", "android");
        // The device field is the device info and the system info joined, then passed through
        // CommonUtils.encrypt.
        registerParams.put("device", CommonUtils.encrypt(deviceInfo));
        getRequest(ApiUrls.schoolUrl, "school");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from updating views after the screen is
        // destroyed.
        if (registerCountDownTimer != null) {
            registerCountDownTimer.cancel();
        }
    }

    /**
     * Shows a countdown on the verification view and blocks repeat SMS requests until it finishes.
     */
    private class RegiestCountDownTimer extends CountDownTimer {
        public RegiestCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verificationView.setText("重新获取验证码");
            verificationView.setClickable(true);
            verificationView.setAlpha(1f);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            verificationView.setAlpha(0.8f);
            verificationView.setClickable(false);
            // Whole seconds by integer division; for example 59400 ms left shows 59.
            verificationView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    @Override
    public void onClick(View v) {
        // "[0-9]*" also matches an empty string, so each use checks for exactly 11 characters as
        // well. For example, "1380013800" has 10 digits and is rejected.
        Matcher m = Pattern.compile("[0-9]*").matcher(phoneEdit.getText().toString());
        switch (v.getId()) {
            case R.id.rg_existing:
                //跳转登录界面
                Intent intent = new Intent(RegiestActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            //获取验证码
            case R.id.rg_verification:
                // A valid number also makes submit clickable and an invalid one blocks it; this is
                // the only place after initViews that changes submit clickability.
                if (phoneEdit.getText().toString().length() == 11 && m.matches()) {
                    submitButton.setClickable(true);
                    verifyParams.put("phone", phoneEdit.getText().toString());
                    verifyParams.put("type", "mobile");
                    verifyParams.put("behavior", "register");
                    postRequest(ApiUrls.smsUrl, verifyParams, "get_verification");
                    // A new 60-second timer with 1-second ticks starts on every valid click; the
                    // view stays unclickable while it runs.
                    registerCountDownTimer = new RegiestCountDownTimer(60000, 1000);
                    registerCountDownTimer.start();
                } else {
                    submitButton.setClickable(false);
                    Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
                }
                break;
            //提交注册按钮
            case R.id.rg_btn:
                // Checks run in this order, and the first failure shows its toast and stops:
                // agreement, 11-digit phone, 6-character code, password pattern, matching
                // confirmation.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(this, "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11 || !m.matches()) {
                    Toast.makeText(this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(codeEdit.getText().toString()) || codeEdit.getText().toString().length() != 6) {
                        Toast.makeText(this, "请正确填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        registerParams.put("phone", phoneEdit.getText().toString());
                        registerParams.put("smscode", codeEdit.getText().toString());
                        // The password must be 6 to 16 characters, taken from letters, digits and
                        // .!@#$%^&*; for example "abc123" passes and "abc 123" fails because of
                        // the space.
                        if (passwordEdit.getText().toString().matches("^[0-9A-Za-z.!@#$%^&*]{6,16}$")) {
                            String password = passwordEdit.getText().toString();
                            String confirm = confirmEdit.getText().toString();
                            if (password.equals(confirm)) {
                                // Both the password and the confirmation are sent encrypted; the
                                // name and nick are sent as typed, even if empty.
                                registerParams.put("passwd", CommonUtils.encrypt(password));
                                registerParams.put("name", nameEdit.getText().toString());
                                registerParams.put("nick", nickEdit.getText().toString());
                                registerParams.put("repasswd", CommonUtils.encrypt(confirm));
                                postRequest(ApiUrls.registerUrl, registerParams, "register");
                            } else {
                                Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "密码出现非法字符", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
