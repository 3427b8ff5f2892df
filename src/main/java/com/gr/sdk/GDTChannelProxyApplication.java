/*
 * Application proxy for this channel plugin: creation initialises SolsavioChannel, and the other
 * two callbacks only log.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioChannel;
import com.solsavio.sdk.utils.LogUtil;

/**
 *
 * 优量汇
 *
 */
public class GDTChannelProxyApplication implements GRApplicationListener {

    /**
     * Initialises the SolsavioChannel when the application is created.
     */
    @Override
    public void onProxyCreate() {
        LogUtil.i("plugin--gdt-channel--onCreate");
        SolsavioChannel.getInstance().init();
    }

    /**
     * Configuration changes are logged but not passed on to SolsavioChannel.
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtil.i("plugin--gdt-channel--onConfigurationChanged");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i("plugin--gdt-channel--onAttachBaseContext");
    }
}
