/*
 * Checks the full-screen photo browser's claim, paid download and save actions against the test
 * server, reaching the browser as the app does: through the photo list, or through the claims list
 * of ClaimAndDownloadActivity. Claims and downloads are then read back through that list with tag
 * 3 or 2. PayTask's answer is set per test and cleared after each; with none set, payment fails
 * with status 6001, as the unpaid test expects.
 */
package com.shop.iceball.garllery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.shop.iceball.R;
import com.shop.iceball.mine.activity.ClaimAndDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.server.FootprintApi;
import standin.server.StandInServer;

import static com.shop.iceball.AppHarness.*;
import static com.shop.iceball.CircleSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserActivityTest {
    /**
     * Server image base URL; each photo name appended to it gives the URL used as both small and
     * big picture.
     */
    private static final String IMG = "http://api.example/v1/img/";
    private StandInServer server;

    @Before
    public void signInAsTheSeedMember() {
        server = server();
        signIn();
    }

    @After
    public void unpaidAgain() {
        // Clears the forced payment answer so the next test starts unpaid.
        PayTask.setAnswerForTests(null);
    }

    /** The browser as the photo list opens it on a tap, here on the second photo of the day 2024-03-02. */
    private Activity browserFromTheList() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(IMG + "skate.png", IMG + "stick.png", IMG + "warmup.png"));
        Activity list = start(PhotoListActivity.class, new Intent().putStringArrayListExtra("coolList_small", urls)
                .putStringArrayListExtra("coolList_big", urls)
                .putStringArrayListExtra("member_id", new ArrayList<>(Arrays.asList("skate", "stick", "warmup"))));
        GridView wall = list.findViewById(R.id.photo_wall);
        // Index 1 opens the browser on the second of three photos, shown as "2/3".
        wall.performItemClick(wall.getChildAt(1), 1, 1);
        return start(PhotoBrowserActivity.class, awaitStarted(list));
    }

    /** Taps the button, and answers OK on its dialog once it asks this. */
    private void confirm(Activity browser, int button, String question) {
        // Taps repeat until a dialog asks the expected question; any other dialog the tap raised
        // is dismissed first.
        await(() -> {
            click(browser, button);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (question.equals(shadowOf(dialog).getMessage().toString())) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        // OK is then pressed on the latest dialog, the one just matched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void pay(Activity browser, int choice) {
        confirm(browser, R.id.pic_download, "你将为本次下载支付 1 元，并获得该照片原图");
        // The popup from before the confirm is kept so the wait can tell when the payment-choice
        // popup has opened.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        // choice is the view id of one option in that popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** ClaimAndDownloadActivity as the circle card and the mine tab open it: 2 downloads, 3 claims. */
    private GridView listed(int tag, String title, int count) {
        // Tag 3 lists claims under the title "我的认领", tag 2 lists downloads under "我的下载".
        Activity list = start(ClaimAndDownloadActivity.class, new Intent().putExtra("tag", tag));
        assertEquals(title, ((TextView) list.findViewById(R.id.title_text_tv)).getText().toString());
        GridView grid = list.findViewById(R.id.claim_gv);
        // The exact count also shows that nothing extra was recorded.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void aClaimIsRecordedAndListed() {
        Activity browser = browserFromTheList();
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.photoOrderTv)).getText().toString());
        // OK on the question records the member's claim of the shown photo, "stick".
        confirm(browser, R.id.pic_ren_lin, "该图中有：张伟吗?");
        awaitToast("认领成功");
        GridView claims = listed(3, "我的认领", 1);
        claims.performItemClick(claims.getChildAt(0), 0, 0);
        // The claims grid opens the browser in reveal mode on the claimed photo.
        Intent reveal = awaitStarted((Activity) claims.getContext());
        assertEquals(IMG + "stick.png", reveal.getStringExtra("curImageUrl"));
        assertEquals("reveal", reveal.getStringExtra("reveal"));
    }

    @Test
    public void aPaidDownloadIsRecordedAndListed() {
        Map<String, String> paid = new HashMap<>();
        // Status "9000" with a trade response is the answer the app treats as paid, so the
        // download is listed.
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"P1\",\"total_amount\":\"1.00\"}}");
        PayTask.setAnswerForTests(paid);
        pay(browserFromTheList(), R.id.boy);
        awaitToast("已加入到“我的下载”");
        listed(2, "我的下载", 1);
    }

    @Test
    public void unpaidAnswersRecordAnOrderButNoDownload() {
        Activity browser = browserFromTheList();
        pay(browser, R.id.boy);
        awaitToast("支付失败6001");
        pay(browser, R.id.girl);
        FootprintApi footprints = server.api(FootprintApi.class);
        // Both attempts leave an order on the member's account, none marked paid, so the downloads
        // list stays empty.
        await(() -> footprints.orders.get("13800138000").size() == 2);
        assertFalse(footprints.orders.get("13800138000").stream().anyMatch(order -> order.paid));
        listed(2, "我的下载", 0);
    }

    @Test
    public void saveAfterASwipeWritesTheShownPhoto() throws Exception {
        // Two claims are seeded directly, so the browser opened from the claims list has two
        // pages.
        server.api(FootprintApi.class).claims.put("13800138000", new ArrayList<>(Arrays.asList("skate", "stick")));
        GridView claims = listed(3, "我的认领", 2);
        claims.performItemClick(claims.getChildAt(0), 0, 0);
        Activity browser = start(PhotoBrowserActivity.class, awaitStarted((Activity) claims.getContext()));
        ((ViewPager) browser.findViewById(R.id.pager)).setCurrentItem(1);
        // Waits until the centre view is gone after the move to page 1, before saving.
        await(() -> browser.findViewById(R.id.centerIv).getVisibility() == View.GONE);
        // Saving needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(browser, R.id.saveTv);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
        // The toast is "保存成功" followed by the saved file path; substring(4) drops those four
        // characters.
        Bitmap saved = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast().substring(4));
        // The centre pixel of the saved file matches stick.png, the page moved to, and not
        // skate.png, the first page.
        assertTrue(near(colour("stick.png"), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        assertFalse(near(colour("skate.png"), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    private int colour(String picture) {
        byte[] png = server.images.get(picture);
        // Decodes the server's bytes for the picture and uses its top-left pixel as its colour.
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    private static boolean near(int a, int b) {
        // Each channel may differ by less than 12: red 200 against 211 passes, against 212 fails.
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }
}
