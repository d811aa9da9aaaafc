/*
 * Robolectric tests for the ad actions. Each test starts a PluginHost, calls initAd, runs an ad
 * action and compares the ad events fired afterwards. The tests check the support flags, where the
 * banner sits in the view tree, the order of show, complete and close events, the tracking events
 * of one interstitial, and that blank ad ids switch every ad off.
 */
package BrareRix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.SDKParams;

import example.PluginHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The ad actions through the Cordova host, as the web page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SeiyaADTest {
    /**
     * Settings keys of the three ad ids; the last test blanks them to turn ad support off.
     */
    private static final String[] ID_KEYS = {"BannerId", "InterstitialId", "RewardVideoId"};

    private PluginHost host;

    private void startWithAds() {
        host = PluginHost.start();
        // The initAd callback is always the first host line, so tests read events from index 1.
        host.exec("initAd", "[]");
    }

    /** The ad events fired since the given line, tracking events left out. */
    private List<String> adEvents(int from) {
        List<String> out = new ArrayList<>();
        // subList runs from the given index to the current end, so events from earlier actions are
        // skipped.
        for (String line : host.lines().subList(from, host.lines().size())) {
            if (line.startsWith("event ") && !line.startsWith("event onAdTrackResult ")) {
                out.add(line);
            }
        }
        return out;
    }

    private static String event(String name, String adType) {
        return "event " + name + " {\"adtype\":\"" + adType + "\",\"msg\":\"\"}";
    }

    private static String flags(boolean on) {
        // The flags object is sent as a JSON string, so it is quoted and escaped inside the
        // callback line; with on true, the inner text reads banner true, interstitial true, video
        // true.
        return "callback initAd OK " + JSONObject.quote("{\"banner\":" + on + ",\"interstitial\":" + on + ",\"video\":" + on + "}");
    }

    private static TextView findBanner(View view) {
        // The banner is recognised as a TextView whose text is AD; contentEquals compares the
        // CharSequence directly.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first search that returns the first match among the children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findBanner(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void initAdAnswersSupportFlags() {
        startWithAds();
        assertEquals(Arrays.asList(flags(true)), host.lines());
    }

    @Test
    public void bannerGoesIntoTheContainerAndHides() {
        startWithAds();
        host.exec("showBannerAd", "[]");
        assertEquals(Arrays.asList(event("onADShowd", "banner")), adEvents(1));
        View content = host.activity().findViewById(android.R.id.content);
        TextView banner = findBanner(content);
        assertNotNull(banner);
        assertTrue(banner.getParent() instanceof RelativeLayout);
        // The banner must sit in a RelativeLayout added directly to the activity's content view.
        assertSame(content, banner.getParent().getParent());
        assertTrue(banner.isShown());

        host.exec("hideBannerAd", "[]");
        assertNull(banner.getParent());
        // Hiding detaches the banner and adds a close event after the show event.
        assertEquals(Arrays.asList(event("onADShowd", "banner"), event("onADClosed", "banner")), adEvents(1));
    }

    @Test
    public void interstitialShowsWhenReadyThenCloses() {
        startWithAds();
        host.exec("showInterstitialAd", "[]");
        // Show and close both happen within the one exec, so the interstitial needs no separate
        // close call.
        assertEquals(Arrays.asList(event("onADShowd", "interstitial"), event("onADClosed", "interstitial")), adEvents(1));
    }

    @Test
    public void showVideoAdLoadsAndPlays() {
        startWithAds();
        host.exec("showVideoAd", "[]");
        assertEquals(Arrays.asList(event("onADShowd", "video"), event("onVideoADComoleted", "video"), event("onADClosed", "video")), adEvents(1));
    }

    @Test
    public void loadVideoADReportsLoaded() {
        startWithAds();
        host.exec("loadVideoAD", "[]");
        // Loading reports only onVideoLoaded and shows nothing.
        assertEquals(Arrays.asList(event("onVideoLoaded", "video")), adEvents(1));
    }

    @Test
    public void playVideoADPlaysTheRewardVideo() {
        startWithAds();
        host.exec("playVideoAD", "[]");
        assertEquals(Arrays.asList(event("onADShowd", "video"), event("onVideoADComoleted", "video"), event("onADClosed", "video")), adEvents(1));
    }

    @Test
    public void everyAdEventIsTracked() throws Exception {
        startWithAds();
        host.exec("showInterstitialAd", "[]");
        List<String> kinds = new ArrayList<>();
        for (String line : host.lines()) {
            if (line.startsWith("event onAdTrackResult ")) {
                JSONObject track = new JSONObject(line.substring("event onAdTrackResult ".length()));
                kinds.add(track.getString("adtype"));
                assertEquals("interstitial", track.getJSONObject("data").getString("type"));
                // Every tracking payload must carry the interstitial type, and an aid made of that
                // type joined to 10001.
                assertEquals("interstitial_10001", track.getJSONObject("data").getString("aid"));
            }
        }
        // These four kinds must appear in this order for one interstitial show.
        assertEquals(Arrays.asList("adLoad", "adReady", "adShow", "adClosed"), kinds);
    }

    @Test
    public void adsWithoutIdAreNotSupported() {
        SDKParams params = EagleSDK.getInstance().getSDKParams();
        // The original ids are saved and restored in finally, because the edit is made on the
        // settings returned by the EagleSDK singleton.
        String[] saved = new String[ID_KEYS.length];
        for (int i = 0; i < ID_KEYS.length; i++) {
            saved[i] = params.getString(ID_KEYS[i]);
            params.put(ID_KEYS[i], "");
        }
        try {
            startWithAds();
            assertEquals(flags(false), host.lines().get(0));
            List<String> types = new ArrayList<>();
            for (String action : new String[]{"showBannerAd", "showInterstitialAd", "showVideoAd", "loadVideoAD"}) {
                // Events are counted from the line count before each action, so exactly one
                // failure event must follow it.
                int from = host.lines().size();
                host.exec(action, "[]");
                List<String> events = adEvents(from);
                assertEquals(action, 1, events.size());
                assertTrue(action, events.get(0).startsWith("event onADFailed ") && events.get(0).contains("不支持"));
                // Pulls the adtype value out of the event line; loadVideoAD reports as video as
                // well.
                types.add(events.get(0).replaceAll(".*\"adtype\":\"(\\w+)\".*", "$1"));
            }
            assertEquals(Arrays.asList("banner", "interstitial", "video", "video"), types);
        } finally {
            for (int i = 0; i < ID_KEYS.length; i++) {
                params.put(ID_KEYS[i], saved[i]);
            }
        }
    }
}
