package com.dalrerio.mixsdk.sdk.base;

/**
 * Base of a channel adapter; EagleSDK keeps it as the activity callback.
 */
public abstract class BaseChannelSDK {
    public void onPause() {
    }

    public void onResume() {
    }
}
