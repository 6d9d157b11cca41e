/*
 * Sends the refresh broadcast through the application context and passes once the receiver of that
 * action shows the expected toast; awaitToast runs the main looper, where delivery happens, and
 * fails after fifteen seconds.
 */
package com.shop.iceball.app;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.shop.iceball.AppHarness.awaitToast;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void weChatsRefreshBroadcastReachesTheManifestsReceiverWhichRegistersTheApp() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        awaitToast("广播--将该app注册到微信");
    }
}
