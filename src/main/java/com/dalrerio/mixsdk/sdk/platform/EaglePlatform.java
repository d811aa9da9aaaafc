/*
 * Synchronized singleton registry that maps plugin type numbers to IPlugin instances. Only type 14
 * is ever created. Any other type returns whatever the map already holds, and nothing here adds to
 * it, so the result is null.
 */
package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.plugin.AdPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the SDK's plugins by type; each is created on first request and kept.
 */
public class EaglePlatform {
    /**
     * The only type that getPlugin knows how to build.
     */
    public static final int PLUGIN_AD = 14;

    private static EaglePlatform instance;
    private final Map<Integer, IPlugin> plugins = new HashMap<>();

    public static synchronized EaglePlatform getInstance() {
        if (instance == null) {
            instance = new EaglePlatform();
        }
        return instance;
    }

    /**
     * Null for a type that has no plugin.
     */
    public synchronized IPlugin getPlugin(int type) {
        // The lock on this instance makes the check and the put one step, so concurrent first
        // requests share a single AdPlugin.
        IPlugin plugin = plugins.get(type);
        if (plugin == null && type == PLUGIN_AD) {
            plugin = new AdPlugin();
            plugins.put(type, plugin);
        }
        return plugin;
    }
}
