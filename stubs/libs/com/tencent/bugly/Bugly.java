// Stands in for Tencent Bugly (com.tencent.bugly.Bugly): a small stand-in written for this project.
// No crash-reporting service is rebuilt here (the real SDK cannot run in the Robolectric host): init does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
