/*
 * Acts as the game-facing singleton that runs SDK startup, login, payment, role-data upload, exit
 * and logout, and turns their results into calls on the game's GrSDKCallBack. initSDK stores that
 * callback, installs a GRSDKListener on GrSDK and runs doInitSDK, which ends in
 * getLoginTypeSuccess; there isSupportThird picks either the third-party plugin path or the
 * built-in path driven by messageCallback. Network requests go through SystemService and
 * PayService with this object as the HttpCallBack, and onResponse and onFailure dispatch on the
 * integer request type each call passes in. Payment takes two requests: sdkPay fetches an order
 * id, orderResult then fetches the pay channel, and getChargePlatformResult opens the pay dialog
 * or the plugin. The flags isLoggingIn, isGetLoginType and isLoginAfter let a login requested
 * before startup finishes run once startup completes.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.KfBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.plugin.SolsavioControl;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioIM;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.update.GrCheckUpdate;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * All login, payment and role state lives on the single instance from getInstance, and is shared
 * between game calls, listener callbacks and HTTP responses.
 */
public class GrConnectSDK implements HttpCallBack {
    /**
     * Static and set only by initSDK; the listener, messageCallback and logoutConfig call it
     * without a null check, so initSDK must run before any result can arrive.
     */
    private static GrSDKCallBack SDKCallBack;
    private static GrConnectSDK instance;
    /**
     * Upper price limit checked in getChargePlatformResult: a price of 20000 passes, 20001 is
     * rejected.
     */
    private final int maxPrice = 20000;
    /**
     * The payment in progress: stored by sdkPay, filled with order data by orderResult and read by
     * getChargePlatformResult, so a second sdkPay before the first finishes replaces it.
     */
    private GrPayParams params;
    /**
     * Last role data from submitExtendData or setExtraData; it goes into the order request and the
     * pay dialog, and stays null until the game submits some.
     */
    private GrUserExtraData extraData = null;
    /**
     * Order id from the last successful order response; listener code 10 publishes it to the IM
     * plugin.
     */
    private String orderId = "";
    private boolean isCheckVerified = false;
    /**
     * 防止多次点击登陆造成的多次登陆
     */
    private boolean isLoggingIn;
    /**
     * 是否正在初始化sdk
     */
    private boolean isIniting;
    /**
     * Set true at the end of each getLoginTypeSuccess run; while false, sdkLogin defers instead of
     * logging in.
     */
    private boolean isGetLoginType = false;
    /**
     * 登录类型未获取完成时调用了登录的标记
     */
    private boolean isLoginAfter = false;
    /**
     * 是否获取到红包
     */
    private boolean isGetRedPaket;
    /**
     * 是否已经有红包显示判断
     */
    private boolean isRpShow;

    /**
     * 已进入游戏的角色id记录，同一角色不重复拉取客服地址
     */
    private String enterRoleId = null;

    /**
     * Starts with isIniting true; only listener result codes 1 and 2 clear it.
     */
    private GrConnectSDK() {
        isIniting = true;
        isRpShow = false;
        isLoggingIn = false;
    }

    public static GrConnectSDK getInstance() {
        if (instance == null) {
            instance = new GrConnectSDK();
        }
        return instance;
    }

    /**
     * Order matters: the callback and listener are installed before doInitSDK, because the
     * built-in path of getLoginTypeSuccess calls GrSDK.onResult synchronously and those results
     * must reach the listener and SDKCallBack.
     */
    public void initSDK(final Activity activity, final GrSDKCallBack callBack) {
        SDKCallBack = callBack;
        BaseConnectSDK.getInstance().initSDK(callBack);
        setCallBackListener(activity);
        SolsavioMSAID.getInstance().getOAID();
        doInitSDK(activity);
    }

    private void doInitSDK(final Activity activity) {
        LogUtil.i("version:2.4.2");
        isIniting = true;
        // The activity becomes GrSDK's main context, which later steps read back through
        // GrSDK.getInstance().getContext().
        GrSDK.getInstance().setMainContext(activity);
        Util.setGrPhoneModel(activity);
        getPrivateKey(activity);
        SolsavioIM.getInstance().init(activity);
        //检测Application的onAppCreate方法是否已经调用
        if (GrSDK.getInstance().getApplication() == null) {
            //弹出提示框，提醒客户必须接入onAppCreate方法
            LogUtil.e("don't have onAppCreate", "请在application类接入onAppCreate方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow(activity, "请在application类接入onAppCreate方法并在manifest.xml中注册application");
        }
        //检测Application的onAppAttachBaseContext方法是否已经调用
        if (GrSDK.getInstance().developInfo == null || GrSDK.getInstance().domainInfo == null) {
            //弹出提示框，提醒客户必须接入onAppAttachBaseContext方法
            LogUtil.e("don't have onAppAttachBaseContext", "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application", 0);
            ToastUtils.toastShow("请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
        }
        // Startup goes on even when either check above fails; the checks only log and toast.
        LogUtil.i("application is already");
        GrControlCenter.getInstance().inital();
        SolsavioIM.getInstance().start();
        // Called directly here, so isGetLoginType is already true once doInitSDK returns.
        getLoginTypeSuccess();
    }

    public boolean isIniting() {
        return isIniting;
    }

    public boolean isLoggingIn() {
        return isLoggingIn;
    }

    public void setLoggingIn(boolean loggingIn) {
        isLoggingIn = loggingIn;
    }

    /**
     * Sends the key request as type 8; onResponse passes the result to privateKeyResult.
     */
    private void getPrivateKey(Activity activity) {
        SystemService.getInstance().getPrivateKey(8, GrConnectSDK.this);
    }

    /**
     * Clears earlier listeners first so a repeated initSDK does not leave two listeners
     * registered; the new listener keeps the activity given to initSDK for login and logout work.
     */
    private void setCallBackListener(final Activity activity) {
        GrSDK.getInstance().clearSDKListener();
        GrSDK.getInstance().setSDKListener(new GRSDKListener() {

            @Override
            public void onInitResult(GrInitResult grInitResult) {

            }

            @Override
            public void onLoginResult(String loginParam) {
                //第三方登陆成功后，配置该插件回调
                isLoggingIn = false;
            }

            // On success the progress dialog is hidden, the game is notified, then loginConfig
            // stores login state and an update check runs; any exception in these steps is printed
            // and the remaining steps are skipped.
            @Override
            public void onAuthResult(GrTokenBean grTokenBean) {
                isLoggingIn = false;
                if (grTokenBean.isSuc()) {
                    try {
                        LogUtil.i("get Token success !");
                        DialogHelper.hideProgressDialog();

                        SDKCallBack.onLoginResult(grTokenBean);

                        loginConfig(activity, grTokenBean);

                        GrCheckUpdate.getInstance().checkUpdate(activity, grTokenBean.getUsername(), null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.i("get Token fail !");
                    if (grTokenBean != null && grTokenBean.getMsg() != null) {
                        ToastUtils.toastShow(grTokenBean.getMsg());
                    }
                }
            }

            @Override
            public void onPayResult(GrPayResult grPayResult) {

            }

            // Clears the tap guard and runs logoutConfig, which notifies the game.
            @Override
            public void onLogout() {
                isLoggingIn = false;
                logoutConfig(activity);
            }

            // Maps GrSDK result codes to game callbacks: 1 and 2 end startup and report 0 or -3, 7
            // reports a cancelled login, 10 and 11 report -962 and -961 as pay results, and codes
            // not listed are only logged.
            @Override
            public void onResult(int code, String msg) {
                switch (code) {
                    case 1://初始化成功
                        isIniting = false;
                        SDKCallBack.onInitResult(0);
                        LogUtil.i("onResult:init success");
                        break;
                    case 2://初始化失败
                        isIniting = false;
                        SDKCallBack.onInitResult(-3);
                        LogUtil.i("onResult:init fail");
                        break;
                    case 5://登陆失败
                        LogUtil.i("onResult:login fail");
                        isLoggingIn = false;
                        break;
                    case 7://未登录
                        LogUtil.i("CODE_UNLOGIN");
                        isLoggingIn = false;
                        SDKCallBack.onLoginCancel();
                        break;
                    case 10:
                        SolsavioIM.getInstance().publishPayFinish(orderId, "log", 1);
                        SDKCallBack.onPayResult(-962);
                        break;
                    case 11:
                        SDKCallBack.onPayResult(-961);
                        break;
                    case -981://退出登陆成功
                        isLoggingIn = false;
                        SDKCallBack.onLogoutResult(code);
                        break;
                    case 33:
                        //用户插件初始化成功
                        SDKCallBack.onInitUserPluginResult(code);
                        break;
                    case 34:
                        //用户插件未初始化
                        SDKCallBack.onInitUserPluginResult(code);
                        break;
                    default:
                        LogUtil.i("code :" + code);
                        break;
                }
            }
        });
    }

    /**
     * Registered with UiMessageUtils only on the built-in path of getLoginTypeSuccess; it receives
     * message ids from the built-in login, logout and exit screens.
     */
    UiMessageUtils.UiMessageCallback messageCallback = new UiMessageUtils.UiMessageCallback() {

        @Override
        public void handleMessage(@NonNull UiMessageUtils.UiMessage message) {
            switch (message.getId()) {
                case -1:// handleLoginFailure:
                    isLoggingIn = false;
                    SDKCallBack.onLoginCancel();
                    break;
                // The progress dialog shown here is hidden on the success path of onAuthResult;
                // the login parameter is handed to GrSDK.onLoginResult with the current context.
                case -995: {// handleLoginSuccess:
                    LogUtil.i("LOGIN_SUCCESS : " + message.getId());
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在登陆游戏服务器,请稍后");
                    String paramString = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), "1");
                    //历史账号本地数据
                    GrControlCenter.getInstance().saveHistoryAccount();
                    GrSDK.getInstance().onLoginResult(paramString, GrSDK.getInstance().getContext());
                }
                break;
                // Logout failure and logout success both fall through to the same handling: the
                // token is cleared and GrSDK.onLogout is called.
                case -958:// handleLogoutFailure:
                case -959:// handleLogoutSuccess:
                    LogUtil.i("connect logout : " + message.getId());
                    setLogoutState();
                    GrSDK.getInstance().onLogout();
                    break;
                // Exit stops the IM plugin, removes the float view and clears the token before
                // SDKCallBack.onExit is called.
                case 100001:// handleExitSuccess:
                    BaseApi.getInstance().uploadSDKBehavior(48);
                    //相关插件退出清理
                    SolsavioIM.getInstance().stop();
                    GrFloatView.getInstance().onDestroyFloatView();
                    setLogoutState();
                    SDKCallBack.onExit();
                    break;
                default:
                    break;
            }
        }
    };

    public void grSetCheckVerified(boolean isCheckVerified) {
        this.isCheckVerified = isCheckVerified;
    }

    public boolean getCheckVerified() {
        return this.isCheckVerified;
    }

    /**
     * Saves the login flags and session token to shared preferences; the addiction check starts
     * only when check_verified is 1, and a non-numeric platform flag makes Integer.parseInt throw,
     * which onAuthResult's try block catches.
     */
    private void loginConfig(Activity activity, GrTokenBean token) {

        SPUtil.share("GR_COM_PLATFORM_SUCCESS", true);
        SPUtil.share("solsavio_is_logined", true);
        SPUtil.share("SOLSAVIO_LOGIN_RETURN_SESSIONID", token.getToken());

        if (token.getCheck_verified() == 1) {
            SolsavioAddictionCheck.getInstance().start(activity, Integer.parseInt(BaseConnectSDK.getInstance().getLoginPlatformFlag()));
        }

        // 非高热渠道登录后跟新玩家信息
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().loginAuthResult(token);
        }

        //登录成功回来以后调用拉取最新的客服模式
        getKfAddress(new KfBean().userName(token.getUsername()));
        //登陆成功关闭年龄警告弹窗
        SolsavioAddictionCheck.getInstance().ageWarnTipsDismiss(activity);
        LogUtil.i("dismiss age warn tips");
        // 即时通讯发布登录消息
        SolsavioIM.getInstance().publishLogin(token.getUsername(), "log", 1);
        // 设置崩溃上报用户id
        SolsavioCrash.getInstance().login(token.getUsername());
    }


    /**
     * 模拟第三方登陆会调
     */
    public void thirdLoginReturn(GrTokenBean grTokenBean) {
        // Copies the token's fields into a LoginReturn and sets it as the session object; the
        // numeric user id becomes a string by concatenation.
        LoginReturn loginReturn = new LoginReturn();
        loginReturn.setSessionid(grTokenBean.getToken());
        loginReturn.setUid(grTokenBean.getUserID() + "");
        loginReturn.setUname(grTokenBean.getUsername());
        loginReturn.setAct_code_state(grTokenBean.getAct_code_state());
        loginReturn.setBindPhone(grTokenBean.getBindPhone());
        loginReturn.setCheck_verified(grTokenBean.getCheck_verified());
        loginReturn.setFcm(grTokenBean.getFcm());
        loginReturn.setHidewindow(grTokenBean.getHidewindow());
        loginReturn.setH5_sdk_url(grTokenBean.getH5_sdk_url());
        loginReturn.setRed_packet_url(grTokenBean.getRed_packet_url());
        loginReturn.setPhone_number(grTokenBean.getPhone_number());
        GrBaseInfo.getInstance().setSessionObj(loginReturn);
    }

    //登出成功调用
    private void logoutConfig(Activity activity) {
        LogUtil.i("logout sdk inner");
        GrSDK.getInstance().setH5AutoLoginStatus(false);
        SPUtil.share("GR_COM_PLATFORM_SUCCESS", false);
        boolean solsavioLogin = SPUtil.getBoolValue("solsavio_login");
        Log.d("xyy", "logoutConfig SOLSAVIO_LOGIN：" + solsavioLogin);
        GrBaseInfo.getInstance().setSessionObj(null);
        // 即时通讯发布登出消息
        SolsavioIM.getInstance().publishMessage("LOGOUT", "log", 1);
        //退出登陆时，展示年龄警告弹窗
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
        // 清除崩溃上报用户id
        SolsavioCrash.getInstance().logout();
        // 回掉给游戏
        SDKCallBack.onLogoutResult(-981);
    }

    //  =========================================================================================
    //   SDK各个模块方法
    //  =========================================================================================

    /**
     * 登陆SDK
     *
     * @param activity 调起登陆activity
     */
    public void sdkLogin(Activity activity) {
        // Guard against repeated taps. It is reset only by login, auth, logout, unlogin or cancel
        // callbacks, so a login that never calls back blocks later attempts.
        if (isLoggingIn) {
            Log.d("xyy", "isLoggingIn");
            return;
        }
        isLoggingIn = true;
        //登录弹窗前，展示年龄警告弹窗
        SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
        // If startup has not finished, the request is marked with isLoginAfter and
        // getLoginTypeSuccess runs now; it calls sdkLogin again at its end, and isLoggingIn stays
        // true until then.
        if (!isGetLoginType) {
            LogUtil.i("getlogin type fail");
            isLoginAfter = true;
            getLoginTypeSuccess();
            return;
        }
        // Third-party channels log in through the plugin; otherwise GrControlCenter runs the
        // built-in login, whose result comes back through messageCallback.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            LogUtil.i("loginPlatformFlag");
            SolsavioUser.getInstance().login();
        } else {
            //内置渠道
            GrControlCenter.getInstance().login();
        }

    }

    /**
     * SDK支付相关接口
     */
    public void sdkPay(Activity activity, GrPayParams payParams) {
        // First payment step: the params are kept for the later steps and the order id is
        // requested as type 20, which onResponse and onFailure pass to orderResult; extraData may
        // still be null here.
        params = payParams;
        DialogHelper.showProgressDialog(activity, "正在获取订单号,请稍后...");
        String param = StringUtil.getThirdPayParam(activity, extraData, payParams);
        PayService.getInstance().getThirdOrderId(activity, 20, param, GrConnectSDK.this);
    }

    /**
     * extendData
     */
    public GrUserExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(GrUserExtraData grUserExtraData) {
        this.extraData = grUserExtraData;
    }

    public boolean isGetRedPaket() {
        return isGetRedPaket;
    }

    public void setGetRedPaket(boolean isGetRedPaket) {
        this.isGetRedPaket = isGetRedPaket;
    }

    public boolean isRpShow() {
        return isRpShow;
    }

    public void setRpShow(boolean rpShow) {
        isRpShow = rpShow;
    }

    /**
     * 上传角色信息
     *
     * @param activity 调起activity
     * @param grUD     角色扩展数据
     */
    public void submitExtendData(Activity activity, GrUserExtraData grUD) {
        // Null role data is only logged and nothing is uploaded.
        if (grUD == null) {
            LogUtil.i("extraData为空，请检查空值");
            return;
        }
        Log.d("xyy", "submitExtendData:" + grUD.getDataType());
        this.extraData = grUD;
        // Runs before the upload so that entering a game can refresh the service address with the
        // role's details.
        extraDataEnterGame(grUD);
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().submitExtraData(grUD);
        }
        SystemService.getInstance().upDataToServer(SystemService.WHAT_ROLE_DATA, activity, grUD, this);
    }

    /**
     * 提交媒体事件
     *
     * @param eventType 事件类型
     * @param params    事件参数
     */
    public void submitMediaEvent(String eventType, JSONObject params) {
        LogUtil.i("submitMediaEvent:" + eventType);
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().submitMediaData(eventType, params);
        }
    }

    private void extraDataEnterGame(GrUserExtraData extraData) {
        // Type 3 counts as entering the game, and the address is fetched only when the role id
        // differs from the last one: entering role A twice fetches once, switching to B fetches
        // again. enterRoleId is not reset by logout.
        if (extraData.getDataType() == 3 && !extraData.getRoleID().equals(enterRoleId)) {
            //进入游戏
            enterRoleId = extraData.getRoleID();
            getKfAddress(new KfBean().userName(UserApi.getInstance().getUserName()).roleId(extraData.getRoleID())
                    .roleName(extraData.getRoleName()).serverName(extraData.getServerName()));
        }
    }

    /**
     * 退出游戏
     *
     * @param activity 调起activity
     */
    public void sdkExit(Activity activity) {
        BaseApi.getInstance().uploadSDKBehavior(44);
        LogUtil.i("exit");
        // Uses the plugin's own exit when it reports support for "exit"; otherwise the SDK's exit
        // dialog is shown.
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            new GrExitDialog(activity).show();
        }
    }

    /**
     * Same as the one-argument sdkExit, except that flag is passed on to the exit dialog.
     */
    public void sdkExit(Activity activity, int flag) {
        BaseApi.getInstance().uploadSDKBehavior(44);
        LogUtil.i("exit");
        if (isSupportExit()) {
            SolsavioUser.getInstance().exit();
        } else {
            new GrExitDialog(activity, flag).show();
        }
    }

    /**
     * Clears the existing token object field by field instead of replacing it, so code holding
     * that object sees it as logged out; when no token exists only the float view is removed.
     */
    public void setLogoutState() {
        GrFloatView.getInstance().onDestroyFloatView();
        if (GrSDK.getInstance().getUToken() != null) {
            GrSDK.getInstance().getUToken().setExtension(null);
            GrSDK.getInstance().getUToken().setSdkUserID(null);
            GrSDK.getInstance().getUToken().setSdkUsername(null);
            GrSDK.getInstance().getUToken().setSuc(false);
            GrSDK.getInstance().getUToken().setToken(null);
            GrSDK.getInstance().getUToken().setUserID(0);
            GrSDK.getInstance().getUToken().setUsername(null);
        }
    }

    /**
     * 登出函数
     *
     * @param activity 调用activity
     */
    public void sdkLogout(Activity activity) {
        // Changes no state itself; state is cleared when the plugin or control reports back
        // through the listener's onLogout or message -958 or -959.
        LogUtil.i("logout");
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            SolsavioUser.getInstance().logout();
        } else {
            SolsavioControl.getInstance().logout();
        }
    }

    /**
     * Second half of startup: requests the service address (type 3), protocol state (5) and gift
     * rule (6), then starts either the plugin through GrSDK.init or the built-in path, which
     * reports codes 1 and 34 to the listener at once. It also runs again from a deferred sdkLogin.
     */
    public void getLoginTypeSuccess() {

        // A null KfBean fetches the address before any user is known.
        getKfAddress(null);
        //拉取是否勾选注册协议以及获取绑定礼包规则
        SystemService.getInstance().getRegisterProtocolState(5, GrSDK.getInstance().getContext(), this);
        SystemService.getInstance().getGameBindPhoneGiftRule(6, GrSDK.getInstance().getContext(), this);
        isGetLoginType = true;
        LogUtil.i("isSupportThird : " + BaseConnectSDK.getInstance().isSupportThird());
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            GrSDK.getInstance().init(GrSDK.getInstance().getContext());
        } else {
            UiMessageUtils.getInstance().addListener(messageCallback);
            GrSDK.getInstance().onResult(1, "init success");
            GrSDK.getInstance().onResult(34, "not init userPlugin");
        }
        SolsavioAddictionCheck.getInstance().init();
        // isLoggingIn is already true from the deferred call, so it is cleared for this sdkLogin
        // to pass its guard and log in.
        if (isLoginAfter) {
            isLoggingIn = false;
            sdkLogin(GrSDK.getInstance().getContext());
            // Cleared after sdkLogin returns; isGetLoginType is true by then, so that call logs in
            // and does not defer again.
            isLoginAfter = false;
        }

        //初始化崩溃上报插件需要的参数
        SolsavioCrash.getInstance().setDeviceID(Util.getDeviceParams());
        // The concatenation turns the returned device value into a string, whatever its type.
        SolsavioCrash.getInstance().setOaid(Util.getMSADeviceParams() + "");

        /*
         * 激活数据上报到服务器
         * */
        String channel = GrSDK.getInstance().getSDKParams().getString("SOLSAVIO_CHANNEL_KEY");
        // Activation is reported only for channels outside the SOLSAVIO_INIT_CHANNELS set. Request
        // type 1 failing reports init failure (code 2).
        if (!Constants.SOLSAVIO_INIT_CHANNELS.contains(channel)) {
            SystemService.getInstance().activateGame(GrSDK.getInstance().getApplication(), true, 1, GrConnectSDK.this);
        }
    }

    //获取自定义客服地址
    public void getKfAddress(KfBean kfBean) {
        // Sent as type 3; KfAddressResult handles both success and failure.
        SystemService.getInstance().getKfAddress(3, GrSDK.getInstance().getContext(), kfBean, this);
    }

    //  订单接口回调处理
    private void orderResult(GrPayInfo grPayInfo) {
        // Result codes: "1" stores the order and requests the pay channel as type 21; "0" is a
        // refusal, and popup 1 also opens the addiction dialog; any other value toasts its message
        // when it has one. A null result, from onFailure, only ends the order state.
        DialogHelper.hideProgressDialog();
        if (null == grPayInfo) {
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
            return;
        }
        String ret = grPayInfo.getRet();
        if (ret.equals("1")) {
            orderId = grPayInfo.getOrderId();
            // params was set by the sdkPay call that started this request.
            params.setOrderID(orderId);
            params.setExtension(grPayInfo.getExtension());
            params.setDiscount(grPayInfo.getDiscount());
            params.setPaid_amount(grPayInfo.getPaidAmount());
            SPUtil.share("solsavio_orderid", orderId);
            //获取支付渠道
            PayService.getInstance().getChargePlatformFlag(GrSDK.getInstance().getContext(), 21,
                    BaseConnectSDK.getInstance().getLoginPlatformFlag(), GrConnectSDK.this);
        } else if (ret.equals("0")) {
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
            if (grPayInfo.getPopup() == 1) {
                SolsavioAddictionCheck.getInstance().addictionShow(GrSDK.getInstance().getContext(), 0);
            }
            ToastUtils.toastShow(grPayInfo.getMsg());
        } else {
            if (!TextUtils.isEmpty(grPayInfo.getMsg())) {
                ToastUtils.toastShow(grPayInfo.getMsg());
            }
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
        }
    }

    public void getChargePlatformResult(GrPayTypeInfo payTypeInfo) {
        // Null means the channel request failed: a network error is toasted. The price limit is
        // checked only after the channel reply.
        if (null == payTypeInfo) {
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
            ToastUtils.toastShow(GrRUtil.string("gr_network_error"));
            return;
        }
        if (params.getPrice() > maxPrice) {
            ToastUtils.toastShow("充值金额过大，请重新选择");
            GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
            return;
        }
        String aliPayFlag = payTypeInfo.getRet();
        int aliHide = payTypeInfo.getHide_alipay();
        int wxHide = payTypeInfo.getHide_wx();
        int upmpHide = payTypeInfo.getHide_union_pay();
        int aliPayWay = payTypeInfo.getAlipay_way();
        params.setHideAlipay(aliHide);
        params.setHideWx(wxHide);
        params.setHideUpmp(upmpHide);
        params.setAliPayWay(aliPayWay);
        // Ret "1" opens the SDK pay dialog, which applies the hide flags set above, and saves the
        // price; any other value hands the params to the pay plugin.
        if (aliPayFlag.equals("1")) {
            new GrPayDialog(GrSDK.getInstance().getContext(), params, extraData).show();
            SPUtil.share("solsavio_pay_price", params.getPrice());
        } else {
            LogUtil.i("t pay : ");
            SolsavioPay.getInstance().pay(params);
        }
        // Set after the dialog or plugin starts, not after payment completes.
        GrAPI.GETORDER_STATU = GrAPI.GETORDER_END;
    }

    // 接收联网返回自定义客服地址
    private void KfAddressResult(CustomerBean customerBean) {
        // Only ret 1 counts as success; a null or failed result clears the stored phone and URLs
        // and sets the state to 1, so old contact data is not kept.
        if (customerBean != null && customerBean.getRet() == 1) {
            GrSDK.getInstance().setCustomerBean(customerBean);
            SPUtil.share("solsavio_kfaddress_phonenum", customerBean.getPhonenum());
            SPUtil.share("solsavio_kfaddress_url", customerBean.getContact_url());
            SPUtil.share("solsavio_kfqqaddress_url", customerBean.getQq_url());
            SPUtil.share("solsavio_kfaddress_state", customerBean.getState());
        } else {
            SPUtil.share("solsavio_kfaddress_phonenum", "");
            SPUtil.share("solsavio_kfaddress_url", "");
            SPUtil.share("solsavio_kfqqaddress_url", "");
            SPUtil.share("solsavio_kfaddress_state", 1);
        }
    }

    private void privateKeyResult(PrivateKeyResult privateKeyResult) {
        // Only a non-null result stores the device id and the key.
        if (null != privateKeyResult) {
            GrBaseInfo.getInstance().setUdId(Util.getDeviceParams());
            GrBaseInfo.getInstance().setPrivateKey(privateKeyResult.getPri_k2());
        }
    }

    @Override
    public void onResponse(int requestType, Object object) {
        // Each case casts the object to the type its request returns; request types with no case
        // here are ignored. Types 5 and 6 only record success and do not read the payload.
        switch (requestType) {
            case 3:
                KfAddressResult((CustomerBean) object);
                break;
            case 5:
                //是否勾选注册协议以及绑定礼包规则成功,成功后修改状态
                SPUtil.share("REGISTER_PROTOCOL_STATE", true);
                break;
            case 6:
                SPUtil.share("GAME_BIND_PHONE_GIFT_RULE", true);
                break;
            case 8:
                privateKeyResult((PrivateKeyResult) object);
                break;
            case 20:
                orderResult((GrPayInfo) object);
                break;
            case 21:
                getChargePlatformResult((GrPayTypeInfo) object);
                break;
        }
    }

    @Override
    public void onFailure(int requestType, String message) {
        // Type 1 is the activation request from getLoginTypeSuccess; types 20 and 21 pass null to
        // their handlers, which ends the order state.
        switch (requestType) {
            case 3:
                KfAddressResult(null);
                break;
            case 5:
                //是否勾选注册协议以及绑定礼包规则请求失败
                SPUtil.share("REGISTER_PROTOCOL_STATE", false);
                break;
            case 6:
                SPUtil.share("GAME_BIND_PHONE_GIFT_RULE", false);
                break;
            case 1:
                // run() is called directly on the current thread rather than posted.
                new InitFailRunnable(this, GrSDK.getInstance().getContext()).run();
                break;
            case 20:
                orderResult(null);
                break;
            case 21:
                getChargePlatformResult(null);
                break;
        }
    }

    private boolean isSupportExit() {
        // On the built-in path this is always false, so sdkExit shows the dialog.
        if (BaseConnectSDK.getInstance().isSupportThird()) {
            return SolsavioUser.getInstance().isSupport("exit");
        } else {
            return false;
        }
    }

    public GrSDKCallBack getCallBackListener() {
        return SDKCallBack;
    }

    /**
     * Each lifecycle method only forwards to GrSDK; the game calls them from the matching Activity
     * callbacks.
     */
    public void onCreate(Bundle savedInstanceState) {
        GrSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GrSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        GrSDK.getInstance().onStart();
    }

    public void onPause() {
        GrSDK.getInstance().onPause();
    }

    public void onResume() {
        GrSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        GrSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        GrSDK.getInstance().onStop();
    }

    public void onDestroy() {
        GrSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        GrSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        GrSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        GrSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GrSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 展示客服弹窗
     */
    public void grShowCustomerDialog(Activity activity) {
        BaseApi.getInstance().uploadSDKBehavior(38);
        GrKeFuDialog.getInstance(activity, 0).show();
    }

    /**
     * 展示个人中心
     */
    public void grShowAccountDialog(Activity activity) {
        BaseApi.getInstance().uploadSDKBehavior(17);
        GrDialogConfig.getInstance().setHomeBack(false);
        GrHomeDialog.getInstance(activity, false).show();
    }
}
