/*
 * Builds BuglyPluginImpl on a Robolectric activity and calls each IBuglyPlugin method once. It
 * checks the line logged during construction, a round trip through the user data map, the scene
 * tag, the user id that an uninitialised Bugly does not keep, and that the logger is one shared
 * instance.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.IBuglyPlugin;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuglyPluginImplTest {

    @Test
    public void callsReachBugly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IBuglyPlugin bugly = new BuglyPluginImpl(activity);
        // ShadowLog keeps every log call, so the line logged inside the constructor can still be
        // found after it returns.
        assertTrue(ShadowLog.getLogsForTag("BuglyPlugin").stream().anyMatch(l -> l.msg.equals("bulgy channel--->10001")));

        bugly.putUserData(activity, "level", "7");
        assertTrue(bugly.containsUserDataKey(activity, "level"));
        assertEquals(Set.of("level"), bugly.getAllUserDataKeys(activity));
        assertEquals(1, bugly.getUserDatasSize(activity));
        // removeUserData returns the value it removed, and the key is gone afterwards.
        assertEquals("7", bugly.removeUserData(activity, "level"));
        assertFalse(bugly.containsUserDataKey(activity, "level"));

        bugly.setUserSceneTag(activity, 42);
        assertEquals(42, bugly.getUserSceneTagId(activity));
        // Without an app id Bugly stays uninitialised: the user id is not kept, the exception is dropped.
        bugly.setUserId("player-1");
        assertEquals("unknown", bugly.getUserId());
        bugly.postCatchedException(new IllegalStateException("caught"));

        IBuglyPlugin.IBuglyLoger logger = bugly.getBuglyLogger();
        // Two calls must give the very same logger object.
        assertSame(logger, bugly.getBuglyLogger());
        logger.e("tag", "message");
    }
}
