/*
 * Runs the plugin's login action through PluginHost with a faked local hour and certification
 * answer. The outcome is read from the host's last recorded line and from the latest Robolectric
 * dialog. Each test starts a new host and calls init, so login always meets an initialised SDK.
 * The tests cover four cases: a daytime minor is let in and online time is stored under the user
 * id; a minor at 23:00 gets a refusal dialog whose button logs out; a tips dialog moves to a new
 * activity; and a stored time two hours past midnight gets a minor refused.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.plugin.addiction.AntiAddictionManager;
import com.dalrerio.mixsdk.sdk.plugin.addiction.DialogHelper;
import com.dalrerio.mixsdk.sdk.plugin.addiction.TimeUtils;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;

import example.PluginHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A minor's login from the plugin's login action, through the anti-addiction check.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionImplTest {
    /**
     * real_name_switch 3 with has_adult 0 is refused at night, while switch 1 with the same flag
     * is not.
     */
    private static final String MINOR = "{\"real_name_switch\":3,\"has_adult\":0,\"identity\":\"x\"}";
    private PluginHost host;

    @Before
    public void setUp() {
        host = PluginHost.start();
        host.exec("init", "[false,\"10001\",{}]");
    }

    @After
    public void tearDown() {
        System.clearProperty("xsdk.certification");
        // The tips dialog is kept across tests; one still showing is closed with its test.
        DialogHelper.resetStatus();
    }

    /** Moves the default time zone so that the local time now is at the given hour. */
    private static void setLocalHour(int hour) {
        // Whole hours since the epoch, taken mod 24, give the current UTC hour.
        int utcHour = (int) ((System.currentTimeMillis() / 3600000) % 24);
        // Java's % keeps the sign, so adding 24 and taking % again yields 0 to 23; for hour 12 at
        // 20 UTC, (12 - 20) % 24 is -8, which becomes 16.
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        // Offsets above 12 become negative, so 16 becomes GMT-08:00; the zones used run from
        // GMT-11 to GMT+12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    private String login() {
        host.exec("login", "[]");
        // The plugin's answer to login is the newest line, either the login event or the failure
        // event.
        List<String> lines = host.lines();
        return lines.get(lines.size() - 1);
    }

    /**
     * Walks the views depth-first and adds each TextView's text followed by '|', so button labels
     * are included as well, since Button is a TextView.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Depth-first search that returns the first Button it meets, or null when there is none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void minorInTheDaytimeIsLetInAndTheHeartbeatStoresOnlineTime() throws Exception {
        setLocalHour(12);
        System.setProperty("xsdk.certification", MINOR);
        String line = login();
        assertTrue(line, line.startsWith("event onLoginResult "));
        // The payload after the event name is JSON, and its userID is the key the online time is
        // stored under.
        String uid = "" + new JSONObject(line.substring("event onLoginResult ".length())).getLong("userID");

        // The time is written off the test thread, so this polls every 100 ms for up to 5 s until
        // a value appears.
        for (int i = 0; i < 50 && StoreUtils.getString(uid).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(TimeUtils.isToday(Long.parseLong(StoreUtils.getString(uid))));

        // A heartbeat under a fresh key must also write a time that falls today.
        AntiAddictionManager.getInstance().startHeartBeat(host.activity(), "next");
        for (int i = 0; i < 50 && StoreUtils.getString("next").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(TimeUtils.isToday(Long.parseLong(StoreUtils.getString("next"))));
    }

    @Test
    public void minorAtDeepNightIsRefusedAndTheTipsButtonLogsOut() {
        setLocalHour(23);
        System.setProperty("xsdk.certification", "{\"real_name_switch\":1,\"has_adult\":0}");
        assertTrue(login().startsWith("event onLoginResult "));
        // getLatestDialog is null when no dialog has been shown yet, hence the null check.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("xsdk.certification", MINOR);
        assertTrue(login().startsWith("event onLoginFail "));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        // The refusal dialog's text must include 22:00.
        assertTrue(text(content).contains("22:00"));

        // The first Button in the dialog is the one that logs out; idling lets the logout event
        // reach the recorded lines.
        button(content).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertEquals("event onLogout \"注销成功\"", host.lines().get(host.lines().size() - 1));
    }

    @Test
    public void aTipAfterItsActivityIsGoneIsShownInTheNewOne() {
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        // The tips are shown on an activity that is then destroyed; resetStatus clears the kept
        // dialog before the new activity asks.
        DialogHelper.getInstance().showDeepNightTips(gone.get());
        gone.pause().stop().destroy();
        DialogHelper.resetStatus();
        Activity now = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper.getInstance().showDeepNightTips(now);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity it was shown for, so its base must be the new
        // activity.
        assertSame(now, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void minorWhoseDailyTimeIsUsedUpIsRefused() throws Exception {
        setLocalHour(12);
        // No property is set here, and the substring below relies on this login succeeding; its
        // only purpose is to learn the user id.
        String line = login();
        String uid = "" + new JSONObject(line.substring("event onLoginResult ".length())).getLong("userID");
        host.exec("logout", "[]");

        // Stores a time two hours past today's local midnight under the id, the key the heartbeat
        // writes. For a minor at noon, this must now refuse the login with a dialog that contains
        // 1.5小时.
        StoreUtils.putString(uid, "" + (TimeUtils.getZeroTimeMillis() + 2 * 3600000L));
        System.setProperty("xsdk.certification", MINOR);
        assertTrue(login().startsWith("event onLoginFail "));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.5小时"));
    }
}
