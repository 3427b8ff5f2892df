package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.pluginInterface.GRX5InitListener;
import com.solsavio.sdk.utils.HandlerUtil;

/**
 * The X5 web core plug-in ("x5webview" in solsavio_plugin_config.properties). Without one every check answers
 * onInitFail (no X5 core), posted to the main thread.
 */
public class SolsavioWebView {
    private static SolsavioWebView instance;
    /**
     * Looked up once, when the singleton is built. A missing plug-in stays missing for the life of
     * the process.
     */
    private final Object plugin;

    private SolsavioWebView() {
        plugin = PluginLoader.create("x5webview", null);
    }

    public static SolsavioWebView getInstance() {
        if (instance == null) {
            instance = new SolsavioWebView();
        }
        return instance;
    }

    public void isSuportX5(final GRX5InitListener listener, final Activity activity) {
        // On a false call result the failure is posted to HandlerUtil's handler rather than called
        // directly, so the listener hears back there whatever thread this runs on.
        if (PluginLoader.call(plugin, "isSuportX5", new Class<?>[]{GRX5InitListener.class, Activity.class}, listener, activity)) {
            return;
        }
        HandlerUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFail();
            }
        });
    }
}
