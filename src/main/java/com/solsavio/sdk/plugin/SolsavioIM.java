/*
 * Forwards the game's instant-messaging calls by name to a plug-in object that PluginLoader
 * creates under the key "im" with the activity given to init. Each call goes through
 * PluginLoader.call, which receives the method name, the parameter types and the values. Before
 * init the plugin field is null. Once an object exists, later init calls keep the first one.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

/**
 * The instant-messaging plug-in ("im" in solsavio_plugin_config.properties); nothing happens without one.
 */
public class SolsavioIM {
    private static SolsavioIM instance;
    private Object plugin;

    private SolsavioIM() {
    }

    public static SolsavioIM getInstance() {
        if (instance == null) {
            instance = new SolsavioIM();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (plugin == null) {
            plugin = PluginLoader.create("im", activity);
        }
    }

    public void start() {
        PluginLoader.call(plugin, "start", new Class<?>[0]);
    }

    public void stop() {
        PluginLoader.call(plugin, "stop", new Class<?>[0]);
    }

    public void publishPayFinish(String orderId, String tag, int n) {
        // The type array lists String, String and primitive int, in the same order as the values
        // that follow.
        PluginLoader.call(plugin, "publishPayFinish", new Class<?>[]{String.class, String.class, int.class}, orderId, tag, n);
    }

    public void publishLogin(String username, String tag, int n) {
        PluginLoader.call(plugin, "publishLogin", new Class<?>[]{String.class, String.class, int.class}, username, tag, n);
    }

    public void publishMessage(String message, String tag, int n) {
        PluginLoader.call(plugin, "publishMessage", new Class<?>[]{String.class, String.class, int.class}, message, tag, n);
    }
}
