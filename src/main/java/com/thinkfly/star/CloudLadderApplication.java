/*
 * Counts started activities to derive an app-wide foreground state. When the count goes from 0 to
 * 1, the static flag is set and every registered listener's onStart runs; when it goes from 1 to
 * 0, the flag is cleared and onStop runs. Listeners join through registerTaskLife, and getInstance
 * returns null until onCreate has stored the instance.
 */
package com.thinkfly.star;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.thinkfly.star.event.ITaskLife;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks whether one of the app's activities is started, and tells the registered ITaskLife
 * objects when the app comes to the foreground or leaves it.
 */
public class CloudLadderApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static CloudLadderApplication instance;
    public static boolean isForgroundSate = false;

    private final List<ITaskLife> taskLives = new ArrayList<>();
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; when one activity opens another,
     * the new one starts before the old one stops, so the count goes 1, 2, 1 and no transition
     * fires.
     */
    private int startedActivities = 0;

    public static CloudLadderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public void registerTaskLife(ITaskLife taskLife) {
        // A listener that is already registered, by equals, is not added again, so each listener
        // is told once per transition.
        if (!taskLives.contains(taskLife)) {
            taskLives.add(taskLife);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            isForgroundSate = true;
            // The loop runs over a copy, so a listener that registers another during its callback
            // cannot cause a ConcurrentModificationException.
            for (ITaskLife taskLife : new ArrayList<>(taskLives)) {
                taskLife.onStart();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            isForgroundSate = false;
            for (ITaskLife taskLife : new ArrayList<>(taskLives)) {
                taskLife.onStop();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
