package com.solsavio.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy created by GrSDK from the plug-in configuration (application listeners).
 */
public interface GRApplicationListener {
    /**
     * Receives only the base context; the Application itself is not passed.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
