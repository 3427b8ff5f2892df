/*
 * Sits between the game-facing calls and the rest of the SDK as a lazily created singleton. It
 * picks the login platform from whether a "user" plug-in is configured and from the
 * SOLSAVIO_CHANNELID param. It posts behaviour records to GrSDK's domain, with ids from GrBaseInfo
 * and UserApi, and passes every activity lifecycle call straight to GrConnectSDK. It depends on
 * GrSDK having read the config first. Before that, getDomain can be null, and uploadSDKBehavior
 * then sends nothing.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.PluginLoader;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Which login path runs (user plug-in or built-in), behaviour upload, and the lifecycle forwarding (through GrConnectSDK to GrSDK).
 */
public class BaseConnectSDK {
    private static final int UPLOAD_BEHAVIOR = 39;
    private static BaseConnectSDK instance;

    private BaseConnectSDK() {
    }

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static BaseConnectSDK getInstance() {
        if (instance == null) {
            instance = new BaseConnectSDK();
        }
        return instance;
    }

    /** The game's callback reaches the game through GrConnectSDK; nothing to keep here. */
    public void initSDK(GrSDKCallBack cb) {
    }

    /** True when a user plug-in is configured: login, logout and exit then go through it. */
    public boolean isSupportThird() {
        return PluginLoader.isConfigured("user");
    }

    /** "1" for the platform's own login, else the channel id of the user plug-in's channel. */
    public String getLoginPlatformFlag() {
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        // A missing params object, a missing key or a non-number value all give 0 through getInt,
        // which leads to the built-in flag "1".
        int channelId = params == null ? 0 : params.getInt("SOLSAVIO_CHANNELID");
        // Both conditions are needed. With a plug-in but a channel id of 0 or below, or with a
        // channel id but no plug-in, the result is "1". With a plug-in configured and
        // SOLSAVIO_CHANNELID=57, the result is "57".
        if (isSupportThird() && channelId > 0) {
            return String.valueOf(channelId);
        }
        return "1";
    }

    /** Sends one behaviour record to the server (POST {domain}/sdk/uploadSDKBehavior); the answer is not used. */
    public void uploadSDKBehavior(GrSDKBehavior behavior) {
        String domain = GrSDK.getInstance().getDomain();
        // Nothing is sent without a record or a known domain.
        if (behavior == null || domain == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_action_id", behavior.getSdkActionId());
        params.put("did", behavior.getDid());
        params.put("ext", behavior.getExt());
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("user_name", UserApi.getInstance().getUserName());
        // The device params are optional: if reading them throws, the error is logged and the
        // upload goes on without the uuid field.
        try {
            params.put("uuid", Util.getDeviceParams());
        } catch (Exception e) {
            LogUtil.e("behavior uuid: " + e);
        }
        // Sends asynchronously through XUtilsManager. Success is ignored and failure is only
        // logged, so callers get no feedback.
        XUtilsManager.getInstance().postHttp(UPLOAD_BEHAVIOR, domain + "/sdk/uploadSDKBehavior", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
            }

            @Override
            public void onFailure(int what, String msg) {
                LogUtil.i("behavior upload failed: " + msg);
            }
        });
    }

    /**
     * The lifecycle methods below forward unchanged and keep no state here. The activity must call
     * each one itself for the callbacks to see it.
     */
    public void onCreate(Bundle savedInstanceState) {
        GrConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        GrConnectSDK.getInstance().onStart();
    }

    public void onPause() {
        GrConnectSDK.getInstance().onPause();
    }

    public void onResume() {
        GrConnectSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        GrConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        GrConnectSDK.getInstance().onStop();
    }

    public void onDestroy() {
        GrConnectSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        GrConnectSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        GrConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        GrConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GrConnectSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
