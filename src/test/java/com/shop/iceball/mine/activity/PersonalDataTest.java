/*
 * Tests the personal data screen as reached from the mine tab: each test logs in, opens the tab,
 * taps settings and keeps the started intent, which starts the screen and later carries its result
 * back to the tab. Nickname, sex and region edits must survive a save and a reopen. Avatar and
 * cover pictures are picked, cropped through a FileProvider Uri, uploaded and stored on the user.
 * A refused camera permission gives a dialog and later a toast, and a cancelled photo or crop
 * uploads nothing. Taps go through tap() because the screen drops quick repeats.
 */
package com.shop.iceball.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.common.ClickThrottle;
import com.shop.iceball.mine.MineFragmentTest;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandInServer;
import standin.server.Users;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {
    private StandInServer server;
    private Activity main;
    /**
     * Intent the mine tab fired for settings; it starts each screen and keys the result handed
     * back to the tab.
     */
    private Intent settings;

    @Before
    public void openPersonalDataFromTheMineTab() throws Exception {
        server = server();
        // FileProvider keeps the folders it resolved in a static cache; every test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        main = MineFragmentTest.mineTab("13800138000");
        click(main, R.id.my_settings);
        settings = awaitStarted(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap a while after the last one (the screen drops taps within 800 ms of each other). */
    private static void tap(Activity activity, int id) {
        // Called before each click so the click below is not dropped as a repeat of the previous
        // tap.
        ClickThrottle.isRepeatedClick(0, 0);
        click(activity, id);
    }

    /** Saves, and hands the result back to the mine tab as the system does: the tab loads the profile again. */
    private void save(PersonalData personal) {
        tap(personal, R.id.p_save);
        awaitToast("保存成功");
        assertTrue(personal.isFinishing());
        // The result reaches the tab by hand, with the code the screen set; the tab then loads the
        // profile again.
        shadowOf(main).receiveResult(settings, shadowOf(personal).getResultCode(), null);
        // Waits for the reload replies before assertions read the tab.
        awaitReplies();
    }

    private PersonalData reopen() {
        click(main, R.id.my_settings);
        // A new screen from the newly fired intent, which loads the saved profile.
        return start(PersonalData.class, awaitStarted(main));
    }

    @Test
    public void nicknameAndSexChangesAreSavedAndShownAgain() {
        PersonalData personal = start(PersonalData.class, settings);
        assertEquals("冰球小将", text(personal, R.id.p_name));
        assertEquals("男", text(personal, R.id.p_gender_tv));
        assertEquals("13800138000", text(personal, R.id.p_account_tv));
        tap(personal, R.id.p_name_rl);
        Intent edit = awaitStarted(personal);
        // The nickname is edited on its own screen, whose result is handed back by hand.
        ModificationActivity modification = start(ModificationActivity.class, edit);
        type(modification, R.id.modification_et, "雪豹");
        click(modification, R.id.title_text_right_tv);
        ShadowActivity answer = shadowOf(modification);
        shadowOf(personal).receiveResult(edit, answer.getResultCode(), answer.getResultIntent());
        tap(personal, R.id.p_gender_rl);
        // Sex is picked in a popup; its girl option sets "女".
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.girl).performClick();
        assertEquals("女", text(personal, R.id.p_gender_tv));

        save(personal);
        assertEquals("雪豹", text(main, R.id.tv_name));
        PersonalData again = reopen();
        assertEquals("雪豹", text(again, R.id.p_name));
        assertEquals("女", text(again, R.id.p_gender_tv));
    }

    /** A province picked in the region picker, with its first city and county, is saved and shown again. */
    @Test
    public void regionChangeIsSavedAndShownAgain() {
        PersonalData personal = start(PersonalData.class, settings);
        // Loaded, the row shows province and city joined by " - "; right after a pick it shows
        // province, city and county run together, as checked below.
        assertEquals("北京市 - 北京市", text(personal, R.id.p_province_tv));
        // the region list is read on another thread: the row does nothing until it is there
        await(() -> {
            tap(personal, R.id.p_province_rl);
            return ShadowDialog.getLatestDialog() instanceof CityPickerDialog;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.provinceWheel)).setCurrentItem(1, false);
        // the picker refills the city and county wheels 50 ms after a change
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        picker.findViewById(R.id.done).performClick();
        // The picked province with its first city and first county.
        assertEquals("上海市上海市黄浦区", text(personal, R.id.p_province_tv));

        save(personal);
        PersonalData again = reopen();
        // Loaded again from the server, only province and city show.
        assertEquals("上海市 - 上海市", text(again, R.id.p_province_tv));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        PersonalData personal = start(PersonalData.class, settings);
        byte[] avatar = pickAndCrop(personal, R.id.p_head_rl, 40);
        // Finds the name the server stored the avatar under by matching the uploaded bytes.
        String uploaded = server.images.entrySet().stream()
                .filter(picture -> Arrays.equals(avatar, picture.getValue())).findFirst().get().getKey();
        // a cover picked after it in the same visit, with other bytes, is saved as the cover
        byte[] cover = pickAndCrop(personal, R.id.p_cover_rl, 60);

        // The cover is 60 wide and the avatar 40, so their bytes differ and each can be told apart
        // on the user.
        save(personal);
        Users.User member = server.users.byPhone.get("13800138000");
        // The user's avatar is the image base URL plus that stored name.
        assertEquals("http://api.example/v1/img/" + uploaded, member.avatar);
        // Stripping the base from the cover URL gives the key to its bytes.
        assertArrayEquals(cover, server.images.get(member.cover.replace("http://api.example/v1/img/", "")));
        // The mine tab then shows a picture the size of the uploaded avatar.
        await(() -> MineFragmentTest.shows((ImageView) main.findViewById(R.id.img_head), "http://api.example/v1/img/" + uploaded));
    }

    /** Picks a picture of the given width (the server's are 64 wide) for the row, crops it as the crop app would, and
     *  answers the crop's bytes once they are uploaded. */
    private byte[] pickAndCrop(PersonalData personal, int row, int width) throws Exception {
        tap(personal, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_photo).performClick();
        Intent gallery = awaitStarted(personal);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(personal.getCacheDir(), "picked" + width + ".png");
        // An all-black picture of the given width and 40 px high, so each row's picture differs in
        // size.
        ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Exposed under the app's provider authority, so the screen receives a content Uri.
        Uri content = FileProvider.getUriForFile(personal, "com.shop.iceball", picked);
        shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(content));

        // the crop screen reads the picked picture and writes the crop where it is asked to
        Intent crop = awaitStarted(personal);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Reads the picked picture back through the crop's data Uri; those bytes serve unchanged
        // as the crop.
        byte[] cropped = read(personal.getContentResolver().openInputStream(crop.getData()));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop app may write its output: a Uri of the app's own provider, granted for writing
        assertEquals("com.shop.iceball", output.getAuthority());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes the crop where the screen asked, then answers OK so the screen uploads it.
        try (OutputStream out = personal.getContentResolver().openOutputStream(output)) {
            out.write(cropped);
        }
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits for the upload reply before the caller checks the server.
        awaitReplies();
        return cropped;
    }

    @Test
    public void refusedCameraPermissionIsRememberedAndTheCameraOpensOnceGranted() {
        PersonalData personal = start(PersonalData.class, settings);
        refuseCamera(personal);
        // The first refusal shows a dialog about the camera permission.
        assertEquals("关闭摄像头权限影响扫描功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A new screen; the second refusal only toasts, so the first refusal is remembered across
        // screens.
        PersonalData again = start(PersonalData.class, settings);
        refuseCamera(again);
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = takePhoto(again);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.shop.iceball/", output.toString().substring(0, 27));
    }

    @Test
    public void cancelledPhotoOrCropIsNeitherCroppedNorUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PersonalData personal = start(PersonalData.class, settings);
        Intent camera = takePhoto(personal);
        shadowOf(personal).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled photo starts no crop.
        assertNull(shadowOf(personal).getNextStartedActivity());

        // OK with no data still starts a crop, of the photo at the output Uri given to the camera.
        shadowOf(personal).receiveResult(takePhoto(personal), Activity.RESULT_OK, null);
        Intent crop = awaitStarted(personal);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_CANCELED, null);
        awaitReplies();
        // No server image name starts with "up", the prefix this check takes for uploads.
        assertTrue(server.images.keySet().stream().noneMatch(name -> name.startsWith("up")));
    }

    private static Intent takePhoto(PersonalData personal) {
        tap(personal, R.id.p_head_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_photograph).performClick();
        return awaitStarted(personal);
    }

    private static void refuseCamera(PersonalData personal) {
        tap(personal, R.id.p_head_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_photograph).performClick();
        // The camera alone is asked for, with request code 0.
        ShadowActivity.PermissionsRequest request = shadowOf(personal).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        // The denial is passed straight to the screen's callback, as the system would after a
        // refusal.
        personal.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops at -1 from end of stream; read returns 0 only for an empty buffer, so > 0
            // covers both.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
