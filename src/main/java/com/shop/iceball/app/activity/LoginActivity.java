/*
 * Lets a user sign in by phone and password, and signs in on its own as soon as the views are
 * built when both values are already saved in shared preferences. Tapping login checks the fields,
 * saves the phone and the encrypted password, and hands them to requestLogin. requestLogin posts
 * them under the request type "login". onRequestSuccess parses the reply, stores the returned
 * token and ids, and opens MainActivity. A layout listener scrolls the form so the focused field
 * stays above the soft keyboard, and two back presses within two seconds close the app.
 */
package com.shop.iceball.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.RegiestBean;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CommonUtils;
import com.shop.iceball.common.SharedPrefsHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText, passwordEditText;
    private TextView loginTextView, resetTextView, registerTextView;
    private ScrollView scrollView;
    /**
     * Filled from the two input fields on each login tap; autoLogin reads shared preferences
     * directly and does not use these fields.
     */
    private String phone;
    private String password;

    /**
     * Time of the last back press that showed the exit toast; 0 means no press yet, so the first
     * press always lands in the toast branch.
     */
    private long lastBackPressTime = 0;

    /**
     * Runs on every global layout pass of the scroll view, so it fires when the keyboard opens or
     * closes as well as on ordinary relayouts.
     */
    private void addKeyboardListener(final ScrollView scroll, final Activity activity) {
        ViewTreeObserver viewTreeObserver = scroll.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        scroll.getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        int screenHeight = scroll.getRootView().getHeight();
                        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                        int heightDifference = screenHeight - r.bottom;

                        // The gap between the root view height and the bottom of the visible frame
                        // is read as the keyboard height. Example: root 1920, visible bottom 1100
                        // gives 820, which is above 100 and counts as the keyboard showing.
                        if (heightDifference > 100) {   // 大小超过100时，一般为显示虚拟键盘事件
                            int[] location = new int[2];
                            View currentFocusView = activity.getCurrentFocus();
                            if (null != currentFocusView) {
                                // getLocationInWindow puts the focused view's top edge in
                                // location[1], in the same window coordinates as r.bottom.
                                currentFocusView.getLocationInWindow(location);
                                //计算root滚动高度，使scrollView跟控件焦点能全部显示出来
                                int srollHeight = location[1] + currentFocusView.getHeight() - r.bottom;
                                // Scrolls only when the focused view's bottom lies below the
                                // visible area, with 10 extra pixels of margin. Example: top 1000,
                                // height 150, visible bottom 1100 gives a target scroll position
                                // of 1150 - 1100 + 10 = 60.
                                if (r.bottom < location[1] + currentFocusView.getHeight()) {
                                    scroll.smoothScrollTo(0, srollHeight + 10);
                                }
                            }
                        } else {
                            // 键盘隐藏
                            scroll.scrollTo(0, 0);
                        }
                    }
                });
    }

    //校验输入，保存账号并登录
    private void validateAndLogin() {
        // Both fields are read fresh from the inputs on each tap, so earlier values never carry
        // over.
        phone = "";
        password = "";
        phone = phoneEditText.getText().toString();
        password = passwordEditText.getText().toString();

        // The phone is checked first, so at most one toast appears; the password check rejects
        // anything under 6 characters, which covers the empty case as well.
        if (!isValidPhone(phone)) {//手机号是否正确
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
        } else if (password.equals("") || password.length() < 6) {
            Toast.makeText(this, "请正确填写密码!", Toast.LENGTH_SHORT).show();
        } else {
            // The saved password is stored already encrypted, and autoLogin sends it
            // unchanged. This way both login paths send the same encrypted form. Storing plain
            // text here would break auto-login.
            SharedPrefsHelper.putString(activity, "name", phone);
            SharedPrefsHelper.putString(activity, "password", CommonUtils.encrypt(password));
            requestLogin(phone, CommonUtils.encrypt(password));//请求登录
        }
    }

    //有保存的账号时自动登录
    private void autoLogin() {
        // Logs in only when both the saved name and the saved password are non-empty; if either is
        // missing, nothing happens and the form waits for input.
        if ("".equals(SharedPrefsHelper.getString(activity, "name", "")) || "".equals(SharedPrefsHelper.getString(activity, "password", ""))) {

        } else {
            // The saved password is passed as stored, without encrypting it again.
            requestLogin(SharedPrefsHelper.getString(activity, "name", ""), SharedPrefsHelper.getString(activity, "password", ""));
        }
    }

    /**
     * The parameter names shadow the fields, so this method sends only the values it is given.
     * That lets autoLogin reuse it with the saved credentials.
     */
    private void requestLogin(String phone, String password) {//请求登录
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("passwd", password);
        params.put("client", "android");
        params.put("device", CommonUtils.deviceId(activity));
        // The "login" tag is the value onRequestSuccess checks to decide how to read the reply.
        postRequest(ApiUrls.loginUrl, params, "login");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        phoneEditText = (EditText) findViewById(R.id.ed_admin);
        passwordEditText = (EditText) findViewById(R.id.ed_password);
        registerTextView = (TextView) findViewById(R.id.regiest_tv);
        scrollView = (ScrollView) findViewById(R.id.scroll_login);
        registerTextView.setOnClickListener(this);
        resetTextView = (TextView) findViewById(R.id.reset_tv);
        resetTextView.setOnClickListener(this);
        loginTextView = (TextView) findViewById(R.id.login_tv);
        loginTextView.setOnClickListener(this);
        // Called during view setup, so a user with saved credentials is sent straight to the
        // network request when this screen is created.
        autoLogin();
        addKeyboardListener(scrollView, this);
        // Returning true consumes every touch on the scroll view, so the user cannot drag it; only
        // the keyboard listener moves it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void setIconTitles(TextView iconTextView, TextView titleTextView, TextView rightTextView) {
        super.setIconTitles(iconTextView, titleTextView, rightTextView);
        iconTextView.setVisibility(View.GONE);
        titleTextView.setText("登录");
        rightTextView.setBackgroundResource(R.drawable.login_closebtn2x);
        // The close button leaves without logging in: MainActivity gets type "noLogin" and this
        // screen finishes.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("type", "noLogin");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onRequestError(Exception e, String requestType) {
        super.onRequestError(e, requestType);
    }

    @Override
    protected void onRequestSuccess(String result, String requestType) {
        try {
            // Replies with any other request type pass through without effect.
            if (requestType.equals("login")) {//登录的id就返回个token
                RegiestBean loginBean = new Gson().fromJson(result, RegiestBean.class);
                // The status is compared as the string "200". Any other value is shown as a wrong
                // name or password.
                if (loginBean.getStatus().equals("200")) {
                    SharedPrefsHelper.putString(activity, "token", loginBean.getMessage().getToken());
                    SharedPrefsHelper.putString(activity, "code", loginBean.getMessage().getCode());
                    SharedPrefsHelper.putString(activity, "cid", loginBean.getMessage().getCid());
                    SharedPrefsHelper.putString(activity, "sid", loginBean.getMessage().getSid());
                    // The saved token, code, cid and sid are written before MainActivity starts,
                    // so later screens can read them from preferences.
                    setResult(2);
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("type", "Login");
                    // MainActivity reads is_bind to decide whether the footprint and circle tabs
                    // require a bound player.
                    intent.putExtra("is_bind", loginBean.getMessage().getIs_bind());
                    startActivity(intent);
                    finish();
                } else {//用户名或密码错误
                    Toast.makeText(this, "用户名或密码错误!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or reading the reply, such as malformed JSON, shows the
            // same message as wrong credentials, and the exception message is logged.
            Toast.makeText(this, "用户名或密码错误!", Toast.LENGTH_SHORT).show();
            Logger.log(e.getMessage());
        }
    }

    /**
     * 判断手机号格式是否正确
     */
    public boolean isValidPhone(String strPhone) {
        // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
        // digits. The anchors make find() match only the whole string.
        String regex = "^1[34578]\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(strPhone);

        return m.find();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regiest_tv://立即注册
                startActivity(new Intent(activity, RegiestActivity.class));
                break;
            case R.id.reset_tv://忘记密码
                startActivity(new Intent(activity, ResetActivity.class));
                break;
            case R.id.login_tv://登录
                validateAndLogin();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the last toast, shows the
            // toast and restarts the window. A second press within 2000 ms finishes this screen
            // and calls the application's exit.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                MyAppliction.getInstance().exit();
            }
            result = true;
        } else {
            // Other keys, and back key events that are not ACTION_DOWN, go to the default
            // handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
