/*
 * Checks that Robolectric starts the manifest's application as AdSdkApplication with
 * TTAdManagerHolder already holding a manager. It also checks that the foreground flag and the
 * registered task lives follow the number of started activities rather than each single activity:
 * the first start fires onStart, and only the last stop fires onStop.
 */
package com.fennetro.mosquito;

import android.app.Activity;

import com.thinkfly.star.CloudLadderApplication;
import com.thinkfly.star.event.ITaskLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkApplicationTest {

    @Test
    public void startTracksTheForegroundForTaskLivesAndReadiesTheAdManager() {
        assertTrue(CloudLadderApplication.getInstance() instanceof AdSdkApplication);
        assertNotNull(TTAdManagerHolder.get());

        final List<String> calls = new ArrayList<>();
        // Registered before any activity exists, so the first activity's start is seen.
        CloudLadderApplication.getInstance().registerTaskLife(new ITaskLife() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(CloudLadderApplication.isForgroundSate);

        first.pause().stop();
        // One activity is still started, so the app stays in the foreground and no stop is fired.
        assertTrue(CloudLadderApplication.isForgroundSate);
        second.pause().stop();
        assertFalse(CloudLadderApplication.isForgroundSate);
        second.start();
        // Three calls: one start for both activities, one stop when the last one stops, and one
        // start again.
        assertEquals("[start, stop, start]", calls.toString());
    }
}
