package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * The pay plug-in ("pay" in solsavio_plugin_config.properties): an object with a public pay(GrPayParams).
 * Without one the pay fails (result 11).
 */
public class SolsavioPay {
    private static SolsavioPay instance;
    private Object plugin;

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
            plugin = PluginLoader.create("pay", GrSDK.getInstance().getContext());
        }
        try {
            if (plugin instanceof GRPay) {
                ((GRPay) plugin).pay(params);
                return;
            }
            if (plugin != null) {
                Method pay = plugin.getClass().getMethod("pay", GrPayParams.class);
                pay.invoke(plugin, params);
                return;
            }
        } catch (Exception e) {
            LogUtil.e("pay plugin failed: " + e);
        }
        GrSDK.getInstance().onResult(11, "no pay plugin");
    }
}
