/*
 * Static wrapper around the ad SDK's init and manager lookup; init must run before get, and init
 * hands the SDK the application context rather than the context it was given.
 */
package com.fennetro.mosquito;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the TT ad SDK: AdSdkApplication inits it at start, SeiyaAD gets the manager from it.
 */
public class TTAdManagerHolder {
    public static void init(Context context) {
        TTAdSdk.init(context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
