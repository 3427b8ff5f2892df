/*
 * Reports Kuaishou events through TurboAgent from one shared instance. init builds a TurboConfig
 * from the app id, the app name and the agent id as the channel, with debug logging on. register,
 * pay and the page pause and resume hooks then forward to TurboAgent.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KSControl extends AbstractControl implements Control {

    private static final KSControl mInstance = new KSControl();

    private KSControl() {
        register(Constant.SOLSAVIO_INIT_SDK_KS);
    }

    public static KSControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","ks init on type");
        // KUAISHOU_APPID is read as an int and turned into a string. The channel comes from
        // GrBaseInfo rather than from the params.
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(GrSDK.getInstance().getApplication())
                .setAppId("" + params.getInt("KUAISHOU_APPID"))
                .setAppName(params.getString("KUAISHOU_APPNAME"))
                .setAppChannel(GrBaseInfo.getInstance().getAgentId())
                .setEnableDebug(true)
                .build();
        TurboAgent.init(config);
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","ks register on");
        TurboAgent.onRegister();
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","ks pay on");
        // Unlike the GDT, Baidu and Vivo controls, the amount is passed unscaled, so 6 stays 6.
        TurboAgent.onPay(reportBean.getPay_amount());
    }

    @Override
    public void onPause() {
        if (GrSDK.getInstance().getContext() != null){
            Log.i("GAO_RE","ks onPause on");
            TurboAgent.onPagePause(GrSDK.getInstance().getContext());
        }
    }

    @Override
    public void onResume() {
        if (GrSDK.getInstance().getContext() != null){
            Log.i("GAO_RE","ks onResume on");
            TurboAgent.onPageResume(GrSDK.getInstance().getContext());
        }
    }
}
