/*
 * Exercises the circle tab of the main screen against the test server: it opens the tab and waits
 * until the feed shows a seeded post, then checks feed texts, the member strip, the card entries
 * and the intents each one fires, loading while offline, and a full photo upload that must reach
 * the server and come back into the feed. The tall screen qualifier makes the feed lay out enough
 * rows for texts() and findViewByPosition to reach them. The server is kept in a field so tests
 * can read its stored images and posts.
 */
package com.shop.iceball.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.mine.activity.ClaimAndDownloadActivity;
import com.shop.iceball.mine.activity.MyAlbumActivity;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.server.CircleApi;
import standin.server.StandInServer;

import static com.shop.iceball.AppHarness.*;
import static com.shop.iceball.CircleSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FindFragmentTest {
    private StandInServer server;
    private MainActivity main;
    private RecyclerView feed;

    @Before
    public void openCircleTab() {
        server = server();
        main = tab(R.id.rb_find);
        // The assignment inside the lambda repeats the lookup until the fragment's view exists and
        // holds the seeded post.
        await(() -> (feed = main.findViewById(R.id.find_rv)) != null && texts(feed).contains("第一次比赛就进球了"));
    }

    @Test
    public void feedShowsTheKidPostsMembersAndMvp() {
        assertTrue(texts(feed).containsAll(Arrays.asList("张伟", "北极星冰球俱乐部U10 一队",
                "李小龙", "雪豹队周末对抗赛", "2024-03-10 16:20", "张伟", "第一次比赛就进球了", "班级MVP")));
        // The member strip holds three members.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.i_find_rv)).getAdapter().getItemCount());
        click(main, R.id.find_mvp_more);
        assertEquals(ClassMVPActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void unreachableFeedStopsLoading() {
        // A second main screen, started from a fresh sign-in intent, so its circle tab is first
        // opened while offline.
        MainActivity other = start(MainActivity.class, signIn());
        offline(() -> {
            click(other, R.id.rb_find);
            // The loading view must end up GONE even though the request fails.
            await(() -> other.findViewById(R.id.find_loading) != null
                    && other.findViewById(R.id.find_loading).getVisibility() == View.GONE);
        });
    }

    @Test
    public void cardOpensClaimsAlbumAndDownloadsWithTheTagsTheyRead() {
        int[] entries = {R.id.i_find_coll, R.id.i_find_photoll, R.id.i_find_load};
        Class<?>[] screens = {ClaimAndDownloadActivity.class, MyAlbumActivity.class, ClaimAndDownloadActivity.class};
        // Each entry passes a tag that picks the target screen's mode: 3 for claims, 1 for the
        // album, 2 for downloads, so ClaimAndDownloadActivity serves two entries.
        int[] tags = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            click(main, entries[i]);
            Intent intent = awaitStarted(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(tags[i], intent.getIntExtra("tag", 0));
        }
    }

    @Test
    public void memberOpensThatPlayersPage() {
        RecyclerView members = main.findViewById(R.id.i_find_rv);
        // Child 1 of the strip is the member whose id is "3"; his page must list his team and
        // post.
        members.getChildAt(1).findViewById(R.id.img).performClick();
        Intent intent = awaitStarted(main);
        assertEquals("3", intent.getStringExtra("id_player"));
        Activity page = start(PlayerActivity.class, intent);
        await(() -> texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("李小龙", "U12 二队", "雪豹队周末对抗赛")));
    }

    @Test
    public void uploadAddsAPostThatTheFeedShows() throws Exception {
        // The title bar's right icon sits two parents above the feed in the tab's layout.
        View tab = (View) feed.getParent().getParent();
        tab.findViewById(R.id.title_icon_right_tv).performClick();
        // The upload screen is started by hand from the intent the tab fired.
        Activity upload = start(UploadPhotoActivity.class, awaitStarted(main));
        click(upload, R.id.upload_add);
        // Bytes of an app drawable serve as the picked photo, so they can be compared with what
        // the server stores.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/picture1x.png").toPath());
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), png);
        // Answers the picker the upload screen started, with a file Uri as the result data.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        type(upload, R.id.upload_desc, "冰场上的新朋友");
        click(upload, R.id.title_text_right_tv);
        awaitToast("上传成功");

        // A down, a move 700 px lower and an up form a downward drag on the feed, which reloads it
        // so the new post shows.
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 800, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 800, 0));
        await(() -> texts(feed).contains("冰场上的新朋友"));
        // The new post is at adapter position 5; tapping the first picture of its grid opens the
        // big-picture viewer.
        GridView photos = feed.getLayoutManager().findViewByPosition(5).findViewById(R.id.gv_list);
        photos.getChildAt(0).findViewById(R.id.img).performClick();
        List<String> big = awaitStarted(main).getStringArrayListExtra("coolList_big");
        // The server keys images by the last path segment of their URL, so that name finds the
        // uploaded bytes.
        String name = big.get(0).substring(big.get(0).lastIndexOf('/') + 1);
        assertArrayEquals(png, server.images.get(name));
    }

    @Test
    public void uploadWithoutAPhotoIsRefusedBeforeAnyRequest() {
        Activity upload = start(UploadPhotoActivity.class, new Intent());
        click(upload, R.id.title_text_right_tv);
        awaitToast("请选择照片");
        // Still two posts after the refused tap, so no request created one.
        assertEquals(2, server.api(CircleApi.class).posts.size());
    }
}
