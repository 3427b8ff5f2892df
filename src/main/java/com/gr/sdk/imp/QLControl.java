/*
 * Reports iQiyi QiLin events from one shared instance. init sets debug logging and starts
 * QiLinTrans with a trimmed QL_APPID. register and pay upload fixed "register" and "purchase"
 * events and carry no amount or id. The destroy and resume hooks forward to QiLinTrans.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;

public class QLControl extends AbstractControl implements Control {

    private static final QLControl mInstance = new QLControl();

    private QLControl() {
        register(Constant.SOLSAVIO_INIT_SDK_IQYQL);
    }

    public static QLControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","ks init on type");
        Log.i("GAO_RE","iqyql init on");
        // QL_APPID needs at least one character. An empty value makes substring(0, -1) throw, and
        // null throws before that.
        String appkey = params.getString("QL_APPID");
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        // the stored value carries one trailing character that is dropped here
        QiLinTrans.init(GrSDK.getInstance().getApplication().getApplicationContext(), appkey.substring(0,appkey.length()-1));
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","iqyql register on");
        QiLinTrans.uploadTrans("register");
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","iqyql pay on");
        QiLinTrans.uploadTrans("purchase");
    }

    @Override
    public void onDestory() {
        Log.i("GAO_RE","iqyql onDestory on");
        // The hook keeps the spelling onDestory as declared by Control, and it forwards to
        // QiLinTrans.onDestroy.
        QiLinTrans.onDestroy();
    }

    @Override
    public void onResume() {
        Log.i("GAO_RE","iqyql onResume on");
        QiLinTrans.onResume();
    }
}
