/*
 * Stand-in for the XSDK game SDK's log helper (not the real library): writes to android.util.Log.
 */
package com.gamesdk.sdk.common.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("XSDK", msg);
    }

    public static void e(String msg) {
        Log.e("XSDK", msg);
    }
}
