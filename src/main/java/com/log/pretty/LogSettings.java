/*
 * Mutable print settings for the logger, all with defaults. setLogLevel returns the same object so
 * calls can be chained after init; the other values are only read here.
 */
package com.log.pretty;

/**
 * Holds the settings used when printing logs
 */

public final class LogSettings {
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;

    private LogAdapter logAdapter;
    private LogLevel logLevel = LogLevel.FULL;

    public int getMethodCount() {
        return methodCount;
    }


    /**
     * Returns this rather than a copy, so chained calls change the settings object the printer
     * holds.
     */
    public LogSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public LogAdapter getLogAdapter() {
        // The default adapter is created lazily on first request and then reused, so this never
        // returns null.
        if (logAdapter == null) {
            logAdapter = new DefaultLogAdapter();
        }
        return logAdapter;
    }
}
