/*
 * Stand-in for the XSDK game SDK's configuration (not the real library): game settings by name.
 */
package com.gamesdk.sdk.common.config;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {
    private static final Map<String, String> gameConfig = new HashMap<>();

    public static void setGameConfig(String key, String value) {
        gameConfig.put(key, value);
    }

    /**
     * "" when the key is not set.
     */
    public static String getGameConfig(String key) {
        String value = gameConfig.get(key);
        return value == null ? "" : value;
    }
}
