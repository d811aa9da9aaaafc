/*
 * Tells whether the running device's API level is at least a given release, by comparing
 * Build.VERSION.SDK_INT with the named version codes.
 */
package com.calbetor.archer.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class AndroidVersionCheckUtils {

    /** Android 2.2 (API 8) 及以上 */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /** Android 2.3 (API 9) 及以上 */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
