package com.solsavio.sdk.service;

import android.content.Context;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests: password and SMS-code login, registration, the device's history accounts, find-password code send/check and new password.
 */
public class LoginService extends BaseService {

    private static volatile LoginService instance;

    private LoginService() {
    }

    public static LoginService getInstance() {
        if (instance == null) {
            synchronized (LoginService.class) {
                if (instance == null) {
                    instance = new LoginService();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike sessionParams, this sends no uid or sessionid. The device map goes in after the sign
     * map and overwrites appid with the same value.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.putAll(getBaseMap());
        return params;
    }

    /** Accounts used on this device, newest first (HistoryLoginResult). */
    public void getHistoryAccount(int what, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, SystemService.url("getHistoryAccount"), params(),
                HistoryLoginResult.class, callBack);
    }

    /** Password login (LoginReturn). */
    public void login(Context context, int what, String user, String password, HttpCallBack callBack) {
        // Caller fields are added after params(), so a same-named key would replace the base
        // value. None of these names clash with it.
        Map<String, Object> params = params();
        params.put("user_name", user);
        params.put("password", password);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("login"), params, LoginReturn.class, callBack);
    }

    /** Sends a find-password code to the account's bound phone (CommenHttpResult). */
    public void findPasswordCode(int what, String username, String phone, HttpCallBack callBack) {
        Map<String, Object> params = params();
        params.put("user_name", username);
        params.put("phone", phone);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("findPasswordCode"), params,
                CommenHttpResult.class, callBack);
    }

    /** Checks the find-password code (CommenHttpResult). */
    public void findPasswordCodeCheck(int what, String username, String phone, String code, HttpCallBack callBack) {
        Map<String, Object> params = params();
        params.put("user_name", username);
        params.put("phone", phone);
        params.put("code", code);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("findPasswordCodeCheck"), params,
                CommenHttpResult.class, callBack);
    }

    /** Sends a login code to phone (CommenHttpResult). */
    public void sendSmsCode(int what, String phone, HttpCallBack callBack) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("sendSmsCode"), params, CommenHttpResult.class, callBack);
    }

    /** Checks the login code; the raw reply {ret, msg, u, p} names the phone's account. */
    public void smsLogin(Context context, int what, String phone, String code, HttpCallBack callBack) {
        Map<String, Object> params = params();
        params.put("phone", phone);
        params.put("code", code);
        // No result class is given, so the callback receives the raw reply text and the caller
        // parses it.
        XUtilsManager.getInstance().postHttp(what, SystemService.url("smsLogin"), params, callBack);
    }

    /** Registers user / password; raw reply {ret, msg, u, p}. */
    public void register(int what, String user, String password, HttpCallBack callBack) {
        Map<String, Object> params = params();
        params.put("user_name", user);
        params.put("password", password);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("register"), params, callBack);
    }

    /** Registers a generated account; raw reply {ret, msg, u, p}. */
    public void quickRegister(int what, HttpCallBack callBack) {
        // Sends only the base and sign fields. The server chooses the account name and password.
        XUtilsManager.getInstance().postHttp(what, SystemService.url("quickRegister"), params(), callBack);
    }

    /** New password after the find-password code check (CommenHttpResult). */
    public void setPassword(int what, String username, String phone, String code, String password, HttpCallBack callBack) {
        // The code checked by findPasswordCodeCheck is sent again here together with the new
        // password.
        Map<String, Object> params = params();
        params.put("user_name", username);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("setPassword"), params, CommenHttpResult.class, callBack);
    }
}
