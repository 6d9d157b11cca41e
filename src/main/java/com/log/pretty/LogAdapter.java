package com.log.pretty;

/**
 * Where the printed lines go
 */
public interface LogAdapter {

    void log(int priority, String tag, String message);
}
