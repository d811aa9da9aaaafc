/*
 * Lazily created singleton whose time method returns the wall clock unchanged.
 */
package com.thinkfly.plugins.coludladder.utils;

/**
 * The current time for play-time rules.
 */
public class FixTimeUtils {
    private static FixTimeUtils instance;

    public static FixTimeUtils getInstance() {
        if (instance == null) {
            instance = new FixTimeUtils();
        }
        return instance;
    }

    public long getCurrentTimeMillisWithFix() {
        // No correction is added: the value is the device clock's epoch milliseconds as is.
        return System.currentTimeMillis();
    }
}
