/*
 * Contract that Logger's static methods forward to: init returns settings, then objects and
 * messages are printed.
 */
package com.log.pretty;

public interface Printer {

    LogSettings init(String tag);

    void logObject(Object object);

    void log(Throwable t, String message, Object... args);
}
