/*
 * Checks that WXPayEntryActivity, started with an empty Intent, is already finishing once start
 * returns.
 */
package com.shop.iceball.wxapi;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.shop.iceball.AppHarness.start;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void showsItsPageAndClosesItself() {
        assertTrue(start(WXPayEntryActivity.class, new Intent()).isFinishing());
    }
}
