/*
 * logd writes the message as a debug log line under the EagleSDK tag; no toast is shown.
 */
package com.dalrerio.mixsdk.sdk;

import com.dalrerio.mixsdk.sdk.log.Log;

public class ToastUtil {
    public static void logd(String msg) {
        Log.d("EagleSDK", msg);
    }
}
