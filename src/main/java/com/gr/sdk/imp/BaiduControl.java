/*
 * Reports Baidu action events for this SDK through one eagerly created instance. init sets up
 * BaiduAction with an int app key and a secret key from GrSDKParams, and register and pay then log
 * the REGISTER and PURCHASE actions through it. Permission results reach BaiduAction only when
 * they include READ_PHONE_STATE. Both init and onRequestPermissionsResult store the
 * BD_REQUEST_PERMISSIONS flag through SPUtil. The pause and resume hooks call TurboAgent rather
 * than BaiduAction.
 */
package com.gr.sdk.imp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.gr.sdk.Constant;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.kwai.monitor.log.TurboAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduControl extends AbstractControl implements Control {

    /**
     * Built when the class loads and returned by getInstance, so every caller shares this one
     * instance.
     */
    private static final BaiduControl mInstance = new BaiduControl();

    private BaiduControl() {
        register(Constant.SOLSAVIO_INIT_SDK_BAIDU);
    }

    public static BaiduControl getInstance() {
        return mInstance;
    }


    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","baidu init on");
        // The app key is read as an int and the secret key as a string, because BaiduAction.init
        // takes them in those types.
        int appkey = params.getInt("appkey_avscan");
        String seckey = params.getString("seckey_avscan");
        BaiduAction.init(GrSDK.getInstance().getApplication().getApplicationContext(), appkey,seckey);
        BaiduAction.setActivateInterval(GrSDK.getInstance().getApplication().getApplicationContext(), 7);
        BaiduAction.setPrintLog(true);
        BaiduAction.enableClip(false);
        BaiduAction.setPrivacyStatus(-1);
        // Runtime permissions only exist from API 23, so below it a granted READ_PHONE_STATE
        // result with request code 1024 is fed to BaiduAction directly. The flag is stored as if a
        // permission result had arrived.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
            SPUtil.share("BD_REQUEST_PERMISSIONS",true);
        }
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","baidu register on");
        BaiduAction.logAction("REGISTER");
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","baidu pay on");
        JSONObject object = new JSONObject();
        try {
            // Sent in hundredths, so a pay amount of 6 goes out as 600.
            object.put("purchase_money",reportBean.getPay_amount()*100);//付款金额
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaiduAction.logAction("PURCHASE",object);
    }

    @Override
    public void onPause() {
        // Skipped while GrSDK has no context, so a pause before a context exists is not reported.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("GAO_RE","baidu onRequestPermissionsResult on");
        // The whole arrays are forwarded at most once, on the first READ_PHONE_STATE match. An
        // empty array forwards nothing, and a null array throws.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
                BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
        // Stored after every result, whether or not anything was forwarded.
        SPUtil.share("BD_REQUEST_PERMISSIONS",true);
    }
}
