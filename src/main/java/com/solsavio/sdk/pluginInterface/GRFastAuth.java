package com.solsavio.sdk.pluginInterface;

/**
 * One-tap (carrier number) login plug-in.
 */
public interface GRFastAuth extends GRPlugin {
    /**
     * SolsavioFastAuth.initSDK returns this result directly once the plug-in is loaded.
     */
    boolean initSDK();

    void requestToken();
}
