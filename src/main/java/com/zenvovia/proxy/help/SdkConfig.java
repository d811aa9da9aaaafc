package com.zenvovia.proxy.help;

import com.dalrerio.mixsdk.sdk.EagleSDK;

/**
 * The proxy's view of the SDK settings (EagleSDK's SDKParams).
 */
public class SdkConfig {
    public static String getConfig(String key) {
        return EagleSDK.getInstance().getSDKParams().getString(key);
    }
}
