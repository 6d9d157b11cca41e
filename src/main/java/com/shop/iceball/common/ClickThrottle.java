/*
 * Detects a repeat click of the same key within a time window, using static state shared by every
 * caller.
 */
package com.shop.iceball.common;

/**
 * 避免重复点击
 */
public class ClickThrottle {

    private static long lastClickTime = 0;
    private static long intervalMillis = 800;
    private static int lastKey = -1;

    public static boolean isRepeatedClick() {
        return isRepeatedClick(-1, intervalMillis);
    }

    /**
     * A click is repeated only when its key matches the last accepted one. A rejected click does
     * not reset the timer: for key -1, clicks at 0 and 900 ms pass, and one at 500 ms fails.
     */
    public static boolean isRepeatedClick(int key, long intervalMillisTmp) {
        long currentClickTime = System.currentTimeMillis();
        long intervalTime = currentClickTime - lastClickTime;
        // lastClickTime starts at 0, so the first call always passes; a different key also passes
        // and takes over.
        if (lastKey == key && lastClickTime > 0 && intervalTime < intervalMillisTmp) {
            return true;
        }

        lastClickTime = currentClickTime;
        lastKey = key;
        return false;
    }

}
