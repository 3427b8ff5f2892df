/*
 * Lazily created singleton that loads the channel plug-in once through PluginLoader and keeps it
 * only if it implements GRTTChannel.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.pluginInterface.GRTTChannel;

/**
 * The channel-tag plug-in ("channel" in solsavio_plugin_config.properties).
 */
public class SolsavioChannel {
    private static SolsavioChannel instance;
    private GRTTChannel plugin;

    private SolsavioChannel() {
    }

    public static SolsavioChannel getInstance() {
        if (instance == null) {
            instance = new SolsavioChannel();
        }
        return instance;
    }

    public void init() {
        if (plugin == null) {
            // With a null Activity, a plug-in that has only an Activity constructor receives null;
            // one with getInstance or a no-argument constructor is unaffected.
            Object created = PluginLoader.create("channel", null);
            if (created instanceof GRTTChannel) {
                plugin = (GRTTChannel) created;
            }
        }
    }
}
