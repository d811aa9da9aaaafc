/*
 * Drives the channel adapter StarSDK after SdkManager.initSdk has installed a listener that turns
 * every outcome into a string in results. Each action is followed by run(), which drains the main
 * looper and returns the newest string. The first test goes through login, account switch, pay,
 * logout and exit in that order, because switch and pay follow a login. The second test feeds
 * certification answers through the xsdk.certification system property and records each mapped
 * real-name/age pair.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.os.Looper;

import com.dalrerio.mixsdk.sdk.listeners.EagleCertificationInfoListener;
import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.xsdk.doraemon.event.SDKEventBus;
import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel adapter, its results reaching the plugin's listener through EagleSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class StarSDKTest {
    /**
     * Every listener callback appends here, so the last entry is the latest outcome; account
     * results carry the user id after a single space.
     */
    private final List<String> results = new ArrayList<>();
    private final List<String> certifications = new ArrayList<>();
    private Activity activity;
    private StarSDK star;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(Activity.class);
        SdkManager.initSdk(activity, false, "10001", null, new ISdkListener() {
            public void onInitSuccess() { results.add("init"); }
            public void onInitFail(String errMsg) { results.add("initFail"); }
            public void onLoginSuccess(EagleToken token) { results.add("login " + token.getUserID()); }
            public void onLoginFail(String errMsg) { results.add("loginFail"); }
            public void onLogout() { results.add("logout"); }
            public void onPayCancel() { results.add("payCancel"); }
            public void onPayFail(String errMsg) { results.add("payFail " + errMsg); }
            public void onPayUnknown() { results.add("payUnknown"); }
            public void onPaySuccess() { results.add("paid"); }
            public void onSwitchAccount(EagleToken token) { results.add("switch " + token.getUserID()); }
        });
        // Only the adapter answers the SDK's events here.
        SDKEventBus.getDefault().unregister(SdkManager.getSdk());
        // Clearing after initSdk means the "init" the first test reads at index 0 comes from
        // star.initSDK below, and it is there without any looper idling.
        results.clear();
        star = StarSDK.getInstance();
        star.initSDK();
    }

    /**
     * Callbacks arrive posted to the main looper, so idling it is what delivers them; with nothing
     * recorded, get(-1) throws.
     */
    private String run() {
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void loginSwitchPayAndLogoutReachTheListener() throws Exception {
        assertEquals("init", results.get(0));
        star.login(false);
        String login = run();
        assertTrue(login, login.startsWith("login "));
        star.login(true);
        String switched = run();
        assertTrue(switched, switched.startsWith("switch "));
        // Offsets 6 and 7 are the lengths of "login " and "switch ", which leaves the two user
        // ids, and these must differ.
        assertNotEquals(login.substring(6), switched.substring(7));
        assertTrue(star.showAccountCenter());

        PayParams payParams = new PayParams();
        payParams.setGameOrderID("o1");
        star.pay(payParams);
        // A PayParams with only an order id set is expected to end in onPayFail with this message.
        assertEquals("payFail pay failed.", run());

        star.logout();
        assertEquals("logout", run());
        star.exitSDK();
        run();
        // Exit is checked by the activity finishing, not by a listener string, so the run() result
        // is dropped.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void certificationAnswersAreMappedToRealNameAndAge() throws Exception {
        star.login(false);
        run();
        EagleCertificationInfoListener listener = new EagleCertificationInfoListener() {
            @Override
            public void onResult(EagleCertificationInfo info) {
                certifications.add(info.getRealName() + "/" + info.getAge());
            }
        };
        // A null entry clears the property. The expected pairs, in order: no answer gives 1/30,
        // has_adult 0 gives 1/17, has_adult 1 gives 1/18, an age of 20 gives 0/20, and unparsable
        // text gives -1/-1.
        String[] answers = {null, "{\"has_adult\":0}", "{\"has_adult\":1}", "{\"age\":20}", "not json"};
        for (String answer : answers) {
            if (answer == null) {
                System.clearProperty("xsdk.certification");
            } else {
                System.setProperty("xsdk.certification", answer);
            }
            star.getPlayerCertificationInfo(listener);
            run();
        }
        // System properties are JVM-wide, so leaving this one set would change what later tests
        // receive.
        System.clearProperty("xsdk.certification");
        assertEquals("[1/30, 1/17, 1/18, 0/20, -1/-1]", certifications.toString());
    }
}
