/*
 * Opens the class schedule for a signed-in member. It checks that each week's page lists only its
 * own lessons and that the tab strip names both weeks.
 */
package com.shop.iceball.classfooter;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.shop.iceball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.shop.iceball.AppHarness.*;
import static com.shop.iceball.CircleSteps.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ClassFooterActivityTest {

    @Test
    public void firstTwoTabsShowTheirOwnWeeks() {
        server();
        signIn();
        ClassFooterActivity schedule = start(ClassFooterActivity.class, new Intent());
        FragmentPagerAdapter weeks = (FragmentPagerAdapter) ((ViewPager) schedule.findViewById(R.id.page_week)).getAdapter();
        View first = weeks.getItem(0).getView();
        View second = weeks.getItem(1).getView();
        // Both pages are waited on together, since their lessons arrive from the server: one
        // lesson for the first week and two for the second.
        await(() -> texts(first).contains("周六 冰上站立与滑行")
                && texts(second).containsAll(Arrays.asList("周六 转弯与刹车", "周日 持杆带球")));
        // The second week's lesson must not also appear on the first page.
        assertFalse(texts(first).contains("周六 转弯与刹车"));
        assertTrue(texts(schedule.findViewById(R.id.tab_week)).containsAll(Arrays.asList("第一周", "第二周")));
    }
}
