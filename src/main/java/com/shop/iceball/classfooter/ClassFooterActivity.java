/*
 * Shows a tabbed, swipeable set of sixteen week pages. onCreate builds one WeekFragment per week,
 * passing its zero-based index as a string, and hands the list to a WeekPagerAdapter. It then
 * links the TabLayout to the ViewPager so the tabs take their labels from the adapter's page
 * titles.
 */
package com.shop.iceball.classfooter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.shop.iceball.R;

import java.util.ArrayList;

public class ClassFooterActivity extends FragmentActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classfotter);

        tabLayout = (TabLayout) findViewById(R.id.tab_week);
        viewPager = (ViewPager) findViewById(R.id.page_week);

        ArrayList<Fragment> fragments = new ArrayList<>();

        // Indices 0 to 15 are passed as text. WeekFragment adds one before requesting, so page 0
        // asks for week 1 and page 15 for week 16, and the pager titles them the same way.
        for (int i = 0; i < 16; i++) {
            fragments.add(WeekFragment.newInstance((i + "")));
        }

        viewPager.setAdapter(new WeekPagerAdapter(getSupportFragmentManager(), fragments));
        // Must follow setAdapter, since setupWithViewPager builds one tab per adapter page and
        // labels each from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }

}
