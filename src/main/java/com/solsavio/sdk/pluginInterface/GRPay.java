package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

/**
 * Pay plug-in (configured as "pay" in solsavio_plugin_config.properties).
 */
public interface GRPay extends GRPlugin {
    /**
     * SolsavioPay hands params through unchanged and reports only the missing-plug-in case.
     */
    void pay(GrPayParams params);
}
