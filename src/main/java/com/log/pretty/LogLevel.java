package com.log.pretty;

/**
 * How much the logger prints: FULL prints everything, NONE prints nothing
 */
public enum LogLevel {
    FULL,
    NONE
}
