// Plain stand-in for the mixad ad SDK (com.mixad.sdk), not the real library.
package com.mixad.sdk.ad;

import com.mixad.sdk.AdSDK;

/**
 * Describes one ad in the tracking callbacks.
 */
public interface IAd {
    String getPid();

    String getSpaceId();

    AdSDK.AdType getAdType();
}
