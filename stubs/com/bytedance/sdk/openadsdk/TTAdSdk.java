// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point: init once from the application, then getAdManager.
 */
public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context) {
        // The context is ignored, unlike the real SDK's init.
        adManager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
