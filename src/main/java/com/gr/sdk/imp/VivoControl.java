/*
 * Reports Vivo events through VivoAppLog from one shared instance. init builds an InitConfig from
 * VIVO_SRC_ID and starts VivoAppLog. register and pay then report through GameReportUtil.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.vivo.applog.InitConfig;
import com.vivo.applog.VivoAppLog;
import com.vivo.applog.game.GameReportUtil;

public class VivoControl extends AbstractControl implements Control {

    private static final VivoControl mInstance = new VivoControl();

    private VivoControl() {
        register(Constant.SOLSAVIO_INIT_SDK_VIVO);
    }

    public static VivoControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","vivo init on");
        // The "" + concatenation turns a null VIVO_SRC_ID into the four-character string "null"
        // rather than leaving it null.
        String appkey = "" + params.getString("VIVO_SRC_ID");
        InitConfig config = new InitConfig.Builder().setSrcId(appkey).create();
        VivoAppLog.init(GrSDK.getInstance().getApplication(), config);
        Log.i("GAO_RE","vivo init on - " +appkey);
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","vivo register on");
        // The id argument is not passed on, so every registration looks the same.
        GameReportUtil.onEventRegister();
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","vivo pay on");
        // The amount is multiplied by 100, so 6 becomes 600, and the order id is sent with a
        // "solsavio-" prefix.
        GameReportUtil.onEventPurchase(reportBean.getPay_amount()*100, "solsavio-"+reportBean.getOrder_id(), true);
    }
}
