/*
 * Thin wrapper over the AdSDK singleton. Each ad method forwards its arguments unchanged.
 * isSupportMethod reports each ad type by whether its id is present in the app Config.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.dalrerio.mixsdk.sdk.IPlugin;
import com.mix.app.Config;
import com.mixad.sdk.AdSDK;
import com.mixad.sdk.base.ADListener;
import com.mixad.sdk.base.ISDKListener;
import com.mixad.sdk.base.InnerADListener;

/**
 * The ad plugin (EaglePlatform type 14): passes the ad calls on to the ad SDK.
 */
public class AdPlugin implements IPlugin {
    /**
     * Fetched once, when the plugin is built. Because EaglePlatform keeps one AdPlugin, all its
     * calls reach the same AdSDK object.
     */
    private final AdSDK adSDK = AdSDK.getInstance();

    /**
     * "ad" is always supported; "banner", "interstitial" and "video" only while their id is set
     * and not empty. The ids are read from Config at each call.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // A null methodName throws NullPointerException, because a switch on a String calls
        // hashCode. For example, with BannerId set to "" in Config, "banner" gives false.
        switch (methodName) {
            case "ad":
                return true;
            case "banner":
                return hasId("BannerId");
            case "interstitial":
                return hasId("InterstitialId");
            case "video":
                return hasId("RewardVideoId");
            default:
                return false;
        }
    }

    private boolean hasId(String key) {
        // A null id from Config is treated the same as an empty one.
        String id = Config.getConfig().getString(key);
        return id != null && !id.isEmpty();
    }

    /**
     * The listener hears every event of every ad.
     */
    public void addAdTrackExtListener(InnerADListener listener) {
        adSDK.addInnerADListener(listener);
    }

    public void init(Activity activity, ISDKListener listener) {
        adSDK.init(activity, listener);
    }

    public void showBanner(Activity activity, String aid, RelativeLayout layout, ADListener listener) {
        adSDK.showBanner(activity, aid, layout, listener);
    }

    /**
     * Only the aid is passed, so a caller hides a banner by giving the aid it was shown with.
     */
    public void hideBanner(String aid) {
        adSDK.hideBanner(aid);
    }

    public void loadInterstitial(Activity activity, String aid, ADListener listener) {
        adSDK.loadInterstitial(activity, aid, listener);
    }

    public void showInterstitial(String aid) {
        adSDK.showInterstitial(aid);
    }

    public void loadVideo(Activity activity, String aid, ADListener listener) {
        adSDK.loadVideo(activity, aid, listener);
    }

    public void playVideo(String aid) {
        adSDK.playVideo(aid);
    }
}
