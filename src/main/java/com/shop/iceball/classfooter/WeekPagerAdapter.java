/*
 * Pages a fixed list of fragments and titles page p as week p+1 in Chinese numerals, such as
 * "第十二周" for position 11. The titles are built once in the constructor by toChineseNumber, which
 * handles 1 to 9999. Pages that leave the pager's range are hidden rather than detached and shown
 * again when requested, so each fragment keeps its view and loaded data.
 */
package com.shop.iceball.classfooter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WeekPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    private ArrayList<String> titles;

    /**
     * Unit names for thousands, hundreds, tens and ones, aligned from the right with a number's
     * digits.
     */
    private static final String[] units = {"千", "百", "十", ""};
    private static char zero = '零';
    private static final char[] digits = {'一', '二', '三', '四', '五', '六', '七', '八', '九'};


    public WeekPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        titles = new ArrayList<>();
        // Counting starts at 1, so each page's label is one more than its index.
        for (int i = 1; i <= fragments.size(); i++) {
            titles.add("第" + toChineseNumber(i) + "周");
            Log.e("TAG", toChineseNumber(i));
        }


    }

    /**
     * Maps '0' to the zero numeral and '1' to '9' to digits[0] to digits[8]; any other char comes
     * back unchanged.
     */
    private char toChineseDigit(char digit) {
        if (digit == '0') {
            digit = zero;
        } else if (digit > '0' && digit <= '9') {
            digit = digits[digit - '0' - 1];
        }
        return digit;
    }


    /**
     * Converts digit by digit, then tidies the zeros. For 105: '1' takes unit index 0+(4-3)=1,
     * giving "一百"; '0' adds a zero; '5' takes unit index 3, which is empty; the result is "一百零五".
     * A number with more than four digits would index units below 0.
     */
    private String toChineseNumber(Integer number) {
        char[] digitArray = (number + "").toCharArray();
        int prefixLength = digitArray.length;
        int suffixLength = units.length;
        String result = "";

        // Converts each digit, appending its unit when the digit is nonzero.
        for (int i = 0; i < prefixLength; ++i) {
            if (digitArray[i] != '0') {
                result += toChineseDigit(digitArray[i]) + units[i + (suffixLength - prefixLength)];
                // Matches only for 10 to 19, where a leading "一十" is shortened to "十"; so 12
                // becomes "十二", and 10 becomes "十" once its trailing zero is dropped.
                if (result.equals("一十")) {
                    result = "十";
                }
            } else {
                result += toChineseDigit(digitArray[i]);
            }
        }
        // Runs of zeros collapse to one, then a trailing zero is removed: 1000 goes from "一千零零零"
        // to "一千零" to "一千".
        result = result.replaceAll(zero + "+", zero + "");
        result = result.replaceAll(zero + "$", "");

        return result;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hide the fragment instead of destroying it
        Fragment fragment = fragments.get(position);
        // Because super.destroyItem is not called, the fragment stays added to the manager and
        // keeps its view and data while off screen.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem returns the fragment already added for this position, or adds
        // getItem's fragment the first time. The show then undoes any hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Show the existing fragment
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }
}
