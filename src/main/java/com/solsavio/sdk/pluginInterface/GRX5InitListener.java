package com.solsavio.sdk.pluginInterface;

/**
 * Progress of the X5 web core check (SolsavioWebView.isSuportX5).
 */
public interface GRX5InitListener {
    void onInitStart();

    void onX5CoreInstalled();

    void onInitSuccess();

    /**
     * SolsavioWebView also calls this itself when no plug-in takes the check.
     */
    void onInitFail();
}
