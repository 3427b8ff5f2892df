/*
 * Loads the developer config and domains when the application attaches, creates the application
 * plug-ins found by PluginLoader, and relays application and activity lifecycle calls to
 * registered listeners and callbacks. onLoginResult sends the login param to GRVerifyService,
 * stores a successful token and informs listeners. onLoginPwdResult posts a one-tap token and then
 * either continues the login with a UI message or falls back to the SMS screen.
 * onAppAttachBaseContext must run before the config getters, domains and application listeners
 * give values, and onAppCreate must run before getApplication does. All state lives in one lazily
 * created instance.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.PluginLoader;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * State hub of the SDK: application and game activity, developer config and domains, SDK listeners, activity
 * callbacks, the user token and the login verification.
 */
public class GrSDK {
    /**
     * Read from the base context's assets as UTF-8 properties.
     */
    public static final String CONFIG_FILE = "solsavio_config.properties";
    /** JVM system property that, when set, replaces both configured domains. */
    public static final String DOMAIN_PROPERTY = "solsavio.domain";

    /**
     * Request codes for the two posts made here, passed to the HTTP layer with each request.
     */
    private static final int VERIFY_LOGIN = 40;
    private static final int VERIFY_FAST_AUTH = 41;

    private static GrSDK instance;

    /** Developer parameters; null until onAppAttachBaseContext ran. */
    public GrSDKParams developInfo;
    /** Domains (keys domain, domain_msdk); null until onAppAttachBaseContext ran. */
    public Properties domainInfo;

    private Application application;
    private Activity mainContext;
    private final List<GRApplicationListener> applicationListeners = new ArrayList<>();
    /**
     * The SDK listener and activity callback lists are looped over through copies, so a listener
     * that registers or clears during a callback does not disturb the running loop.
     */
    private final List<GRSDKListener> sdkListeners = new ArrayList<>();
    private final List<GRActivityCallback> activityCallbacks = new ArrayList<>();
    /**
     * authResult hands this callback the token string on each successful verification.
     */
    private GRAddNewCallBack.GetTokenData tokenCallBack;
    private GRAddNewCallBack.GetTokenData sdkTokenCallBack;
    /**
     * The last successful token. A failed verification leaves the previous value in place, and
     * nothing here clears it.
     */
    private GrTokenBean uToken;
    private CustomerBean customerBean;
    private boolean h5AutoLogin;

    private GrSDK() {
    }

    public static GrSDK getInstance() {
        if (instance == null) {
            instance = new GrSDK();
        }
        return instance;
    }

    // ---------------------------------------------------------------- application

    public void onAppAttachBaseContext(Application app, Context base) {
        // A missing or unreadable config file is only logged. props stays empty, so every param
        // read later gives null or 0 and both domains become "".
        Properties props = new Properties();
        try (InputStream in = base.getAssets().open(CONFIG_FILE)) {
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("no " + CONFIG_FILE + ": " + e);
        }
        developInfo = new GrSDKParams(props);
        Properties domains = new Properties();
        domains.setProperty("domain", props.getProperty("domain", ""));
        // domain_msdk falls back to domain when absent, so a file with only domain=A gives both
        // keys the value A.
        domains.setProperty("domain_msdk", props.getProperty("domain_msdk", props.getProperty("domain", "")));
        domainInfo = domains;

        GrBaseInfo info = GrBaseInfo.getInstance();
        info.setAppId(developInfo.getString("SOLSAVIO_APPID"));
        info.setAgentId(developInfo.getString("SOLSAVIO_AGENTID"));
        info.setSiteId(developInfo.getString("SOLSAVIO_SITEID"));
        info.setChannelId(developInfo.getString("SOLSAVIO_CHANNELID"));

        // Plug-ins are loaded first, because the "application" class names are looked up right
        // after. The listener list is cleared and rebuilt on each call, so a second attach
        // replaces the listeners rather than doubling them.
        PluginLoader.load(base);
        applicationListeners.clear();
        for (String name : PluginLoader.classNames("application")) {
            // An object of another type is dropped without a log, and a null result also fails the
            // instanceof check and is skipped.
            Object listener = PluginLoader.newInstance(name, null);
            if (listener instanceof GRApplicationListener) {
                applicationListeners.add((GRApplicationListener) listener);
            }
        }
        // Attach is forwarded here, so listeners see it before onAppCreate, which is where
        // application is set.
        for (GRApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application app) {
        // Set before the listeners run, so a listener's onProxyCreate can already read
        // getApplication.
        application = app;
        for (GRApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (GRApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void setMainContext(Activity activity) {
        mainContext = activity;
    }

    public Activity getContext() {
        return mainContext;
    }

    public GrSDKParams getSDKParams() {
        return developInfo;
    }

    public String getDomain() {
        return domain("domain");
    }

    public String getDomainMsdk() {
        return domain("domain_msdk");
    }

    private String domain(String key) {
        // The system property wins over both config keys. For example, solsavio.domain set to "A/"
        // makes getDomain and getDomainMsdk both return "A".
        String value = System.getProperty(DOMAIN_PROPERTY);
        // TextUtils.isEmpty treats "" like null, so an empty property falls through to the config.
        // With domainInfo still null before attach, the result is null.
        if (TextUtils.isEmpty(value) && domainInfo != null) {
            value = domainInfo.getProperty(key);
        }
        // Only one trailing slash is cut, so "A//" becomes "A/". Callers append paths that start
        // with "/".
        if (value != null && value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    // ---------------------------------------------------------------- config flags

    /** Red packet switch, 0 off. */
    public int getGrRedPacket() {
        // Null-guarded because these flags may be asked for before attach. Absent or non-number
        // values read as 0.
        return developInfo == null ? 0 : developInfo.getInt("SOLSAVIO_RED_PACKET");
    }

    /** Red packet guide on first init, 0 off. */
    public int getGrRedPacketGuide() {
        return developInfo == null ? 0 : developInfo.getInt("SOLSAVIO_RED_PACKET_GUIDE");
    }

    public boolean isAgeWarn() {
        // Only the exact value 1 turns the warning on; "2" or "yes" count as off.
        return developInfo != null && developInfo.getInt("SOLSAVIO_AGE_WARN") == 1;
    }

    public void setH5AutoLoginStatus(boolean status) {
        h5AutoLogin = status;
    }

    public boolean isH5AutoLogin() {
        return h5AutoLogin;
    }

    public void setCustomerBean(CustomerBean bean) {
        customerBean = bean;
    }

    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public GrTokenBean getUToken() {
        return uToken;
    }

    // ---------------------------------------------------------------- plug-in init and results

    /** Creates the user plug-in (its own init reports code 1), then reports 33, or 34 when there is none. */
    public void init(Activity activity) {
        // SolsavioUser.init reports whether a user plug-in was created. The code goes out through
        // onResult, so listeners receive it later on the main thread.
        if (SolsavioUser.getInstance().init(activity)) {
            onResult(33, "user plugin init success");
        } else {
            onResult(34, "not init userPlugin");
        }
    }

    public void setSDKListener(GRSDKListener listener) {
        // Ignores null and duplicates, comparing with equals through contains.
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void clearSDKListener() {
        sdkListeners.clear();
    }

    private List<GRSDKListener> listeners() {
        // Returns a copy so listeners may add or clear listeners while being notified without a
        // ConcurrentModificationException.
        return new ArrayList<>(sdkListeners);
    }

    /** Reaches every listener's onResult on the main thread. */
    public void onResult(final int code, final String msg) {
        // The listener list is copied when the posted loop runs on the main thread, not when
        // onResult is called.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (GRSDKListener listener : listeners()) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    /**
     * Unlike onResult, this calls listeners on the caller's thread.
     */
    public void onLogout() {
        for (GRSDKListener listener : listeners()) {
            listener.onLogout();
        }
    }

    /** Token callback of the user plug-in; set again at every plug-in login. */
    public void setTokenCallBack(GRAddNewCallBack.GetTokenData callBack) {
        tokenCallBack = callBack;
    }

    /** Token callback of the one-tap login; gets the raw server reply, null clears it. */
    public void setSDKTokenCallBack(GRAddNewCallBack.GetTokenData callBack) {
        sdkTokenCallBack = callBack;
    }

    /**
     * Login param from the login screens or the user plug-in: verified with the server (GRVerifyService.verifyToken);
     * the answer becomes the user token and reaches the listeners' onAuthResult.
     */
    public void onLoginResult(String loginParam, Activity context) {
        // Listeners get the raw login param first, before verification starts.
        for (GRSDKListener listener : listeners()) {
            listener.onLoginResult(loginParam);
        }
        GRVerifyService.getInstance().verifyToken(VERIFY_LOGIN, loginParam, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                // A null result is turned into a failed token, so authResult always receives a
                // non-null bean.
                GrTokenBean bean = (GrTokenBean) result;
                authResult(bean != null ? bean : failedToken("登录验证失败"));
            }

            @Override
            public void onFailure(int what, String msg) {
                // A network failure also ends in onAuthResult, with suc false.
                authResult(failedToken("网络连接失败，请稍后重试"));
            }
        });
    }

    private GrTokenBean failedToken(String msg) {
        GrTokenBean bean = new GrTokenBean();
        bean.setSuc(false);
        bean.setMsg(msg);
        return bean;
    }

    /**
     * On success the token is stored and passed to the plug-in callback before listeners hear of
     * it. On failure only the progress dialog is hidden. Listeners get onAuthResult in both cases.
     */
    private void authResult(GrTokenBean bean) {
        if (bean.isSuc()) {
            uToken = bean;
            if (tokenCallBack != null) {
                tokenCallBack.onGetTokenData(bean.getToken());
            }
        } else {
            DialogHelper.hideProgressDialog();
        }
        for (GRSDKListener listener : listeners()) {
            listener.onAuthResult(bean);
        }
    }

    /**
     * One-tap login: the carrier token JSON goes to the server (POST {domain}/sdk/onLoginPwdResult, field data). A good
     * answer goes raw to the SDK token callback (which opens the session), then UI message -995 continues the login
     * like a password login; otherwise the SMS login screen opens.
     */
    public void onLoginPwdResult(String postJson, final Activity context) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", postJson);
        XUtilsManager.getInstance().postHttp(VERIFY_FAST_AUTH, getDomain() + "/sdk/onLoginPwdResult", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                // This cast assumes the HTTP layer hands back the reply for this request as a
                // String.
                String reply = (String) result;
                GrTokenBean bean = GRVerifyService.getInstance().parseThirdAuthResult(reply);
                if (bean != null && bean.isSuc()) {
                    if (sdkTokenCallBack != null) {
                        // Receives the raw reply, not the token. parseThirdAuthResult is used only
                        // to decide success.
                        sdkTokenCallBack.onGetTokenData(reply);
                    }
                    UiMessageUtils.getInstance().send(-995);
                } else {
                    // A null parse result passes a null message, so no toast shows, but the SMS
                    // screen still opens.
                    fastAuthFailed(context, bean == null ? null : bean.getMsg());
                }
            }

            @Override
            public void onFailure(int what, String msg) {
                fastAuthFailed(context, "网络连接失败，请稍后重试");
            }
        });
    }

    private void fastAuthFailed(Activity context, String msg) {
        // Clears the one-tap token callback, so it must be set again before the next one-tap
        // login.
        sdkTokenCallBack = null;
        DialogHelper.hideProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toastShow(msg);
        }
        // Without an activity, only the callback reset, the dialog hiding and the toast happen.
        if (context != null) {
            new GrSmsLoginDialog(context).show();
        }
    }

    // ---------------------------------------------------------------- activity lifecycle

    /** Adds a lifecycle callback (kept once). */
    public void setActivityCallback(GRActivityCallback callback) {
        // Same rule as for SDK listeners: null and duplicates are skipped.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    private List<GRActivityCallback> callbacks() {
        // Each lifecycle relay loops over this copy, so a callback added during a relay is first
        // called on the next event.
        return new ArrayList<>(activityCallbacks);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (GRActivityCallback c : callbacks()) {
            c.onCreate(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (GRActivityCallback c : callbacks()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        for (GRActivityCallback c : callbacks()) {
            c.onStart();
        }
    }

    public void onPause() {
        for (GRActivityCallback c : callbacks()) {
            c.onPause();
        }
    }

    public void onResume() {
        for (GRActivityCallback c : callbacks()) {
            c.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        for (GRActivityCallback c : callbacks()) {
            c.onNewIntent(intent);
        }
    }

    public void onStop() {
        for (GRActivityCallback c : callbacks()) {
            c.onStop();
        }
    }

    public void onDestroy() {
        for (GRActivityCallback c : callbacks()) {
            c.onDestroy();
        }
    }

    public void onRestart() {
        for (GRActivityCallback c : callbacks()) {
            c.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (GRActivityCallback c : callbacks()) {
            c.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (GRActivityCallback c : callbacks()) {
            c.onSaveInstanceState(outState);
        }
    }

    /**
     * The activity argument is not passed on; callbacks get only the request code, permissions and
     * results.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (GRActivityCallback c : callbacks()) {
            c.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
