/*
 * Keeps one process-wide map from slash-form class names to plugin objects; registerPlugin fills
 * it and getPluginByName reads it.
 */
package com.caesars.plugin;

import java.util.HashMap;

/**
 * The game's plugin registry: each plugin is kept under its class name in slash form, such as
 * "com/caesars/plugin/PluginWeiXin".
 */
public class PluginUtils {

    private static PluginUtils instance = new PluginUtils();

    private final HashMap<String, Object> plugins = new HashMap<String, Object>();

    public static PluginUtils getInstance() {
        return instance;
    }

    public void registerPlugin(Object plugin) {
        // The key comes from the runtime class, so a second plugin of the same class replaces the
        // first, and a null plugin throws here.
        plugins.put(plugin.getClass().getName().replace('.', '/'), plugin);
    }

    // Null when no plugin is registered under the name.
    public Object getPluginByName(String name) {
        return plugins.get(name);
    }
}
