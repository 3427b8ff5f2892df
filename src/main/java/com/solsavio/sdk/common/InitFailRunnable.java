/*
 * Reports startup failure to GrSDK with code 2, then shows a retry tip dialog on the given
 * activity that calls RetryCallback.
 */
package com.solsavio.sdk.common;

import android.app.Activity;

import com.solsavio.sdk.dialog.GrTipMsgDialog;

class InitFailRunnable implements Runnable {
    final GrConnectSDK sdk;
    final Activity activity;

    InitFailRunnable(GrConnectSDK sdk,Activity activity)
    {
        this.sdk=sdk;
        this.activity=activity;
    }

    @Override
    public void run() {
        GrSDK.getInstance().onResult(2, "init fail");
        new GrTipMsgDialog(activity, "初始化失败，请重试", new RetryCallback(this)).show();
    }
}
