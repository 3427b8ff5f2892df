package com.solsavio.sdk.plugin;

import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * Built-in channel control ("control" in solsavio_plugin_config.properties). Without a plug-in the built-in logout
 * ends in UI message -959 (logout success), which GrConnectSDK turns into the logout result.
 */
public class SolsavioControl {
    private static SolsavioControl instance;
    private Object plugin;

    private SolsavioControl() {
        // Created once with the singleton; if it cannot be made then, plugin stays null and logout
        // always uses the fallback.
        plugin = PluginLoader.create("control", null);
    }

    public static SolsavioControl getInstance() {
        if (instance == null) {
            instance = new SolsavioControl();
        }
        return instance;
    }

    public void logout() {
        // Falls back too when the plug-in has no public logout() or it throws.
        if (!PluginLoader.call(plugin, "logout", new Class<?>[0])) {
            UiMessageUtils.getInstance().send(-959);
        }
    }
}
