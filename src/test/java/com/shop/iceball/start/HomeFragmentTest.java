/*
 * Robolectric tests of the home list that MainActivity shows when started with type "noLogin": the
 * banner's slides, the first page of posts, loading the next page by scrolling, and opening the
 * photo list from a post's picture. Each test starts from the state startGuestHome builds, once
 * the list shows the post text "周末友谊赛 5:3 获胜".
 */
package com.shop.iceball.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.app.activity.MainActivity;
import com.shop.iceball.garllery.PhotoListActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.shop.iceball.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void startGuestHome() {
        server();
        main = start(MainActivity.class, new Intent().putExtra("type", "noLogin"));
        list = main.findViewById(R.id.home_rv);
        await(() -> texts(list).contains("周末友谊赛 5:3 获胜"));
    }

    /**
     * Collects the text of every TextView under view, depth first and in child order, so get(0) is
     * the first TextView in layout order; views that are neither TextView nor ViewGroup add
     * nothing.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * texts reads only children that exist, and a RecyclerView makes children only for rows that
     * fit on screen, so the tall h1600dp screen lets every first-page post be read.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void showsTheSeedSlidesAndTheFirstPageOfPosts() {
        Banner banner = main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // After each setCurrentItem the banner's first TextView is expected to hold that
            // slide's title.
            titles.add(texts(banner).get(0));
        }
        assertEquals(Arrays.asList("冬季联赛开幕", "青少年训练营报名", "新装备到店"), titles);
        List<String> texts = texts(list);
        assertTrue(texts.containsAll(Arrays.asList("冰鹰队", "周末友谊赛 5:3 获胜", "2017-12-02", "新赛季首训", "冰场开放时间调整")));
        // This post belongs to the second page, so it must be absent before any scrolling.
        assertTrue(!texts.contains("守门员专项训练"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Read before scrolling, so the wait below checks that the adapter grew by exactly two
        // rows.
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        await(() -> list.getAdapter().getItemCount() == rows + 2);
        // The new rows come after the old last row, so they are scrolled into view before their
        // texts are read.
        list.scrollToPosition(rows + 1);
        await(() -> texts(list).containsAll(Arrays.asList("守门员专项训练", "家长开放日")));
    }

    @Test
    public void tappingAPhotoOpensThePhotoListWithThePostsPictures() {
        GridView grid = main.findViewById(R.id.gv_list);
        // Only the second picture is tapped, yet the intent must carry the post's full picture
        // list, small and big, with one member id per picture.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        Intent intent = awaitStarted(main);
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        String img = "http://api.example/v1/img/";
        assertEquals(Arrays.asList(img + "p11s.png", img + "p12s.png"), intent.getStringArrayListExtra("coolList_small"));
        assertEquals(Arrays.asList(img + "p11.png", img + "p12.png"), intent.getStringArrayListExtra("coolList_big"));
        assertEquals(Arrays.asList("11", "12"), intent.getStringArrayListExtra("member_id"));
    }
}
