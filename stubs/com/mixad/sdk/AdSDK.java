// Plain stand-in for the mixad ad SDK (com.mixad.sdk), not the real library: only what AdPlugin
// calls. No network and no images; every callback is posted to the main thread.
package com.mixad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixad.sdk.ad.IAd;
import com.mixad.sdk.base.ADListener;
import com.mixad.sdk.base.ISDKListener;
import com.mixad.sdk.base.InnerADListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSDK {
    private static final String TAG = "AdSDK";
    /** How long an interstitial stays up, or a video plays, before it closes. */
    private static final long AD_MILLIS = 500;

    public enum AdType {
        BANNER("banner"),
        INTERSTITIAL("interstitial"),
        VIDEO("video");

        public final String type;

        AdType(String type) {
            this.type = type;
        }
    }

    private static AdSDK instance;

    private final List<InnerADListener> innerListeners = new ArrayList<>();
    /** Banners on screen, by id. */
    private final Map<String, Slot> banners = new HashMap<>();
    /** Loaded interstitials and videos waiting to be shown, by type and id. */
    private final Map<String, Slot> loaded = new HashMap<>();

    public static synchronized AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }

    public void init(Activity activity, final ISDKListener listener) {
        post(listener::onSuccess, 0);
    }

    public void addInnerADListener(InnerADListener listener) {
        innerListeners.add(listener);
    }

    /**
     * Puts a plain "AD" bar at the bottom of the layout: load, ready, then shown. A click on it
     * reports a click.
     */
    public void showBanner(final Activity activity, final String aid, final RelativeLayout layout, final ADListener listener) {
        final Slot slot = new Slot(AdType.BANNER, aid, listener);
        post(() -> {
            track(l -> l.adLoad(slot.ad));
            listener.onAdReady();
            track(l -> l.adReady(slot.ad));

            removeBanner(banners.remove(aid));
            TextView view = new TextView(activity);
            view.setText("AD");
            view.setTextSize(18);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x1f, 0x4e, 0x79));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> {
                listener.onAdClick();
                track(l -> l.adClicked(slot.ad));
            });
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(view, params);
            slot.view = view;
            banners.put(aid, slot);

            listener.onAdShow();
            track(l -> l.adShow(slot.ad));
        }, 0);
    }

    public void hideBanner(final String aid) {
        post(() -> {
            Slot slot = banners.remove(aid);
            if (slot == null) {
                Log.d(TAG, "hideBanner: no banner shown for " + aid);
                return;
            }
            removeBanner(slot);
            slot.listener.onAdClosed();
            track(l -> l.adClosed(slot.ad));
        }, 0);
    }

    public void loadInterstitial(Activity activity, String aid, ADListener listener) {
        load(new Slot(AdType.INTERSTITIAL, aid, listener));
    }

    /** Shown, then closed a moment later. */
    public void showInterstitial(String aid) {
        final Slot slot = loaded.remove(key(AdType.INTERSTITIAL, aid));
        if (slot == null) {
            Log.d(TAG, "showInterstitial: nothing loaded for " + aid);
            return;
        }
        post(() -> {
            slot.listener.onAdShow();
            track(l -> l.adShow(slot.ad));
        }, 0);
        post(() -> {
            slot.listener.onAdClosed();
            track(l -> l.adClosed(slot.ad));
        }, AD_MILLIS);
    }

    public void loadVideo(Activity activity, String aid, ADListener listener) {
        load(new Slot(AdType.VIDEO, aid, listener));
    }

    /** Shown and started, then completed and closed a moment later. Each load plays once. */
    public void playVideo(String aid) {
        final Slot slot = loaded.remove(key(AdType.VIDEO, aid));
        if (slot == null) {
            Log.d(TAG, "playVideo: nothing loaded for " + aid);
            return;
        }
        post(() -> {
            slot.listener.onAdShow();
            track(l -> l.adShow(slot.ad));
            slot.listener.playStarted();
            track(l -> l.playStarted(slot.ad));
        }, 0);
        post(() -> {
            slot.listener.playCompleted();
            track(l -> l.playCompleted(slot.ad));
            slot.listener.onAdClosed();
            track(l -> l.adClosed(slot.ad));
        }, AD_MILLIS);
    }

    /** Loading always succeeds: the ad is kept, then load and ready are reported. */
    private void load(final Slot slot) {
        post(() -> {
            loaded.put(key(slot.ad.getAdType(), slot.ad.getSpaceId()), slot);
            track(l -> l.adLoad(slot.ad));
            slot.listener.onAdReady();
            track(l -> l.adReady(slot.ad));
        }, 0);
    }

    private void removeBanner(Slot slot) {
        if (slot != null && slot.view != null && slot.view.getParent() != null) {
            ((ViewGroup) slot.view.getParent()).removeView(slot.view);
        }
    }

    private static String key(AdType type, String aid) {
        return type.type + ":" + aid;
    }

    private void track(TrackCall call) {
        for (InnerADListener listener : new ArrayList<>(innerListeners)) {
            call.on(listener);
        }
    }

    private static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private interface TrackCall {
        void on(InnerADListener listener);
    }

    /** One ad: its description, its listener and, for a banner, its view. */
    private static class Slot {
        final IAd ad;
        final ADListener listener;
        TextView view;

        Slot(final AdType type, final String aid, ADListener listener) {
            this.listener = listener;
            this.ad = new IAd() {
                @Override
                public String getPid() {
                    return "pid_" + aid;
                }

                @Override
                public String getSpaceId() {
                    return aid;
                }

                @Override
                public AdType getAdType() {
                    return type;
                }
            };
        }
    }
}
