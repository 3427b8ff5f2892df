/*
 * Reports Gism events from one shared instance. init builds a GismConfig from the app id, app name
 * and channel taken from GrSDKParams. register and pay send prebuilt register and pay events
 * through GismSDK.onEvent.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;

public class UCControl extends AbstractControl implements Control {

    private static final UCControl mInstance = new UCControl();

    private UCControl() {
        register(Constant.SOLSAVIO_INIT_SDK_GISM);
    }

    public static UCControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","gism init on");
        // GISM_APPID is read as an int and converted to a string, as AppLog and GDT ids are.
        String appid = "" + params.getInt("GISM_APPID");
        String appname = params.getString("GISM_APPNAME");
        // The channel comes from SOLSAVIO_CHANNELID, which is read as an int and converted to a
        // string.
        String channel = "" + params.getInt("SOLSAVIO_CHANNELID");
        GismConfig config = GismConfig.newBuilder(GrSDK.getInstance().getApplication())
                .appID(appid)
                .appName(appname)
                .appChannel(channel)
                .build();
        // 初始化SDK
        GismSDK.init(config);
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","gism register on");
        // Every call reports a successful registration of type "mobile", whatever the id.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("mobile")
                .build());
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","gism pay on");
        // The pay amount is passed unscaled and marked successful.
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(reportBean.getPay_amount())
                .build());
    }
}
