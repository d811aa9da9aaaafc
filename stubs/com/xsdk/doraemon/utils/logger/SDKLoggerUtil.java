/*
 * Stand-in for the XSDK game SDK's logger (not the real library): writes to android.util.Log.
 */
package com.xsdk.doraemon.utils.logger;

import android.util.Log;

public class SDKLoggerUtil {
    private static final SDKLoggerUtil logger = new SDKLoggerUtil();

    public static SDKLoggerUtil getLogger() {
        return logger;
    }

    public void i(String msg) {
        Log.i("XSDK", msg);
    }
}
