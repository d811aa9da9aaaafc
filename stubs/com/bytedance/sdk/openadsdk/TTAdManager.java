// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    /** The stand-in needs no permission, so there is nothing to ask for. */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAdManager", "requestPermissionIfNecessary: nothing to request");
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
