/*
 * Hooks the host application's lifecycle. On attach it installs MultiDex and then hands the base
 * context to GrPlatform. On create it starts fast auth, reads SOLSAVIO_INIT_SDK_TYPE from the SDK
 * parameters, and registers an activity callback that forwards pause and resume to SDKControl. The
 * init type decides whether SDKControl is initialized at create, on every resume, or both.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.control.SDKControl;

public class SolsavioApplication implements GRApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i("Gr--onProxyAttachBaseContext");
        // Installed before the platform call so classes in secondary dex files can load for the
        // calls that follow.
        MultiDex.install(base);
        GrPlatform.newInstance().grOnAppAttachBaseContext(GrSDK.getInstance().getApplication(), base);
        AppUtils.closeAndroidPDialog();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtil.i("Gr--onProxyConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        SolsavioFastAuth.getInstance().init();
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        // Stays 0 when the parameters are missing, and the resume callback then compares 0 against
        // the type constants.
        int type = 0;
        if (params != null) {
            type = params.getInt("SOLSAVIO_INIT_SDK_TYPE");
            if(type == Constant.SOLSAVIO_INIT_SDK_GISM || type == Constant.SOLSAVIO_INIT_SDK_BAIDU){
                SDKControl.getInstance().init();
            }
        } else {
            Log.i("GAO_RE", "params == null");
        }
        
        // Copied into a final local because the anonymous callback captures it.
        final int finalType = type;
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onPause() {
                SDKControl.getInstance().onPause();
            }

            @Override
            public void onResume() {
                // Worked: with BAIDU, init ran at create and resume does nothing; with TOUTIAO,
                // SDKControl is never initialized here; with GISM, init runs at create and again
                // on every resume; any other type inits on each resume only. onPause is forwarded
                // whatever the type.
                if (finalType != Constant.SOLSAVIO_INIT_SDK_TOUTIAO && finalType != Constant.SOLSAVIO_INIT_SDK_BAIDU) {
                    SDKControl.getInstance().init();
                    SDKControl.getInstance().onResume();
                }
            }
        });
    }

}
