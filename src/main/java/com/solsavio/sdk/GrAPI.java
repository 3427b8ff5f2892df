/*
 * Serves as the public entry point the game calls for init, login, pay, logout, exit, role
 * reporting and customer service. Most UI-facing calls post their work to the main thread through
 * HandlerUtil. They then apply guards in a fixed order before delegating to GrConnectSDK: the SDK
 * still initializing, a fast double tap, and for some calls network or login state. grPay also
 * uses the static GETORDER_STATU as a gate, so a second order cannot start while one is marked in
 * progress. grLogin runs an update check first and starts login only when no update is required.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.KfBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.floatView.GrFloatViewOntouch;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

public class GrAPI extends BaseApi {
    private static GrAPI instance;

    // 空闲状态
    public static final int GETORDER_END = 4;
    // 开始请求Order
    public static final int GETORDER_BEGIN = 3;
    /**
     * Starts at 0, which matches neither constant. grPay refuses new orders only while this equals
     * GETORDER_BEGIN, and grPay itself sets that value. Any other value, including 0 or
     * GETORDER_END, lets the next order through.
     */
    public static int GETORDER_STATU;

    private GrAPI() {
    }

    public static GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param activity     必填
     * @param solsavioSDKCallBack 必填
     */
    public void grInitSDK(Activity activity, GrSDKCallBack solsavioSDKCallBack) {
        Log.d("xyy", "grInitSDK");
        // Forces debug logging on every time init runs.
        LogUtil.isDebug(true);

        // These steps run before the null check, so the fast-auth init, the privacy flag set to
        // true and the OAID fetch all happen even when activity is null.
        SolsavioFastAuth.getInstance().initSDK();

        //init oaid
        SPUtil.share("is_agreed_privacy", true);
        SolsavioMSAID.getInstance().getOAID();

        if (activity == null) {
            // A null activity is reported through GrSDK.onResult with code 2 and a message, and
            // GrConnectSDK.initSDK is never reached.
            GrSDK.getInstance().onResult(2, "init fail, activity == null");
            return;
        }
        LogUtil.i("enter init sdk");
        GrConnectSDK.getInstance().initSDK(activity, solsavioSDKCallBack);
    }


    /**
     * SDK 权限检查
     * @param activity
     * @param callback
     */
    public void grCheckSDKPermissions(Activity activity, GrSDKCallBack callback) {
        super.checkSDKPermissions(activity, callback);
    }

    /**
     * 调用 SDK 支付方法
     *
     * @param activity 必填
     * @param params   必填
     */
    public void grPay(final Activity activity, final GrPayParams params) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy", "grPay");
                // Checks run in a fixed order. A tap during init always gets the init toast, a
                // fast repeat is then dropped silently, and only after that are the order gate and
                // login state checked.
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                if (Util.isFastDoubleClick()) {
                    return;
                }
                if (GETORDER_STATU == GETORDER_BEGIN) {
                    ToastUtils.toastShow(activity, GrRUtil.string("gr_ordering_please_do_not_repeat"));
                } else if (!UserApi.getInstance().isLogin()) {
                    ToastUtils.toastShow(activity, GrRUtil.string("gr_no_login"));
                } else {
                    // The gate is set before sdkPay starts, so a second grPay posted behind this
                    // one sees GETORDER_BEGIN and only shows the "ordering" toast.
                    GETORDER_STATU = GETORDER_BEGIN;
                    GrConnectSDK.getInstance().sdkPay(activity, params);
                }
            }
        });
    }

    /**
     * 调用 SDK 登录方法，需要网络连接
     *
     * @param activity 必填
     */
    public void grLogin(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy", "grLogin");
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // Unlike grPay, login is blocked when there is no connection and shows the
                // network-error string instead.
                if (!NetWorkUtil.isConnected()) {
                    ToastUtils.toastShow(activity, activity.getString(GrR.string.gr_network_error));
                    return;
                }
                // The update check runs with a null second argument. sdkLogin starts for any
                // reported status other than GrCheckUpdate.UPDATE_REQUIRED, whatever the result
                // string holds.
                GrCheckUpdate.getInstance().checkUpdate(activity, null, new ApiCallBack<String>() {
                    @Override
                    public void onFinished(int statusCode, String result) {
                        // -204: 需要更新，不进入登录
                        if (statusCode != GrCheckUpdate.UPDATE_REQUIRED) {
                            LogUtil.i("sdkLogin");
                            GrConnectSDK.getInstance().sdkLogin(activity);
                        }
                    }
                });
            }
        });
    }

    /**
     * 调用 SDK 登出方法
     *
     * @param activity 必填
     */
    public void grLogout(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy", "grLogout");
                // Logout and exit skip the init and double-tap guards and always delegate once on
                // the main thread.
                GrConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    /**
     * 调用 SDK 退出方法
     *
     * @param activity 必填
     */
    public void grExit(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy", "grExit");
                GrConnectSDK.getInstance().sdkExit(activity);
            }
        });
    }

    @Override
    public void grOnCreate(Bundle savedInstanceState) {
        // The float hint is set with false and a code before the base class forwards the event;
        // pause uses 10002, while create and resume use 10017.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        super.grOnCreate(savedInstanceState);
    }

    @Override
    public void grOnPause() {
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        super.grOnPause();
    }

    @Override
    public void grOnResume() {
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        super.grOnResume();
    }

    /**
     * 上报角色信息
     *
     * @param activity 必填
     * @param extra    必填
     */
    public void grSubmitExtendData(Activity activity, GrUserExtraData extra) {
        Log.d("xyy", "grSubmitExtendData");
        // Runs on the caller's thread and, unlike the UI calls, has no init guard.
        GrConnectSDK.getInstance().submitExtendData(activity, extra);
    }

    public void grSubmitMediaEvent(String eventName, JSONObject jsonObject) {
        GrConnectSDK.getInstance().submitMediaEvent(eventName, jsonObject);
    }

    /**
     * 上报客服信息
     *
     * @param roleId     必填
     * @param roleName   必填
     * @param serverName 必填
     */
    public void grSetGamePlayerInfo(String roleId, String roleName, String serverName) {
        // Builds the customer-service info from the logged-in user name plus the given role and
        // server, then asks GrConnectSDK for the customer-service address with it.
        KfBean kfBean = new KfBean().userName(UserApi.getInstance().getUserName()).roleId(roleId).roleName(roleName).serverName(serverName);
        GrConnectSDK.getInstance().getKfAddress(kfBean);
    }

    /**
     * 客服画面跳转
     * @param activity
     */
    public void grShowCustomerDialog(final Activity activity) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the init guard applies here; there is no double-tap check, unlike grPay and
                // grLogin.
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                GrConnectSDK.getInstance().grShowCustomerDialog(activity);
            }
        });
    }

    /**
     * 账号管理跳转
     * @param activity
     */
    public void grShowAccountDialog(final Activity activity){
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (GrConnectSDK.getInstance().isIniting()) {
                    ToastUtils.toastShow(activity, "正在初始化，请稍后...");
                    return;
                }
                GrConnectSDK.getInstance().grShowAccountDialog(activity);
            }
        });
    }

    @Override
    public void grPrintVersion() {
        Log.i("solsavio", "solsavio sdk version 2.4.2");
    }

}
