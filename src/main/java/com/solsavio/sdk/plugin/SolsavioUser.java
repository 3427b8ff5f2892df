/*
 * Holds the user plug-in and forwards the SDK's account calls and data reports to it. The plug-in
 * comes only from init. Until then, or when init finds none, isSupport answers false and every
 * forwarding method returns without doing anything.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * The user plug-in ("user" in solsavio_plugin_config.properties, a GrUserAdapter).
 */
public class SolsavioUser {
    private static SolsavioUser instance;
    private GrUserAdapter plugin;

    private SolsavioUser() {
    }

    public static SolsavioUser getInstance() {
        if (instance == null) {
            instance = new SolsavioUser();
        }
        return instance;
    }

    /** Creates the configured user plug-in (its constructor starts it); false when there is none. */
    public boolean init(Activity activity) {
        // Unlike the other plug-in wrappers, init creates a new object on every call and replaces
        // the held one. When the result is not a GrUserAdapter, the previous plug-in is kept.
        Object created = PluginLoader.create("user", activity);
        if (created instanceof GrUserAdapter) {
            plugin = (GrUserAdapter) created;
            return true;
        }
        LogUtil.i("no user plugin");
        return false;
    }

    /**
     * Asks the plug-in by method name; with no plug-in the answer is false rather than an
     * exception.
     */
    public boolean isSupport(String methodName) {
        return plugin != null && plugin.isSupportMethod(methodName);
    }

    public void login() {
        if (plugin != null) {
            plugin.login();
        }
    }

    public void logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    public void exit() {
        if (plugin != null) {
            plugin.exit();
        }
    }

    public void loginAuthResult(GrTokenBean token) {
        if (plugin != null) {
            plugin.loginAuthResult(token);
        }
    }

    public void submitExtraData(GrUserExtraData data) {
        if (plugin != null) {
            plugin.submitExtraData(data);
        }
    }

    public void submitMediaData(String eventName, JSONObject params) {
        if (plugin != null) {
            plugin.submitMediaData(eventName, params);
        }
    }
}
