package com.solsavio.sdk.service;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;

import org.json.JSONObject;

import java.util.Map;

/**
 * Login verification: turns a login reply into a GrTokenBean, and asks the server to verify a login param.
 */
public class GRVerifyService extends BaseService {

    private static volatile GRVerifyService instance;

    private GRVerifyService() {
    }

    public static GRVerifyService getInstance() {
        if (instance == null) {
            synchronized (GRVerifyService.class) {
                if (instance == null) {
                    instance = new GRVerifyService();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a login/verify reply: either the token form (suc, token, userID, username, ...) or the account-login
     * form (ret, uid, uname, sessionid, ...). Never null; text that is not such a reply gives suc=false.
     */
    public GrTokenBean parseThirdAuthResult(String data) {
        GrTokenBean bean = new GrTokenBean();
        JSONObject json;
        try {
            // Text that does not parse, null included, is caught here, so the method never throws
            // on bad input.
            json = new JSONObject(data);
        } catch (Exception e) {
            bean.setSuc(false);
            bean.setMsg("登录验证失败");
            return bean;
        }
        // The mere presence of "suc" picks the token form, even when its value is false. Otherwise
        // success means ret == 1: {"ret":1,"uid":5} gives suc=true and userID 5.
        boolean tokenForm = json.has("suc");
        bean.setSuc(tokenForm ? json.optBoolean("suc") : json.optInt("ret") == 1);
        // An absent msg gives "" on success and the failure text otherwise.
        bean.setMsg(json.optString("msg", bean.isSuc() ? "" : "登录验证失败"));
        bean.setToken(text(json, tokenForm ? "token" : "sessionid"));
        bean.setUserID(json.optInt(tokenForm ? "userID" : "uid"));
        bean.setUsername(text(json, tokenForm ? "username" : "uname"));
        // passwd is used whenever that key exists, even when its value is null, and password is
        // ignored then.
        bean.setPasswd(json.has("passwd") ? text(json, "passwd") : text(json, "password"));
        bean.setIsReg(json.optInt("isReg"));
        bean.setCheck_verified(json.optInt("check_verified"));
        bean.setAct_code_state(json.optInt("act_code_state"));
        bean.setHidewindow(json.optInt("hidewindow"));
        // bindPhone becomes "0" only when the key is absent.
        bean.setBindPhone(json.optString("bindPhone", "0"));
        bean.setFcm(text(json, "fcm"));
        bean.setH5_sdk_url(text(json, "h5_sdk_url"));
        bean.setRed_packet_url(text(json, "red_packet_url"));
        bean.setPhone_number(text(json, "phone_number"));
        return bean;
    }

    /**
     * Verifies a login param (StringUtil.getSolsaVioLoginParam) with the server; onResponse gets the GrTokenBean
     * (never null, suc=false when the server refuses).
     */
    public void verifyToken(int what, String loginParam, final HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        params.put("data", loginParam);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("verifyToken"), params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                // A server refusal still arrives here as a bean with suc=false. onFailure passes
                // on only what postHttp reports as a failure.
                callBack.onResponse(what, parseThirdAuthResult((String) result));
            }

            @Override
            public void onFailure(int what, String msg) {
                callBack.onFailure(what, msg);
            }
        });
    }

    /**
     * Missing and JSON-null keys both give null, never the empty string that optString gives for a
     * missing key.
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
