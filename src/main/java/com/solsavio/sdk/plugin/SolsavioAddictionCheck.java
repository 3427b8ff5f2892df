/*
 * Lazily created singleton that wraps an optional anti-addiction plug-in of type GRAddictionCheck.
 * init asks PluginLoader for the configured class, passing GrSDK's context as the Activity
 * argument, and keeps the result only if it implements that interface. Until init succeeds, every
 * call is a no-op and start returns false.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;

/**
 * The anti-addiction plug-in ("addictioncheck" in solsavio_plugin_config.properties).
 */
public class SolsavioAddictionCheck {
    private static SolsavioAddictionCheck instance;
    private GRAddictionCheck plugin;

    private SolsavioAddictionCheck() {
    }

    public static SolsavioAddictionCheck getInstance() {
        if (instance == null) {
            instance = new SolsavioAddictionCheck();
        }
        return instance;
    }

    /** Creates the plug-in once. */
    public void init() {
        if (plugin == null) {
            Object created = PluginLoader.create("addictioncheck", GrSDK.getInstance().getContext());
            if (created instanceof GRAddictionCheck) {
                plugin = (GRAddictionCheck) created;
            }
        }
    }

    /**
     * Returns false both when no plug-in is loaded and when the plug-in's start returns false, so
     * callers cannot tell the two apart.
     */
    public boolean start(Activity activity, int loginType) {
        return plugin != null && plugin.start(activity, loginType);
    }

    public void ageWarnTipsDismiss(Activity activity) {
        if (plugin != null) {
            plugin.ageWarnTipsDismiss(activity);
        }
    }

    public void ageWarnTipsShow(Activity activity) {
        if (plugin != null) {
            plugin.ageWarnTipsShow(activity);
        }
    }

    public void addictionShow(Activity activity, int type) {
        if (plugin != null) {
            plugin.addictionShow(activity, type);
        }
    }
}
