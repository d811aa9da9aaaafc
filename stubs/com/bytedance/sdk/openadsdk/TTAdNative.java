// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Always succeeds, on the main thread: the ad is handed over, then reported cached.
     */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        // Never calls onError, unlike the real SDK, whose network loads can fail.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            handler.post(listener::onRewardVideoCached);
        });
    }
}
