/*
 * Anti-addiction plugin whose support check also does the work for the named method. For "login"
 * it runs the online-time check and starts the heartbeat, for "logout" it logs out of
 * AntiAddictionManager, and for "stopTimer" it stops the heartbeat and clears the manager.
 * registerEvent hands an EagleEvent to the same manager.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.addiction.AntiAddictionManager;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;

public class EagleAntiAddictionPlugin implements IPlugin {
    private final static String TAG = "AntiAddictionPlugin";
    private long currentTimeMillis;

    @Override
    public boolean isSupportMethod(String methodName) {

        // A null or empty name returns false. Any other name except "login" returns true after its
        // side effect, if it has one.
        if (!TextUtils.isEmpty(methodName)) {
            switch (methodName) {
                case "login":
                    /**增加防沉迷*/
                    String seiyaUid = StoreUtils.getString("seiya_uid");
                    // Login returns true only when a stored seiya_uid exists and
                    // checkGameOnlineTime returns false, and only then does the heartbeat start.
                    // It returns false if the uid is missing or the check returns true.
                    if (!TextUtils.isEmpty(seiyaUid)) {
                        Log.i(TAG, ":" + seiyaUid);
                        /**防沉迷登录*/
                        AntiAddictionManager.getInstance().init(StoreUtils.getString("seiya_appid"));
                        if (!AntiAddictionManager.getInstance().checkGameOnlineTime(EagleSDK.getInstance().getContext(), seiyaUid)) {
                            //玩家不受限制，启动心跳
                            AntiAddictionManager.getInstance().startHeartBeat(EagleSDK.getInstance().getContext(), seiyaUid);
                            return true;
                        }
                    }
                    return false;
                case "logout":
                    /**退出*/
                    AntiAddictionManager.getInstance().logout();
                    break;
                case "stopTimer":
                    // The heartbeat is stopped before the manager's state is cleared.
                    AntiAddictionManager.getInstance().stopHeartBeat();
                    AntiAddictionManager.getInstance().clear();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    public void registerEvent(EagleEvent eventCenter) {
        AntiAddictionManager.getInstance().registerEvent(eventCenter);
    }
}
