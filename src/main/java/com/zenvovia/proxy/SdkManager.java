/*
 * Static entry point that lazily creates one DramaSdkImpl, forwards initSdk to it, and records
 * whether init returned without throwing.
 */
package com.zenvovia.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovia.proxy.impl.DefaultDrama;
import com.zenvovia.proxy.impl.DramaSdkImpl;

import java.util.Map;

/**
 * Holds the SDK implementation. getSdkStatus() is 0 until initSdk has run through.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    private static DefaultDrama sdk;
    /**
     * Starts at 0 and becomes 1 once an init call has returned; a later failed init does not set
     * it back to 0.
     */
    private static int sdkStatus = 0;

    /**
     * The appId is handed on as the SDK's channel. An init that throws is reported through
     * onInitFail and leaves the status at 0.
     */
    public static void initSdk(Activity activity, boolean isTestServer, String appId, Map<String, String> extInfo, ISdkListener listener) {
        // isTestServer is only logged here; the implementation never receives it.
        Log.d(TAG, "initSdk appId:" + appId + " isTestServer:" + isTestServer);
        // The implementation is created once and reused by later initSdk calls.
        if (sdk == null) {
            sdk = new DramaSdkImpl();
        }
        try {
            sdk.initSdk(activity, appId, extInfo, listener);
            sdkStatus = 1;
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; the listener gets the exception's message, which
            // may be null.
            Log.e(TAG, "initSdk failed", e);
            listener.onInitFail(e.getMessage());
        }
    }

    public static int getSdkStatus() {
        return sdkStatus;
    }

    public static DefaultDrama getSdk() {
        return sdk;
    }
}
