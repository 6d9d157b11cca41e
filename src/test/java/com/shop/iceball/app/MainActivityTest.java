/*
 * Checks which tab fragment MainActivity shows, and which tabs refuse a guest or an unbound member
 * with a dialog. loginAs gets MainActivity's intent through the login flow, and shown reads the
 * visible fragment in the frameLayout container. refusedTitle reads a refusal dialog's title and
 * presses its button, which starts the login or binding page. The last test checks that destroying
 * the activity stops the Timer thread it started.
 */
package com.shop.iceball.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.BindFirstActivity;
import com.shop.iceball.app.activity.LoginActivity;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.find.FindFragment;
import com.shop.iceball.footprint.album.MyAlbumFragment;
import com.shop.iceball.mine.MineFragment;
import com.shop.iceball.start.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        server();
    }

    /** Logs in through the login screen and starts MainActivity with the intent it sends. */
    static MainActivity loginAs(String phone) {
        // The intent from logIn carries the type and is_bind extras the login screen sets, so the
        // tabs see the same state as after a real login.
        return start(MainActivity.class, logIn(phone));
    }

    /** The fragment the tabs show now. */
    static Class<?> shown(MainActivity main) {
        // The condition holds at once; the call is made for its waiting step before the fragment
        // list is read.
        await(() -> true);
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments stay added after a tab switch, so only the non-hidden one in
            // frameLayout counts. If several are visible the last one wins, and if none is the
            // result is null.
            if (fragment.getId() == R.id.frameLayout && !fragment.isHidden()) {
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    /** Clicks the tab and returns the title of the dialog it shows, then presses the dialog's button. */
    static String refusedTitle(MainActivity main, int tab) {
        click(main, tab);
        // A refused tab shows a dialog instead of switching, so the latest dialog is the one this
        // click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.tip_title)).getText().toString();
        dialog.findViewById(R.id.tip_positive).performClick();
        return title;
    }

    @Test
    public void guestHasOnlyHomeAndIsAskedToLogIn() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "noLogin"));
        assertEquals(HomeFragment.class, shown(main));
        assertEquals("您需要登录才能查看\"足迹\"频道", refusedTitle(main, R.id.rb_venue));
        // The positive button on the footprint refusal opens the login page.
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertEquals("您需要登录才能查看\"圈子\"频道", refusedTitle(main, R.id.rb_find));
        assertEquals("您需要登录才能查看\"我的\"频道", refusedTitle(main, R.id.rb_mine));
        // None of the refusals switched tabs, so home is still shown.
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void loggedInTabsSwitch() {
        MainActivity main = loginAs("13800138000");
        assertEquals(HomeFragment.class, shown(main));
        click(main, R.id.rb_venue);
        assertEquals(MyAlbumFragment.class, shown(main));
        click(main, R.id.rb_find);
        assertEquals(FindFragment.class, shown(main));
        click(main, R.id.rb_mine);
        assertEquals(MineFragment.class, shown(main));
        click(main, R.id.rb_start);
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void unboundMemberIsAskedToBindForFootprintAndCircleOnly() {
        // 13900139000 is logged in but not bound.
        MainActivity main = loginAs("13900139000");
        assertEquals("您需要绑定球员才能查看\"足迹\"频道", refusedTitle(main, R.id.rb_venue));
        // For an unbound member the dialog's button opens binding, not login.
        assertEquals(BindFirstActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertEquals("您需要绑定球员才能查看\"圈子\"频道", refusedTitle(main, R.id.rb_find));
        assertEquals(HomeFragment.class, shown(main));
        // The mine tab stays open to an unbound member.
        click(main, R.id.rb_mine);
        assertEquals(MineFragment.class, shown(main));
    }

    @Test
    public void closedTabsLeaveNoTokenTimerRunning() throws Exception {
        // Threads alive before the activity is built, so the timer thread it starts can be told
        // apart from them.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "noLogin")).setup();
        // java.util.Timer names its thread "Timer-" plus a number. findFirst().get() throws if no
        // such new thread exists, so the test also fails when the activity starts none.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).findFirst().get();
        tabs.destroy();
        // Waits at most five seconds for the thread to end after onDestroy.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }
}
