/*
 * Passes every line straight to android.util.Log.println with the caller's priority, tag and
 * message unchanged.
 */
package com.log.pretty;

import android.util.Log;

/**
 * Writes every line to android.util.Log
 */
public class DefaultLogAdapter implements LogAdapter {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
