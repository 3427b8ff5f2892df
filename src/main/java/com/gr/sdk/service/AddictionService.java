package com.gr.sdk.service;

import android.app.Activity;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.Map;

/**
 * Anti-addiction requests for the logged-in user. Each answers with the raw JSON text under a fixed
 * request code: 31 play time, 32 fcm state, 33 real-name info (GrAddictionCheckTask.onResponse),
 * 34 activation code.
 */
public class AddictionService extends BaseService {
    /**
     * Callbacks tell the answers apart by these codes, so they must stay distinct.
     */
    public static final int USER_PLAY_TIME = 31;
    public static final int USER_FCM = 32;
    public static final int USER_REAL_AUTH = 33;
    public static final int ACTIVE_CODE = 34;

    private static volatile AddictionService instance = null;

    /**
     * Double-checked locking: instance is volatile, so other threads never see a half-built
     * object.
     */
    public static AddictionService getInstance() {
        if (instance == null) {
            synchronized (AddictionService.class) {
                if (instance == null) {
                    instance = new AddictionService();
                }
            }
        }
        return instance;
    }

    /** {"ret":1,"data":{"true_name":..,"id_card":..}} or "data":{} when the user has none. */
    public void getUserRealAuth(Activity activity, HttpCallBack back) {
        request(USER_REAL_AUTH, "getUserRealAuth", sessionParams(), back);
    }

    /** {"ret":1,"data":{"left_play_time":seconds,"time_type":"1".."5"}}. */
    public void getUserPlayTime(Activity activity, HttpCallBack back) {
        request(USER_PLAY_TIME, "getUserPlayTime", sessionParams(), back);
    }

    /** {"ret":1,"data":{"fcm":1|0|-1,"in_safe_time":1|0}}. */
    public void getUserFcm(Activity activity, HttpCallBack back) {
        request(USER_FCM, "getUserFcm", sessionParams(), back);
    }

    /** {"ret":1} when the code is accepted, else ret 0 with msg. */
    public void activeCode(Activity activity, String code, HttpCallBack back) {
        // act_code is added to the session parameters before sending.
        Map<String, Object> params = sessionParams();
        params.put("act_code", code);
        request(ACTIVE_CODE, "activeCode", params, back);
    }

    private void request(int what, String method, Map<String, Object> params, HttpCallBack back) {
        // The URL is the domain plus "/sdk/" plus the method, for example <domain>/sdk/getUserFcm.
        // what tells the callback which call answered.
        XUtilsManager.getInstance().getHttp(what, GrSDK.getInstance().getDomain() + "/sdk/" + method, params, back);
    }
}
