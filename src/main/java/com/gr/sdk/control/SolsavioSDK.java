/*
 * Bridges the game's GrSDK calls to the GrPlatform login and pay screens and reports each outcome
 * back through GrSDK.onResult. init() reads the init type, fires the matching activation hook,
 * installs activity callbacks, starts the platform and then marks the state inited. The platform
 * answers through handleMessage with numeric message ids. A login message re-checks orders saved
 * but not reported, and a pay message queries the order status through one shared
 * OrderStateRunnable posted on the HandlerUtil handler, retrying every 30 seconds within
 * orderTimes. logout() cancels all pending checks by removing that runnable's token.
 */
package com.gr.sdk.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gr.sdk.Constant;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrBase;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.gr.sdk.BaseSDK;
import com.gr.sdk.interfaces.OrderStateRunnable;
import com.qq.gdt.action.GDTAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SolsavioSDK extends BaseSDK implements GRActivityCallback, UiMessageUtils.UiMessageCallback {
    /**
     * Both are filled in getParams; mChannelId becomes the channel text in the -995 login string,
     * and mOrientation is only logged in this class.
     */
    private int mOrientation, mChannelId;

    private static SolsavioSDK mInstance;
    /**
     * Last order passed to pay(); message -979 uploads it, and it stays null until the first pay()
     * call.
     */
    private GrPayParams payParams;
    /**
     * True while the login re-check of unreported orders is pending; the first unpaid background
     * answer clears it and runs checkVirtualPayReport once.
     */
    private boolean isDoReUploadPay = false;
    /**
     * Latest role data from submitExtraData; pay() copies role fields from it into the order when
     * its gender is set.
     */
    private GrUserExtraData extraData;
    /**
     * Account name from register message -991; registerUp consumes it on a matching login and
     * resets it to null.
     */
    private String regAccount;
    /**
     * Window in milliseconds (300000, five minutes) after an order's saved time during which
     * unpaid or failed checks keep retrying; past it the order is marked state 2.
     */
    private long orderTimes = 300000;

    private SolsavioSDK() {

    }

    /**
     * Creates the single instance lazily on the first call; the constructor is private, so this is
     * the only way to get one.
     */
    public static SolsavioSDK getInstance() {
        if (mInstance == null) {
            mInstance = new SolsavioSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(GrSDKParams params) {
        mOrientation = params.getInt("SCREEN_ORIENTATION");
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
        LogUtil.i("getParams--mScreen_orientation : " + mOrientation);
    }

    @Override
    protected void init() {
        // The init type picks which activation hook below runs; the same params key is read again
        // for each later checkVirtualPayReport call.
        int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
        SDKControl.getInstance().init();
        LogUtil.i("s init sdk-- type:" + sdkType);

        //用户激活行为上报
        if (sdkType == Constant.SOLSAVIO_INIT_SDK_TOUTIAO) {
            // For the SOLSAVIO_INIT_SDK_TOUTIAO type, an activation behavior with action id 1 and
            // the AppLog device id is uploaded.
            GrSDKBehavior grSDKBehavior = new GrSDKBehavior();
            grSDKBehavior.sdkActionId(1)
                    .did(AppLog.getDid());
            BaseApi.getInstance().uploadSDKBehavior(grSDKBehavior);
        }

        //广点通SDK激活
        if (sdkType == Constant.SOLSAVIO_INIT_SDK_GDT) {
            GDTAction.logAction("START_APP");
            LogUtil.i("gdt start and active on");
        } else if (sdkType == Constant.SOLSAVIO_INIT_SDK_BAIDU) {
            //百青藤激活
            BaiduAction.setPrivacyStatus(1);
            // The BaiduAction permission-result call runs once per install, because
            // BD_REQUEST_PERMISSIONS is saved right after it; it reports READ_PHONE_STATE as
            // granted (result 0) under request code 1024.
            if (!SPUtil.getBoolValue("BD_REQUEST_PERMISSIONS")) {
                BaiduAction.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
                SPUtil.share("BD_REQUEST_PERMISSIONS", true);
                Log.i("GAO_RE", "like baidu onRequestPermissionsResult");
            }
        }

        // Lifecycle events from GrSDK are forwarded to SDKControl and GrPlatform through this
        // adapter, which is set before grInitSDK runs.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                SDKControl.getInstance().onDestory();
                GrPlatform.newInstance().onDestroy();
            }

            @Override
            public void onPause() {
                SDKControl.getInstance().onPause();
            }

            @Override
            public void onResume() {
                SDKControl.getInstance().onResume();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                GrPlatform.newInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                SDKControl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
        // Starts the platform with this object as its callback.
        GrPlatform.newInstance().grInitSDK(GrSDK.getInstance().getContext(), this);

        SDKControl.getInstance().activateEvent();

        // Registering as a UI message listener routes the platform's numeric message ids into
        // handleMessage.
        UiMessageUtils.getInstance().addListener(this);
        // Init success is reported on all three branches. When both red-packet flags are 1 and the
        // guide has not been shown, the report waits for the guide dialog's onCall, and
        // IS_SHOW_GUIDE is saved first so the guide appears only once.
        if (GrSDK.getInstance().getGrRedPacket() == 1 && GrSDK.getInstance().getGrRedPacketGuide() == 1) {
            if (!SPUtil.getBoolValue("IS_SHOW_GUIDE")) {
                SPUtil.share("IS_SHOW_GUIDE", true);
                GrBaseUtil.newInstance().showGuide2Dialog(new GrBase.OnCallBack() {

                    @Override
                    public void onCall() {
                        Log.d("sdk_dev", "rp init onFinish init suc");
                        state = SDKState.StateInited;
                        GrSDK.getInstance().onResult(1, "init success");
                    }
                });
            } else {
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(1, "init success");
            }
        } else {
            Log.d("sdk_dev", "no rp init suc");
            state = SDKState.StateInited;
            GrSDK.getInstance().onResult(1, "init success");
        }
    }

    @Override
    protected void getTokenSuccess(String token) {
        DialogHelper.hideProgressDialog();
    }

    @Override
    protected void login() {
        LogUtil.i("s login sdk");
        LogUtil.e("login Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // The platform login is always started on the main thread, whichever thread calls login();
        // the two log lines show the thread before and after the switch.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("login switch Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
                GrPlatform.newInstance().grLogin(GrSDK.getInstance().getContext());
            }
        });
    }

    @Override
    protected void pay(GrPayParams payParams) {
        LogUtil.i("s pay");
        this.payParams = payParams;
        // Role fields are copied only when role data exists and its gender is non-empty; the two
        // known gender strings map roleSex to 1 and 2, and any other text gives 0.
        if (extraData != null && !TextUtils.isEmpty(extraData.getGender())) {
            int roleSex = 0;
            if (extraData.getGender().equals("男")) {
                roleSex = 1;
            } else if (extraData.getGender().equals("女")) {
                roleSex = 2;
            }
            payParams.setRoleCreateTime(extraData.getRoleCreateTime())
                    .setPower(extraData.getPower())
                    .setProfession(extraData.getProfession())
                    .setRoleSex(roleSex)
                    .setMoneyNum(extraData.getMoneyNum());
        }
        // The order is added to SDKControl's cart after the platform pay screen starts, and the
        // field payParams keeps it for the -979 report.
        GrPlatform.newInstance().grPay(GrSDK.getInstance().getContext(), payParams);
        SDKControl.getInstance().addCart(payParams);
    }

    /**
     * 处理平台界面回传的消息
     */
    @Override
    public void handleMessage(@NonNull UiMessageUtils.UiMessage uiMessage) {
        // The game sees result codes 5 for login failed, 7 for login cancel, 10 for pay success
        // and 11 for pay canceled or failed.
        switch (uiMessage.getId()) {
            case -100:
                // Only -100 also resets the state to inited; -5 reports the same failure and
                // leaves the state as it was.
                state = SDKState.StateInited;
                GrSDK.getInstance().onResult(5, "login failed");
                break;
            case -5:
                if (GrSDK.getInstance().isH5AutoLogin()) {
                    ToastUtils.toastShow(GrR.string.gr_error_parameters);
                }
                GrSDK.getInstance().onResult(5, "login failed");
                break;
            case -995: {
                // -995 counts as a login only when GrBaseInfo holds a session; without one the
                // game gets login failed.
                LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
                if (loginReturn != null) {//判断是否有登录信息
                    DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");
                    state = SDKState.StateLogined;
                    List<GrUserPayParams> list = SDKControl.getInstance().getNoUploadOrder();
                    // Reset before the loop, so a flag left over from an earlier login cannot skip
                    // this login's report check.
                    isDoReUploadPay = false;
                    //查询未上报订单，并上传
                    for (GrUserPayParams order : list) {
                        isDoReUploadPay = true;
                        // Each unreported order is posted with delay 1000 and queried on its own.
                        checkPayState(order.getPayParams().getOrderID(), 1000);
                    }
                    // The channel id is passed as text, e.g. channel 12 gives "12".
                    String solsaVioParam = StringUtil.getSolsaVioLoginParam(GrSDK.getInstance().getContext(), mChannelId + "");
                    // Only check_verified equal to 1 turns verification on; any other value,
                    // including 0, turns it off.
                    if (loginReturn.getCheck_verified() == 1) {
                        GrConnectSDK.getInstance().grSetCheckVerified(true);
                    } else {
                        GrConnectSDK.getInstance().grSetCheckVerified(false);
                    }
                    GrSDK.getInstance().onLoginResult(solsaVioParam, GrSDK.getInstance().getContext());
                    // registerUp reports only if message -991 stored the same account name
                    // earlier; retentionUp reports at most once per calendar day.
                    registerUp(loginReturn.getUid(), loginReturn.getUname());
                    retentionUp();
                    // isDoReUploadPay is set only when at least one unreported order exists for
                    // this login. Then this call is skipped, and the first unpaid answer of the
                    // re-check makes it instead.
                    if (!isDoReUploadPay) {//防止首次登录时重复校验未上报订单
                        int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
                        SDKControl.getInstance().checkVirtualPayReport(sdkType, 0);
                    }
                } else {
                    GrSDK.getInstance().onResult(5, "login failed");
                }
                break;
            }
            case -1:
                GrSDK.getInstance().onResult(7, "login cancel");
                break;
            case -979:
                // Pay success reaches the game before the order in payParams is uploaded with an
                // empty sync date; if pay() was never called, uploadPay skips the null order.
                GrSDK.getInstance().onResult(10, "pay success");
                uploadPay(payParams, "");
                break;
            case -152:
                GrSDK.getInstance().onResult(11, "pay canceled");
                break;
            case -982:
            case -981:
            case -958:
                Log.d("GAO_RE", "here onLogout");
                // All three ids take the logout path, which also cancels pending order checks.
                logout();
                break;
            case 11:
                // Id 11 gives the game the same failed text that a failed first check gives.
                GrSDK.getInstance().onResult(11, "pay failed. error:");
                break;
            case -290:
                // Case -290 re-queries the current order with delay 0: the last order id
                // GrConnectSDK saved, also when it opened the pay centre itself (payParams null).
                checkPayState(SPUtil.getString("solsavio_orderid"), 0);
                break;
            case -991:
                LogUtil.i("tt -- register callback code : " + uiMessage.getId());
                // The message object is cast to RegisterBean, and its account is held until
                // registerUp matches it at login.
                regAccount = ((RegisterBean) uiMessage.getObject()).getU();
                break;
            case 100001:
                // Uploads behavior 48, then ends the process with System.exit(0).
                BaseApi.getInstance().uploadSDKBehavior(48);
                System.exit(0);
                break;
            default:
                break;
        }
    }

    /**
     * delayedTime also names the kind of check: 0 for the first check after pay, 1000 for login
     * re-checks, 30000 for background retries. run() and checkFailed branch on it.
     */
    private void checkPayState(final String orderid, final long delayedTime) {
        // Each check is posted with its own order, with the shared runnable as its token.
        HandlerUtil.getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                runnable.params(orderid, delayedTime).run();
            }
        }, runnable, SystemClock.uptimeMillis() + delayedTime);
    }

    /**
     * One shared runnable serves every order check: params() sets orderid and delayedTime just
     * before run(), which copies them for its request. removeCallbacksAndMessages in logout()
     * cancels all pending checks at once.
     */
    OrderStateRunnable runnable = new OrderStateRunnable() {
        long delayedTime;
        String orderid;

        @Override
        public OrderStateRunnable params(String orderid, long delayedTime) {
            this.orderid = orderid;
            this.delayedTime = delayedTime;
            return this;
        }

        @Override
        public void run() {
            final String orderid = this.orderid;
            final long delayedTime = this.delayedTime;
            LogUtil.i("do run d t : " + System.currentTimeMillis() / 1000);
            // An order's time is set to now on its first check, which starts its orderTimes
            // window; an order already in state 2 is not queried again.
            GrUserPayParams grUserPayParams = SDKControl.getInstance().findByOrderId(orderid);
            if (grUserPayParams != null && grUserPayParams.getTime() == 0) {
                SDKControl.getInstance().updateOrderTime(orderid, System.currentTimeMillis());
            }
            if (grUserPayParams != null && grUserPayParams.getState() == 2) {
                return;
            }
            if (delayedTime != 0 && delayedTime != 1000) {//首次查询(0)与登录补查(1000)不更新订单状态
                SDKControl.getInstance().updateOrderState(orderid, 1);
            }
            // The failure callback and every unusable answer go to checkFailed with the same
            // delay, so the retry rules live in one place.
            PayService.getInstance().getOrderPayState(orderid, new HttpCallBack() {
                @Override
                public void onFailure(int code, String msg) {
                    checkFailed(orderid, delayedTime);
                }

                @Override
                public void onResponse(int code, Object response) {
                    try {
                        String json = (String) response;
                        // Only text starting with { is parsed; an empty body or any other text
                        // counts as a failed check.
                        if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
                            JSONObject jsonObject = new JSONObject(json);
                            int ret = jsonObject.optInt("ret");
                            int state = jsonObject.optInt("state");
                            String msg = jsonObject.optString("msg");
                            String respOrderId = jsonObject.optString("orderid");
                            String sync_date = jsonObject.optString("sync_date");
                            LogUtil.i("ret : " + ret + "--state : " + state);
                            // Only ret 1 is handled here, and any other ret goes to checkFailed;
                            // state 1 takes the paid branch. The stored order is looked up by the
                            // id in the response, not by the id that was queried.
                            if (ret == 1) {
                                GrUserPayParams grUserPayParams = SDKControl.getInstance().findByOrderId(respOrderId);
                                LogUtil.i("ret : " + ret + "--state : " + state);
                                if (state == 1) {
                                    // A paid first check (0) tells the game and schedules one more
                                    // check 30 seconds later; that check runs with 30000, so it
                                    // takes the else branch and uploads the stored order. Checks
                                    // with 1000 or 30000 upload directly.
                                    if (delayedTime == 0) {
                                        GrSDK.getInstance().onResult(10, "pay success");
                                        delayedOrder(orderid, System.currentTimeMillis() / 1000);
                                    } else {
                                        if (grUserPayParams != null) {
                                            uploadPay(grUserPayParams.getPayParams(), sync_date);
                                        }
                                    }
                                    LogUtil.i("req " + respOrderId + " pay success : " + true);
                                } else {
                                    if (delayedTime == 0) {
                                        // Any state other than 1 on a first check is reported to
                                        // the game as failed, with no retry.
                                        GrSDK.getInstance().onResult(11, "pay failed. error:");
                                    } else {
                                        if (grUserPayParams != null) {
                                            long savePayTime = grUserPayParams.getTime();
                                            // E.g. an order saved at t and checked at t+200000 ms
                                            // is inside 300000 and gets another check 30 seconds
                                            // later; checked at t+310000 it is marked state 2 and
                                            // nothing more is posted.
                                            if (System.currentTimeMillis() - savePayTime > orderTimes) {//支付过时了
                                                SDKControl.getInstance().updateOrderState(respOrderId, 2);
                                            } else {//未超过指定时间，继续循环校验
                                                delayedOrder(orderid, System.currentTimeMillis() / 1000);
                                            }
                                            // payEvent is sent with false for every unpaid
                                            // background answer, whether the order is retried or
                                            // has expired.
                                            SDKControl.getInstance().payEvent(respOrderId, grUserPayParams.getPayParams().getPrice(), false, "");
                                        }
                                        // If every re-checked order is paid, or every query fails,
                                        // the flag stays set and this report does not run for that
                                        // login.
                                        if (isDoReUploadPay) {
                                            isDoReUploadPay = false;
                                            int sdkType = GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_INIT_SDK_TYPE");
                                            SDKControl.getInstance().checkVirtualPayReport(sdkType, 0);
                                        }
                                    }
                                    LogUtil.i("req " + respOrderId + " pay success : " + false);
                                }
                                // A non-empty server msg is shown as a toast for paid and unpaid
                                // answers alike.
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.toastShow(msg);
                                }
                            } else {
                                checkFailed(orderid, delayedTime);
                            }
                        } else {
                            checkFailed(orderid, delayedTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkFailed(orderid, delayedTime);
                    }
                }

            });
        }
    };

    /**
     * 延时校验订单结果
     */
    private void delayedOrder(String orderid, long time) {
        // The time argument is used only for logging; the next check always uses delay 30000.
        LogUtil.i("do d t : " + time);
        checkPayState(orderid, 30000);
        LogUtil.i("delayed order : " + orderid);
    }

    /**
     * A check without an answer: the first check (0) tells the game pay failed, a background check
     * tries again in 30 seconds while the order is in its orderTimes window.
     */
    private void checkFailed(String orderid, long delayedTime) {
        if (delayedTime == 0) {
            GrSDK.getInstance().onResult(11, "pay failed. error:");
            return;
        }
        GrUserPayParams order = SDKControl.getInstance().findByOrderId(orderid);
        // A missing order stops the retries. The window uses <= here, while the unpaid branch
        // expires only on >, so both agree that exactly 300000 ms still retries.
        if (order != null && System.currentTimeMillis() - order.getTime() <= orderTimes) {
            delayedOrder(orderid, System.currentTimeMillis() / 1000);
        }
    }

    private void uploadPay(GrPayParams grPayParams, String sync_date) {
        // A null order is skipped. sync_date is empty on the -979 path and comes from the server
        // answer on background checks.
        if (grPayParams != null) {
            LogUtil.i("tt1 id: " + grPayParams.getOrderID());
            SDKControl.getInstance().pay(grPayParams, sync_date);
        }
    }

    @Override
    protected void logout() {
        LogUtil.i("s logout sdk");
        LogUtil.e("logout Looper.myLooper() is MainLooper() : " + (Looper.myLooper() == Looper.getMainLooper()));
        // The float view is removed before GrSDK reports the logout to the game.
        GrBaseUtil.newInstance().onDestroyFloatView();
        GrSDK.getInstance().onLogout();
        // Removing the runnable's token drops all pending order-status retries for the user who logs out.
        HandlerUtil.getHandler().removeCallbacksAndMessages(runnable);
    }

    @Override
    protected void exit() {
        GrPlatform.newInstance().grExit(GrSDK.getInstance().getContext());
    }

    @Override
    protected void submitExtraData(GrUserExtraData extraData) {
        // The argument is logged through toString() before it is stored, so a null argument throws
        // here.
        LogUtil.i("extraData = " + extraData.toString());
        this.extraData = extraData;
        // The data is kept for later pay() calls and is also sent to the platform.
        GrPlatform.newInstance().grUpData(GrSDK.getInstance().getContext(), extraData);
    }

    @Override
    protected void submitMediaData(String eventName, JSONObject extras) {
        SDKControl.getInstance().submitMediaData(eventName, extras);
    }

    /**
     * The interface's lifecycle hooks are empty here; the adapter set in init() handles the events
     * this class forwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void loginAuthResult(GrTokenBean bean) {
        //查询用户是否需要注册上报
        if (bean.getIsReg() == 1 && !SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + bean.getUsername())) {
            SDKControl.getInstance().register("" + bean.getUserID(), bean.getUsername());
        }
        retentionUp();
    }

    /**
     * Reports registration only when the account from message -991 equals the logged-in name and
     * no per-user flag is saved. regAccount is cleared only on a match, so a different name keeps
     * it for a later login.
     */
    private void registerUp(String uid, String user) {
        boolean isRegister = SPUtil.getBoolValue("SOLSAVIO_REGISTER_UP" + user);
        if (regAccount == null) {
            return;
        }
        if (!isRegister) {
            if (regAccount.equals(user)) {
                SDKControl.getInstance().register(uid, regAccount);
                regAccount = null;
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void retentionUp() {
        //按天记录是否已上报
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String key = "pay_another_day_open_" + sdf.format(new Date());
        boolean isRetentionUp = SPUtil.getBoolValue(key);
        Log.i("GAO_RE", key + "-isRetentionUp : " + isRetentionUp);
        if (isRetentionUp) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("day", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKControl.getInstance().submitMediaData("pay_another_day_open", jsonObject);
        SPUtil.share(key, true);
        Log.i("GAO_RE", key + "-isRetentionUp : " + SPUtil.getBoolValue(key) + "-end");
    }
}
