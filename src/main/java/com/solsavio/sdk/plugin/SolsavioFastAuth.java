/*
 * Keeps one lazily built wrapper around the one-tap login plug-in, which PluginLoader creates
 * under the key "fastauth" when init runs. initSDK answers false until init has found a
 * GRFastAuth, and requestToken falls back to the SMS login dialog, so init must come first for the
 * plug-in to be used.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRFastAuth;

/**
 * The one-tap login plug-in ("fastauth" in solsavio_plugin_config.properties).
 */
public class SolsavioFastAuth {
    private static SolsavioFastAuth instance;
    private GRFastAuth plugin;

    private SolsavioFastAuth() {
    }

    public static SolsavioFastAuth getInstance() {
        if (instance == null) {
            instance = new SolsavioFastAuth();
        }
        return instance;
    }

    public void init() {
        if (plugin == null) {
            Object created = PluginLoader.create("fastauth", null);
            // Anything that is not a GRFastAuth is dropped, leaving plugin null so that a later
            // init tries again.
            if (created instanceof GRFastAuth) {
                plugin = (GRFastAuth) created;
            }
        }
    }

    public boolean initSDK() {
        return plugin != null && plugin.initSDK();
    }

    /** Opens the one-tap page; without the plug-in the SMS login screen. */
    public void requestToken() {
        if (plugin != null) {
            plugin.requestToken();
        } else if (GrSDK.getInstance().getContext() != null) {
            new GrSmsLoginDialog(GrSDK.getInstance().getContext()).show();
        }
    }
}
