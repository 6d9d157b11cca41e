/*
 * Resets the password of member 13900139000 through the reset screen, then checks the stored
 * password and the login that follows. requestCode reads the code from the screen's private
 * smsCode field once the reply is handled, so the tests type the same code the screen will
 * compare.
 */
package com.shop.iceball.app;

import android.content.Intent;
import android.view.View;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.LoginActivity;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.app.activity.ResetActivity;
import com.shop.iceball.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResetActivityTest {
    private StandInServer server;
    private ResetActivity reset;

    @Before
    public void openFromLogin() {
        server = server();
        reset = start(ResetActivity.class, new Intent());
    }

    /** Asks for a code; the screen keeps the code of the reply it handled. */
    private String requestCode() {
        type(reset, R.id.phone_ed, "13900139000");
        click(reset, R.id.reset_ver);
        // smsCode stays null until the code reply is handled, so reading it earlier would return
        // null.
        await(() -> ReflectionHelpers.getField(reset, "smsCode") != null);
        return ReflectionHelpers.getField(reset, "smsCode");
    }

    @Test
    public void newPasswordIsSavedAndLogsIn() {
        type(reset, R.id.code_ed, requestCode());
        type(reset, R.id.password_ed, "newpass1");
        click(reset, R.id.reset_btn);
        awaitToast("保存成功!");
        // The confirm button shows only after the save succeeds.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.affirm_tv).getVisibility());
        click(reset, R.id.affirm_tv);
        Intent intent = awaitStarted(reset);
        assertEquals("Login", intent.getStringExtra("type"));
        // Started with the reset screen's intent, the login screen logs in by itself and opens
        // MainActivity. is_bind is 0 because this member is not bound.
        LoginActivity login = start(LoginActivity.class, intent);
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("is_bind", -1));
    }

    @Test
    public void shortPasswordAndWrongCodeAreRefused() {
        String code = requestCode();
        type(reset, R.id.password_ed, "12345");
        click(reset, R.id.reset_btn);
        // Read at once: the password rule is checked during the click, before the code.
        assertEquals("密码为空或出现非法字符", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.code_ed, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        type(reset, R.id.password_ed, "newpass1");
        click(reset, R.id.reset_btn);
        awaitToast("验证码错误");
        // Neither refusal changed the stored password.
        assertEquals(CommonUtils.encrypt("123456"), server.users.byPhone.get("13900139000").passwd);
    }
}
