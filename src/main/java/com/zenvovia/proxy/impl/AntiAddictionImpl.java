/*
 * Sits between login and the anti-addiction plugin. A caller sets the callback, then onResult
 * answers it once the player's info arrives, and onLogout sends the plugin its stop method. The
 * constructor links the plugin's logout event to the SDK's logout, so the plugin can end a session
 * on its own.
 */
package com.zenvovia.proxy.impl;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.EagleAntiAddictionPlugin;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.gamesdk.sdk.common.utils.LogUtil;

/**
 * Decides whether a signed-in player may play. A minor goes through the anti-addiction plugin,
 * which checks deep night and the day's play time and starts the heartbeat; anybody else is
 * allowed. When the plugin's tips dialog sends the player away, the SDK logs out.
 */
public class AntiAddictionImpl {
    private final EagleAntiAddictionPlugin plugin;
    /**
     * Each setAntiAddictionListener call replaces it and nothing clears it, so onResult always
     * answers the most recent callback.
     */
    private AntiAdditionCallback listener;

    public AntiAddictionImpl(final DramaSdkImpl sdk) {
        plugin = new EagleAntiAddictionPlugin();
        plugin.registerEvent(new EagleEvent() {
            @Override
            public void onLogout() {
                sdk.logout(EagleSDK.getInstance().getContext());
            }
        });
    }

    public void setAntiAddictionListener(AntiAdditionCallback listener) {
        this.listener = listener;
    }

    /**
     * Answers the listener set for the current login; without one the result is dropped.
     */
    public void onResult(EagleAntiAddictionInfo info) {
        if (listener == null) {
            return;
        }
        // A player who is not a minor is always allowed; for a minor, the plugin's answer to the
        // login method decides: true allows, false refuses with the fixed message.
        if (!info.isMinor() || plugin.isSupportMethod("login")) {
            listener.allow();
        } else {
            LogUtil.d("anti-addiction refuse");
            listener.refuse("根据国家相关法律法规,未成年用户当前无法进入游戏");
        }
    }

    /**
     * Stops the heartbeat of the player who left.
     */
    public void onLogout() {
        plugin.isSupportMethod("stopTimer");
    }

    public interface AntiAdditionCallback {
        void allow();

        void refuse(String content);
    }
}
