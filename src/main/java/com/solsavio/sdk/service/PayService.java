package com.solsavio.sdk.service;

import android.content.Context;

import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;

import java.util.Map;

/**
 * Order requests: create the platform order, ask which pay channels show, and ask whether an order is paid.
 */
public class PayService extends BaseService {

    /** getOrderPayState is called without a request code. */
    public static final int WHAT_ORDER_STATE = 22;

    private static volatile PayService instance;

    private PayService() {
    }

    public static PayService getInstance() {
        if (instance == null) {
            synchronized (PayService.class) {
                if (instance == null) {
                    instance = new PayService();
                }
            }
        }
        return instance;
    }

    /** Creates the order; param is StringUtil.getThirdPayParam's text, sent as "data" (GrPayInfo). */
    public void getThirdOrderId(Context context, int what, String param, HttpCallBack callBack) {
        // Order requests use sessionParams, so uid, user_name and sessionid go along when a login
        // exists and are left out otherwise.
        Map<String, Object> params = sessionParams();
        params.put("data", param);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("getThirdOrderId"), params, GrPayInfo.class, callBack);
    }

    /** Which pay screen and channels to use for this login platform (GrPayTypeInfo). */
    public void getChargePlatformFlag(Context context, int what, String loginPlatformFlag, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        params.put("login_platform_flag", loginPlatformFlag);
        XUtilsManager.getInstance().postHttp(what, SystemService.url("getChargePlatformFlag"), params,
                GrPayTypeInfo.class, callBack);
    }

    /** Pay state of an order; the raw JSON text {ret, state, msg, orderid, sync_date} reaches onResponse. */
    public void getOrderPayState(String orderId, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        params.put("order_id", orderId);
        // Every order-state reply carries request code 22. Concurrent queries can be told apart
        // only by the orderid in the reply.
        XUtilsManager.getInstance().postHttp(WHAT_ORDER_STATE, SystemService.url("getOrderPayState"), params, callBack);
    }
}
