// Plain stand-in for the mixad ad SDK (com.mixad.sdk), not the real library.
package com.mixad.sdk.base;

import com.mixad.sdk.ad.IAd;

/**
 * Tracking listener: hears every event of every ad, with the ad it concerns.
 */
public interface InnerADListener {
    void adFailed(IAd ad, String msg);

    void adLoad(IAd ad);

    void adShow(IAd ad);

    void adClosed(IAd ad);

    void adClicked(IAd ad);

    void playStarted(IAd ad);

    void playCompleted(IAd ad);

    void playError(IAd ad, String msg);

    void adReady(IAd ad);
}
