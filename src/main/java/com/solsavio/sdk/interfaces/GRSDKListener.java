/*
 * Callback set that carries the init, login, token, payment and logout outcomes, plus a generic
 * code-and-message result.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrTokenBean;

/**
 * Events GrSDK hands to GrConnectSDK.
 */
public interface GRSDKListener {
    void onInitResult(GrInitResult result);

    void onLoginResult(String loginParam);

    void onAuthResult(GrTokenBean token);

    void onPayResult(GrPayResult result);

    void onLogout();

    void onResult(int code, String msg);
}
