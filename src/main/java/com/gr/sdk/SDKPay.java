package com.gr.sdk;

import android.app.Activity;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;

/**
 * The pay plug-in ("pay" in solsavio_plugin_config.properties): hands the pay to SolsavioSDK.
 */
public class SDKPay implements GRPay {

    /**
     * The activity is not kept; paying goes through the SolsavioSDK singleton.
     */
    public SDKPay(Activity activity) {
    }

    @Override
    public void pay(GrPayParams params) {
        SolsavioSDK.getInstance().paySDK(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only the method name "pay" is reported as supported.
        return "pay".equals(methodName);
    }
}
