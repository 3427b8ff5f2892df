package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;

import java.util.List;

/**
 * What the SDK tells the game. Every method does nothing here; the game overrides what it needs.
 */
public class GrSDKCallBack {

    /** 0 init ok, -3 init failed. */
    public void onInitResult(int code) {
    }

    public void onLoginResult(GrTokenBean token) {
    }

    /**
     * Both defaults do nothing, so a game that overrides only onLoginResult hears nothing of a
     * cancelled login.
     */
    public void onLoginCancel() {
    }

    /** -962 paid, -961 failed or cancelled. */
    public void onPayResult(int code) {
    }

    /** -981 logged out. */
    public void onLogoutResult(int code) {
    }

    /** 33 user plug-in ready, 34 no user plug-in. */
    public void onInitUserPluginResult(int code) {
    }

    /**
     * Empty by default: a game that does not override onExit is not told of an exit.
     */
    public void onExit() {
    }

    public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
    }

    public void onDenied(int requestCode, List<String> permissions, boolean isAll) {
    }

    /** -270 after the SDK's permissions were granted. */
    public void onPermissionsResult(int code) {
    }
}
