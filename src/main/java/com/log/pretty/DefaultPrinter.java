/*
 * Turns a message and optional format arguments into one text line, puts a fixed notice in its
 * place when that text is null or empty, appends a throwable's stack trace, and hands the line to
 * the settings' adapter at debug priority. init sets the tag and replaces the settings; if log
 * runs first, getSettings creates default ones.
 */
package com.log.pretty;

import android.util.Log;

/**
 * Prints through the adapter of its settings, unless the level is NONE
 */
public class DefaultPrinter implements Printer {
    private static final String DEFAULT_TAG = "PRETTYLOGGER";

    private String tag = DEFAULT_TAG;
    private LogSettings settings;

    @Override
    public LogSettings init(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
        settings = new LogSettings();
        return settings;
    }

    @Override
    public void logObject(Object object) {
        log(null, String.valueOf(object));
    }

    @Override
    public void log(Throwable t, String message, Object... args) {
        LogSettings current = getSettings();
        if (current.getLogLevel() == LogLevel.NONE) {
            return;
        }
        String text = message;
        // With no arguments the message is used as is, so a lone % never reaches String.format.
        if (text != null && args != null && args.length > 0) {
            text = String.format(text, args);
        }
        if (text == null || text.length() == 0) {
            text = "Empty/NULL log message";
        }
        if (t != null) {
            text = text + " : " + Log.getStackTraceString(t);
        }
        current.getLogAdapter().log(Log.DEBUG, tag, text);
    }

    private LogSettings getSettings() {
        if (settings == null) {
            settings = new LogSettings();
        }
        return settings;
    }
}
