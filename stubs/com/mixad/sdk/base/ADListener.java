// Plain stand-in for the mixad ad SDK (com.mixad.sdk), not the real library.
package com.mixad.sdk.base;

/**
 * Callbacks of one banner, interstitial or video ad. The play callbacks concern videos only, so
 * they do nothing unless overridden.
 */
public abstract class ADListener {
    public abstract void onAdClick();

    public abstract void onAdClosed();

    public abstract void onAdFailed(String msg);

    public abstract void onAdReady();

    public abstract void onAdShow();

    public void playStarted() {
    }

    public void playCompleted() {
    }

    public void playError(String msg) {
    }
}
