// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    /** How long the video plays before it completes. */
    private static final long PLAY_MILLIS = 500;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in's ads are no app ads: nothing is downloaded, so this listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Shown, then a moment later: video complete, reward verified (the slot's reward), closed.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScenes) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // Nothing is drawn and no activity opens, unlike the real SDK, which plays the video full
        // screen.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(l::onAdShow);
        handler.postDelayed(() -> {
            l.onVideoComplete();
            l.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName(), 0, "");
            l.onAdClose();
        }, PLAY_MILLIS);
    }
}
