/*
 * Static get and put over one private SharedPreferences file, fetched from the application
 * singleton on every call.
 */
package com.dalrerio.mixsdk.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.thinkfly.star.CloudLadderApplication;

/**
 * Key-value store of the SDK, in the application's shared preferences.
 */
public class StoreUtils {
    private static final String NAME = "eagle_sdk_store";

    private static SharedPreferences getPreferences() {
        // The CloudLadderApplication instance must already exist. The same name always gives the
        // same preferences object.
        return CloudLadderApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not stored.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right afterwards already sees
        // the new value in memory.
        getPreferences().edit().putString(key, value).apply();
    }
}
