/*
 * Fills the registration form, requests an SMS code that the server places in its inbox, and
 * checks the user saved on the server. It also checks refusals from the client's rules and
 * refusals from the server. Rule checks read the latest toast right after the click, while server
 * replies are awaited. requestCode must run before fill, since it types the phone and returns the
 * code that fill enters.
 */
package com.shop.iceball.app;

import android.content.Intent;
import android.widget.Spinner;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.BindFirstActivity;
import com.shop.iceball.app.activity.RegiestActivity;
import com.shop.iceball.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.PortalApi;
import standin.server.StandInServer;
import standin.server.Users;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RegiestActivityTest {
    private StandInServer server;
    private RegiestActivity regiest;

    @Before
    public void openFromLogin() {
        server = server();
        regiest = start(RegiestActivity.class, new Intent());
    }

    /** Asks for a code for the phone, and returns the code the phone received. */
    private String requestCode(String phone) {
        type(regiest, R.id.rg_phone_ed, phone);
        click(regiest, R.id.rg_verification);
        awaitToast("验证成功!");
        // The code is read from the server's inbox under the phone number, as the phone would
        // receive it.
        return server.api(PortalApi.class).inbox.get(phone);
    }

    private void fill(String code, String password, String confirm) {
        type(regiest, R.id.rg_code_ed, code);
        type(regiest, R.id.rg_pas_ed, password);
        type(regiest, R.id.rg_affirm_ed, confirm);
        type(regiest, R.id.rg_affirm_name, "李强");
        type(regiest, R.id.rg_affirm_ni_chen, "小李");
    }

    @Test
    public void registersWithSchoolLogsInAndOpensBinding() {
        Spinner schools = regiest.findViewById(R.id.sp_all_school_list);
        // Four entries: a prompt at position 0 and three schools. Selecting position 2 saves
        // school "2".
        await(() -> schools.getCount() == 4);
        assertEquals("请选择学校", schools.getItemAtPosition(0));
        schools.setSelection(2);
        fill(requestCode("13700137000"), "abc.123", "abc.123");
        click(regiest, R.id.rg_btn);
        Intent bind = awaitStarted(regiest);
        assertEquals(BindFirstActivity.class.getName(), bind.getComponent().getClassName());
        Users.User user = server.users.byPhone.get("13700137000");
        // The server stores the password encrypted, so it is compared with encrypt of the typed
        // one.
        assertEquals(CommonUtils.encrypt("abc.123"), user.passwd);
        assertEquals("李强", user.name);
        assertEquals("小李", user.nick);
        assertEquals("2", user.school);
    }

    @Test
    public void passwordRulesAndTheAgreementAreCheckedBeforeAnyRequest() {
        type(regiest, R.id.rg_phone_ed, "13700137000");
        // A five-character password is refused before the match check runs.
        fill("123456", "12345", "12345");
        click(regiest, R.id.rg_btn);
        assertEquals("密码出现非法字符", ShadowToast.getTextOfLatestToast());
        // Two passwords that differ only in the last character reach the match check.
        fill("123456", "abc123", "abc124");
        click(regiest, R.id.rg_btn);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill("123456", "abc123", "abc123");
        // The agreement box starts ticked, so this click clears it.
        click(regiest, R.id.rg_cb);
        click(regiest, R.id.rg_btn);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // None of the three attempts reached the server, so no user exists for the phone.
        assertFalse(server.users.byPhone.containsKey("13700137000"));
    }

    @Test
    public void wrongCodeAndTakenPhoneAreRefused() {
        String code = requestCode("13700137000");
        // A code with only its first digit changed, for example 123456 to 923456, is refused by
        // the server.
        fill((code.charAt(0) == '9' ? "0" : "9") + code.substring(1), "abc123", "abc123");
        click(regiest, R.id.rg_btn);
        awaitToast("注册失败!验证码错误");
        assertFalse(server.users.byPhone.containsKey("13700137000"));
        // 13800138000 already belongs to a seed user. Its code is still sent, and the refusal
        // comes only at registration.
        fill(requestCode("13800138000"), "abc123", "abc123");
        click(regiest, R.id.rg_btn);
        awaitToast("注册失败!该手机号已注册");
        // The taken phone keeps its password 123456, so the refused registration overwrote
        // nothing.
        assertEquals(CommonUtils.encrypt("123456"), server.users.byPhone.get("13800138000").passwd);
    }
}
