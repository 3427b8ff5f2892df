/*
 * Reports Toutiao events through the AppLog SDK from one shared instance. init builds an
 * InitConfig from TOUTIAO_AID and the channel "solsavio", with automatic tracking on and IMEI,
 * Android ID and MAC collection off. It then starts AppLog and marks the session resumed. register
 * and pay go through GameReportHelper, submitMediaData sends custom V3 events, and pause and
 * resume forward to AppLog.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.Util;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;

import org.json.JSONObject;

public class ToutiaoControl extends AbstractControl implements Control {

    private static final ToutiaoControl mInstance = new ToutiaoControl();

    private ToutiaoControl() {
        register(Constant.SOLSAVIO_INIT_SDK_TOUTIAO);
    }

    public static ToutiaoControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","tt init on");
        // TOUTIAO_AID is read as an int and sent as its decimal string.
        InitConfig config = new InitConfig(
                "" + params.getInt("TOUTIAO_AID"),
                "solsavio"
        );
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        config.setAutoTrackEnabled(true);
        // The device-identifier switches are set before AppLog.init so that they are in the config
        // AppLog starts with.
        config.setImeiEnable(false);
        config.setLogEnable(true);
        config.setAndroidIdEnabled(false);
        config.setMacEnable(false);
        AppLog.setEncryptAndCompress(false);
        AppLog.init(GrSDK.getInstance().getApplication(),config, GrSDK.getInstance().getContext());
        // Resumes right after init, so the current screen counts as active without waiting for the
        // next onResume callback.
        AppLog.onResume(GrSDK.getInstance().getApplication());
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","tt register on type");
        // The registration method is the id with a "高热游戏-" prefix.
        GameReportHelper.onEventRegister("高热游戏-"+id,true);
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","tt pay on");
        int amount = reportBean.getPay_amount();
        // When the GAME_PACKAGE meta-data reads 90, every purchase is reported as 10 whatever was
        // paid. Otherwise the amount goes through unscaled.
        if (Util.getIntFromMateData(GrSDK.getInstance().getApplication(),"GAME_PACKAGE") == 90){
            amount = 10;
        }
        GameReportHelper.onEventPurchase(null, null, reportBean.getOrder_id(), 1, null, null, true, amount);
    }

    @Override
    public void submitMediaData(String actionName, JSONObject extra) {
        // Passes the action name and its extra JSON straight to AppLog as a V3 event.
        AppLog.onEventV3(actionName,extra);
        Log.i("GAO_RE","tt submit media data on");
    }

    @Override
    public void onPause() {
        Log.i("GAO_RE","tt onPause on");
        AppLog.onPause(GrSDK.getInstance().getApplication());
    }

    @Override
    public void onResume() {
        Log.i("GAO_RE","tt onResume on");
        AppLog.onResume(GrSDK.getInstance().getApplication());
    }
}
