/*
 * Exercises the points screen, the raffle screen and the member page in a Robolectric app with a
 * fresh harness server per test. Each test starts an activity, waits for its asynchronous loads
 * and then checks the bound views. Screens that open other screens are followed through the intent
 * they fired: `awaitStarted` captures it and `start` launches the next activity from it. Two tests
 * sign in first, while the raffle test runs without a session.
 */
package com.shop.iceball.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.mine.myorder.orders.MemberFootprintFragment;
import com.shop.iceball.view.WhewView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointsAndMessagesTest {
    @Before
    public void startServer() {
        // Runs before each test, so every test sees the server's starting data, including the
        // raffle test, which never signs in.
        server();
    }

    /**
     * Reads a `TextView`'s text under any root view, whether a list row or a window's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsRecordsListAndTheRaffleButtonRunsTheRipple() {
        logIn("13800138000");
        MyIntegralActivity points = start(MyIntegralActivity.class, new Intent());
        ListView list = (ListView) points.findViewById(R.id.list_integral);
        // Records arrive after the activity starts, so the adapter is set later and must be
        // awaited before counting.
        await(() -> list.getAdapter() != null);
        ListAdapter records = list.getAdapter();
        assertEquals(3, records.getCount());
        // Builds row 0 straight from the adapter with no convert view, so the check does not
        // depend on the list having been laid out.
        View newest = records.getView(0, null, list);
        assertEquals("120", text(newest, R.id.integral_title));
        assertEquals("-10", text(newest, R.id.integral_integral));
        assertEquals("2024-05-20", text(newest, R.id.integral_date));

        WhewView ripple = (WhewView) points.findViewById(R.id.wv);
        // The raffle button toggles the ripple: the first click starts it and the second stops it.
        click(points, R.id.chou_jiang);
        assertTrue(ripple.isRunning());
        click(points, R.id.chou_jiang);
        assertFalse(ripple.isRunning());
    }

    @Test
    public void raffleRunsAndItsRecordShows() {
        RaffleActivity raffle = start(RaffleActivity.class, new Intent());
        click(raffle, R.id.my_photo);
        assertTrue(((WhewView) raffle.findViewById(R.id.wv)).isRunning());
        assertEquals("积分记录", text(raffle.getWindow().getDecorView(), R.id.title_icon_right_tv));
        click(raffle, R.id.title_icon_right_tv);
        // The title button only fires an intent, so the record screen is started here from the
        // captured intent.
        IntegralRecordActivity record = start(IntegralRecordActivity.class, awaitStarted(raffle));
        assertEquals("积分变动记录", text(record.getWindow().getDecorView(), R.id.title_text_tv));
        click(record, R.id.title_text_left_tv);
        assertTrue(record.isFinishing());
    }

    @Test
    public void memberPageFromTheCircleFeedShowsTheMemberAndItsTabs() {
        logIn("13800138000");
        // The extra marks the circle-feed entry path that this test covers.
        Activity page = start(MyMessageActivity.class, new Intent().putExtra("circle_2item", "circle_2item"));
        View screen = page.getWindow().getDecorView();
        // Member fields fill in after a load, so the test waits for a non-empty name before
        // comparing.
        await(() -> text(screen, R.id.mom_name).length() > 0);
        assertEquals("张伟", text(screen, R.id.mom_name));
        assertEquals("(冰球小将)", text(screen, R.id.mom_nickname));
        assertEquals("张伟", text(screen, R.id.child_name));
        assertEquals("U10 一队", text(screen, R.id.class_name));
        ViewPager pager = (ViewPager) page.findViewById(R.id.msg_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof MemberFootprintFragment);
        // This tab button moves the pager to page 1 and recolours its own text; the other button
        // moves back to page 0 and the colour returns.
        click(page, R.id.msg_off);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xff5a9ae5, ((TextView) page.findViewById(R.id.msg_off)).getCurrentTextColor());
        click(page, R.id.msg_sys);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0xff9e9fa1, ((TextView) page.findViewById(R.id.msg_off)).getCurrentTextColor());
    }
}
