/*
 * Base class with no-op hooks for every SDK call, including activity lifecycle and permission
 * results. SdkManager stores a DramaSdkImpl through this type, so only overridden methods do any
 * work.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.help.SdkConfig;

import java.util.Map;

/**
 * Base of an SDK implementation: every call the plugin makes, doing nothing until an
 * implementation overrides it.
 */
public class DefaultDrama {

    public void initSdk(Activity activity, String channel, Map<String, String> extInfo, ISdkListener listener) {
    }

    public ISdkListener getSdkListener() {
        // The base keeps no listener, so callers must allow for null unless a subclass keeps the
        // one passed to initSdk.
        return null;
    }

    /**
     * The channel of the settings (Eagle_Channel); null when it is not set.
     */
    public String getChannelId() {
        // Unlike the other methods, this one works in the base: it reads the Eagle_Channel key
        // from the settings and needs no initSdk.
        return SdkConfig.getConfig("Eagle_Channel");
    }

    public boolean isSupport(String methodName) {
        // Every method counts as unsupported unless a subclass overrides this.
        return false;
    }

    public void login(Activity activity) {
    }

    public void switchLogin(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void pay(Activity activity, PayParams payParams) {
    }

    public void submitExtraData(UserExtraData userExtraData) {
    }

    public void exitSdk(Activity activity) {
    }

    /**
     * The lifecycle and result hooks below use the Activity callback signatures and do nothing
     * here.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
