/*
 * Lazily created singleton that builds the crash plug-in on first access and forwards login,
 * logout, device ID and OAID to it by reflective method name. The boolean that PluginLoader.call
 * returns is ignored.
 */
package com.solsavio.sdk.plugin;

/**
 * The crash-report plug-in ("crash" in solsavio_plugin_config.properties); nothing happens without one.
 */
public class SolsavioCrash {
    private static SolsavioCrash instance;
    /**
     * Untyped because methods are found by name; null when no plug-in is configured or it could
     * not be built.
     */
    private Object plugin;

    private SolsavioCrash() {
        plugin = PluginLoader.create("crash", null);
    }

    public static SolsavioCrash getInstance() {
        if (instance == null) {
            instance = new SolsavioCrash();
        }
        return instance;
    }

    public void login(String username) {
        PluginLoader.call(plugin, "login", new Class<?>[]{String.class}, username);
    }

    public void logout() {
        PluginLoader.call(plugin, "logout", new Class<?>[0]);
    }

    public void setDeviceID(String deviceId) {
        PluginLoader.call(plugin, "setDeviceID", new Class<?>[]{String.class}, deviceId);
    }

    public void setOaid(String oaid) {
        PluginLoader.call(plugin, "setOaid", new Class<?>[]{String.class}, oaid);
    }
}
