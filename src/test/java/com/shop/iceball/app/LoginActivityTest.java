/*
 * Logs in through whichever activity the app's launch intent names, then checks the intent that
 * screen starts. A valid login starts MainActivity with type "Login" and the member's bind flag, a
 * guest gets "noLogin", and refused input starts nothing. Each test gets a fresh server first, and
 * the saved-account test shows that the login is remembered across activity instances.
 */
package com.shop.iceball.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.LoginActivity;
import com.shop.iceball.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Activity login;

    @Before
    public void startLauncher() throws Exception {
        server();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the manifest instead of naming LoginActivity, so these
        // tests cover the screen the app opens first. asSubclass fails at once if that class is
        // not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void seedUserLogsInToMainAsLoggedIn() {
        type(login, R.id.ed_admin, "13800138000");
        type(login, R.id.ed_password, "123456");
        click(login, R.id.login_tv);
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Login", main.getStringExtra("type"));
        // Seed user 13800138000 is bound, so is_bind is 1. The default of -1 makes a missing extra
        // fail the check.
        assertEquals(1, main.getIntExtra("is_bind", -1));
    }

    @Test
    public void savedAccountLogsInByItselfNextTime() {
        type(login, R.id.ed_admin, "13800138000");
        type(login, R.id.ed_password, "123456");
        click(login, R.id.login_tv);
        awaitStarted(login);
        // A second login screen, given no extras and no typing, logs in by itself with the account
        // saved by the first login.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Login", awaitStarted(again).getStringExtra("type"));
    }

    @Test
    public void closingGoesToTheGuestHome() {
        click(login, R.id.title_icon_right_tv);
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("noLogin", main.getStringExtra("type"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        type(login, R.id.ed_admin, "13800138000");
        type(login, R.id.ed_password, "654321");
        click(login, R.id.login_tv);
        // The refusal comes from the server's reply, so it is awaited.
        awaitToast("用户名或密码错误!");
    }

    @Test
    public void phoneOutsideTheRuleIsRefusedBeforeAnyRequest() {
        type(login, R.id.ed_admin, "12800138000");
        type(login, R.id.ed_password, "123456");
        click(login, R.id.login_tv);
        // Read at once: 12800138000 fails the phone format check inside the click, before any
        // request.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
