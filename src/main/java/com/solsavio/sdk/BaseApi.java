/*
 * Routes the game's Application and Activity lifecycle callbacks into the SDK, with each method a
 * one-line delegation. App-level events go to GrSDK, and activity-level events go to
 * BaseConnectSDK. The class also runs the SDK permission request and forwards behavior-tracking
 * uploads. GrAPI extends it, but BaseApi.getInstance returns a separate object from
 * GrAPI.getInstance, because each class keeps its own static instance field.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.common.BaseConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.ActivityCallBack;
import com.solsavio.sdk.permission.GrPermissions;
import com.solsavio.sdk.permission.OnPermissionCallback;
import com.solsavio.sdk.utils.CheckPermissionUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.util.List;

public class BaseApi implements ActivityCallBack {
    private static BaseApi instance;

    /**
     * Lazily creates a plain BaseApi; the class still has the implicit public constructor, so this
     * is not the only way to obtain one.
     */
    public static BaseApi getInstance() {
        if (instance == null) {
            instance = new BaseApi();
        }
        return instance;

    }

    /**
     * SDK 权限检查
     * @param activity
     * @param callback
     */
    public void checkSDKPermissions(final Activity activity, final GrSDKCallBack callback) {
        LogUtil.i("enter permissions");
        // Runtime permissions exist only from API level 23 (VERSION_CODES.M). On older devices
        // this method returns without touching callback, so neither onGranted nor onDenied fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests the list from CheckPermissionUtil.getPermissions with request code 10027,
            // and that code comes back as requestCode in the callbacks.
            GrPermissions.with(activity).requestCode(10027) // 请求码
                    .permission(CheckPermissionUtil.getPermissions()) // 权限
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(int requestCode, List<String> permissions, boolean isAll) {
                            // On a grant, the callback gets onGranted with the same arguments and
                            // then onPermissionsResult(-270), in that order; on a denial, only
                            // onDenied is called.
                            callback.onGranted(requestCode, permissions, isAll);
                            callback.onPermissionsResult(-270);
                        }

                        @Override
                        public void onDenied(int requestCode, List<String> permissions, boolean isAll) {
                            callback.onDenied(requestCode, permissions, isAll);
                        }
                    });
        }
    }

    /**
     * onAppCreate
     *
     * @param application
     */
    @Override
    public void grOnAppCreate(Application application) {
        // Application-level hooks go to GrSDK, whereas the activity hooks below go to
        // BaseConnectSDK.
        GrSDK.getInstance().onAppCreate(application);
    }

    /**
     * onAppAttachBaseContext
     *
     * @param application
     * @param context
     */
    @Override
    public void grOnAppAttachBaseContext(Application application, Context context) {
        GrSDK.getInstance().onAppAttachBaseContext(application, context);
    }

    /**
     * onAppConfigurationChanged
     *
     * @param application
     * @param newConfig
     */
    @Override
    public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
        GrSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    /**
     * 应用游戏的onCreate方法
     */
    @Override
    public void grOnCreate(Bundle savedInstanceState) {
        // GrAPI overrides grOnCreate, grOnPause and grOnResume to set the float hint first and
        // then call these base versions.
        BaseConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 应用游戏的onStart方法
     */
    @Override
    public void grOnStart() {
        BaseConnectSDK.getInstance().onStart();
    }

    /**
     * 应用游戏的onPause方法
     */
    @Override
    public void grOnPause() {
        BaseConnectSDK.getInstance().onPause();
    }

    /**
     * 应用游戏的onResume方法
     */
    @Override
    public void grOnResume() {
        BaseConnectSDK.getInstance().onResume();
    }

    /**
     * 应用游戏的onNewIntent方法
     */
    @Override
    public void grOnNewIntent(Intent intent) {
        BaseConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 应用游戏的onStop方法
     */
    @Override
    public void grOnStop() {
        BaseConnectSDK.getInstance().onStop();
    }

    /**
     * 应用游戏的onDestroy方法
     */
    @Override
    public void grOnDestroy() {
        BaseConnectSDK.getInstance().onDestroy();

    }

    /**
     * 应用游戏的onRestart方法
     */
    @Override
    public void grOnRestart() {
        BaseConnectSDK.getInstance().onRestart();
    }

    /**
     * 应用游戏的onConfigurationChanged方法
     */
    @Override
    public void grOnConfigurationChanged(Configuration newConfig) {
        BaseConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 应用游戏的onSaveInstanceState方法
     */
    @Override
    public void grOnSaveInstanceState(Bundle outState) {
        BaseConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BaseConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Only the request code, result code and data are passed on; the activity argument is not
        // forwarded.
        BaseConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void uploadSDKBehavior(GrSDKBehavior behavior) {
        BaseConnectSDK.getInstance().uploadSDKBehavior(behavior);
    }

    public void uploadSDKBehavior(int sdkActionId) {
        // Convenience form that wraps the action id in a new GrSDKBehavior through its sdkActionId
        // builder call.
        BaseConnectSDK.getInstance().uploadSDKBehavior(new GrSDKBehavior().sdkActionId(sdkActionId));
    }

    public void grPrintVersion() {
        // This literal, the one in getVersion and the one in GrAPI's override are separate
        // strings, so a version change has to touch all three.
        Log.i("solsavio", "solsavio sdk version 2.4.2");
    }

    public String getVersion() {
        return "2.4.2";
    }
}
