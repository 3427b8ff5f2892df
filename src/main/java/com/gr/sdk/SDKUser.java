/*
 * Adapts the generic user interface to one SDK by forwarding each user call (login, logout, exit,
 * login-auth result, extra data, media data) unchanged to the SolsavioSDK singleton. The
 * constructor initializes that singleton with GrSDK's shared parameters; the activity argument is
 * not used.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.AppUtils;
import com.gr.sdk.control.SolsavioSDK;

import org.json.JSONObject;

public class SDKUser extends GrUserAdapter {

    /**
     * The names isSupportMethod reports as supported; a name counts only if AppUtils.contain finds
     * it in this array.
     */
    private String[] supportedMethods = {"login", "logout", "exit", "submitExtraData", "submitMediaData", "registerUp"};

    public SDKUser(Activity activity) {
        SolsavioSDK.getInstance().initSDK(GrSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        SolsavioSDK.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        SolsavioSDK.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        SolsavioSDK.getInstance().exitSDK();
    }

    @Override
    public void loginAuthResult(GrTokenBean grTokenBean) {
        SolsavioSDK.getInstance().loginAuthResultSDK(grTokenBean);
    }

    @Override
    public void submitExtraData(GrUserExtraData grUserExtraData) {
        SolsavioSDK.getInstance().submitExtraDataSDK(grUserExtraData);
    }

    @Override
    public void submitMediaData(String ext, JSONObject params) {
        SolsavioSDK.getInstance().submitMediaDataSDK(ext, params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return AppUtils.contain(supportedMethods, methodName);
    }
}
