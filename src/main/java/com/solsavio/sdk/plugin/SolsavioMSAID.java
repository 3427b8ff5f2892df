package com.solsavio.sdk.plugin;

/**
 * The OAID plug-in ("msaid" in solsavio_plugin_config.properties); nothing happens without one.
 */
public class SolsavioMSAID {
    private static SolsavioMSAID instance;
    private Object plugin;

    /**
     * The plug-in is looked up once, on the first getInstance, with no context.
     */
    private SolsavioMSAID() {
        plugin = PluginLoader.create("msaid", null);
    }

    public static SolsavioMSAID getInstance() {
        if (instance == null) {
            instance = new SolsavioMSAID();
        }
        return instance;
    }

    /** Asks the plug-in to fetch the OAID. */
    public void getOAID() {
        PluginLoader.call(plugin, "getOAID", new Class<?>[0]);
    }
}
