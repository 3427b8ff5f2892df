/*
 * Routes a pay request to a GRPay plug-in that is created on the first pay call with the SDK
 * context and then reused.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRPay;

/**
 * The pay plug-in ("pay" in solsavio_plugin_config.properties, a GRPay). Without one the pay fails (result 11).
 */
public class SolsavioPay {
    private static SolsavioPay instance;
    private GRPay plugin;

    private SolsavioPay() {
    }

    public static SolsavioPay getInstance() {
        if (instance == null) {
            instance = new SolsavioPay();
        }
        return instance;
    }

    public void pay(GrPayParams params) {
        if (plugin == null) {
            Object created = PluginLoader.create("pay", GrSDK.getInstance().getContext());
            // A non-GRPay object is dropped, so every later pay retries creation and, failing
            // that, reports 11 through GrSDK.onResult.
            if (created instanceof GRPay) {
                plugin = (GRPay) created;
            }
        }
        if (plugin != null) {
            plugin.pay(params);
        } else {
            GrSDK.getInstance().onResult(11, "no pay plugin");
        }
    }
}
