/*
 * Looks up the settings through the EagleSDK singleton on every call instead of caching them.
 */
package com.mix.app;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.SDKParams;

/**
 * The ad settings: the same SDKParams that EagleSDK reads.
 */
public class Config {
    public static SDKParams getConfig() {
        return EagleSDK.getInstance().getSDKParams();
    }
}
