/*
 * A single shared object that drives SDK initialisation, login and payment. Each server request
 * passes this object as the callback together with an integer request code, and onResponse or
 * onFailure switch on that code to route the result. Login runs in two steps: login asks for the
 * account history under code 10, and that result either starts a stored-credential login under
 * code 11 or opens one of the login dialogs. The context saved by inital or login is used later to
 * open dialogs, so login must be given an Activity.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

public class GrControlCenter implements HttpCallBack{

    private static GrControlCenter instance;

    private GrControlCenter() {

    }

    /**
     * Created on the first call; every later call returns that same object, so the saved context
     * and cached history are shared by all callers.
     */
    public static GrControlCenter getInstance() {
        if (instance == null) {
            instance = new GrControlCenter();
        }
        return instance;
    }

    /**
     * Overwritten by each inital or login call. historyLoginResult casts it to Activity, so the
     * most recent caller's context is the one dialogs attach to.
     */
    private Context context;
    /**
     * The activity must be non-null and the user logged in, or only a toast is shown. When no
     * exchange rate is cached, coin info is requested under code 7, but the dialog opens at once
     * without waiting for that answer.
     */
    public void pay(Activity activity, GrPayParams bean){
        if(activity == null || !UserApi.getInstance().isLogin()){
            ToastUtils.toastShow(GRR.string.solsavio_no_login);
            return;
        }

        if(SPUtil.getCoinInfo().getExchange_rate() == null){
            SystemService.getInstance().getGameCoinInfo(7,this);
        }

        GrPayDialog payDialog = new GrPayDialog(activity,bean);
        payDialog.show();//显示
    }


    /**
     * Returns -5 when the app id or the manifest meta-data value is empty. A return of 0 only
     * means the private-key request was sent; the key is stored later, when code 8 comes back.
     */
    public int inital(Context context){
        this.context = context;
        String appid = GrBaseInfo.getInstance().getAppId();
        String appkey = Util.getStringFromMateData(context, "SOLSAVIO_APP_KEY");
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)){
            return -5;
        }
        SystemService.getInstance().getPrivateKey(8,this);
        return 0;
    }


    //历史账号
    private HistoryLoginResult historyLoginResult;
    /**
     * Acts only when the stored update state is 0. The progress dialog shown here is hidden in
     * historyLoginResult, on both the success and the failure path of request 10.
     */
    public void login(Context context){
        this.context = context;
        LogUtil.i("GrControlCenter login");
        int state = SPUtil.getInt("solsavio_sdkversion_update_state");
        if (state == 0) {
            LogUtil.i("getHistoryAccount");
            DialogHelper.showProgressDialog(context, GRR.style.solsavio_LoginDialog,context.getString(GRR.string.solsavio_is_checking));
            //如果悬浮球还存在，应该关闭
            GrBaseUtil.newInstance().onDestroyFloatView();
            LoginService.getInstance().getHistoryAccount(10, this);
            SystemService.getInstance().getGameCoinInfo(7,this);//获得充值比例
        }
    }

    /**
     * Only user and password are forwarded. The answer returns as code 9, which hides the progress
     * dialog and broadcasts the result code.
     */
    public void registerSuccess(Context context, String user, String password, boolean isFastLogin) {
        GrLoginControl.getInstance().startAutoLogin(context, 9, user, password, this);
    }




    /**
     * Returns the first element, or a new empty LoginBean when the list is null or empty, so the
     * result is never null. For a list [a, b] the result is a.
     */
    public LoginBean getLastLoginInfo(List<LoginBean> loginList) {
        LoginBean loginBean = new LoginBean();
        if (loginList != null && loginList.size() > 0) {
            for (int i = 0; i < loginList.size(); i++) {
                if (i == 0) {
                    loginBean = loginList.get(i);
                }
            }
        }
        return loginBean;
    }

    /**
     * Broadcast as the result whenever request 9 or 11 fails at the transport level.
     */
    private static final int GR_SELECT_ACCOUNT = -100;

    /**
     * A null argument marks a failed history request and falls back to the SMS login dialog.
     * Otherwise the list is stored in GrLoginControl so the login dialog can offer it later.
     */
    private void historyLoginResult(HistoryLoginResult historyLoginResult){
        DialogHelper.hideProgressDialog();
        if(historyLoginResult == null){
            new GrSmsLoginDialog((Activity) context).show();
            return;
        }
        List<LoginBean> historyList = historyLoginResult.getData();
        GrLoginControl.getInstance().setHistoryList(historyList);

        LoginBean loginBean = getLastLoginInfo(historyList);
        Log.d("xyy","SOLSAVIO_LOGIN："+SPUtil.getBoolValue("solsavio_login"));
        // When this flag is set, the credentials that GrLoginControl.loginResult saved are
        // replayed under code 11, skipping all dialogs.
        if(SPUtil.getBoolValue("solsavio_login")){
            GrLoginControl.getInstance().startLogin(context,11,SPUtil.getString("solsavio_account"),SPUtil.getString("solsavio_password"), this);
        }else{
            int state = SPUtil.getInt("solsavio_sdkversion_update_state");
            boolean isLogin = false;

            // loginBean is never null here, so this test really checks whether the first history
            // entry has a username.
            if(loginBean != null && !TextUtils.isEmpty(loginBean.getU())){
                LogUtil.i("login: 自动登录,但未获取用户名");
                isLogin = true;
            }
            if (state == 0) {
                if (isLogin) {
                    GrLoginControl.getInstance().createSelectAccountDialog((Activity) context, historyList);
                }else{
                    //需要手机快速登录的情况，用这个判断
                    String status = SPUtil.getString("gr_flash_auth_status");
                    Log.i("GAO_RE", "status : " + status);
                    if (status.equals("1")) {
                        SolsavioFastAuth.getInstance().requestToken();
                    } else {
                        //这里进入登录界面
                        new GrSmsLoginDialog((Activity) context).show();
                    }
                }
            }
        }
    }

    public void callbackLoginDialog(Activity context) {
        GrLoginControl.getInstance().createLoginDialog(context);
    }
    /**
     * Results reach the UI only through this broadcast; this class keeps none of them.
     */
    private void loginResult(int resultCode){
        UiMessageUtils.getInstance().send(resultCode);
    }

    /**
     * Device parameters and the private key are set only together, and only when a result arrived.
     */
    private void privateKeyResult(PrivateKeyResult privateKeyResult){
        if(privateKeyResult != null){
            GrBaseInfo.getInstance().setUdId(Util.getDeviceParams());
            GrBaseInfo.getInstance().setPrivateKey(privateKeyResult.getPri_k2());
        }

    }



    @Override
    public void onResponse(int code, Object object) {
        switch (code){
            case 8:
                privateKeyResult((PrivateKeyResult)object);
                break;
            case 9:
                // Only the code 9 path hides the progress dialog here; code 11 comes from
                // historyLoginResult, which already hid it.
                DialogHelper.hideProgressDialog();
                loginResult((Integer)object);
                break;
            case 10:
                historyLoginResult = (HistoryLoginResult) object;
                historyLoginResult(historyLoginResult);
                break;
            case 11:
                loginResult((Integer)object);
                break;
            case 7:
                CoinInfo coinInfo = (CoinInfo)object;
                // Coin info is cached only when getRet() is 1, so a failed reply leaves the
                // earlier cached rate in place.
                if(coinInfo != null && coinInfo.getRet() == 1){
                    LogUtil.d("CoinInfo:"+coinInfo);
                    SPUtil.setCoinInfo(coinInfo);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code){
            case 9:
                DialogHelper.hideProgressDialog();
                loginResult(GR_SELECT_ACCOUNT);
                break;
            case 10:
                historyLoginResult(null);
                break;
            case 11:
                loginResult(GR_SELECT_ACCOUNT);
                break;
            case 7:
                break;
        }
    }

}
