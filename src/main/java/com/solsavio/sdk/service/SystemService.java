/*
 * Sends the SDK's init and system requests to the server, each built from
 * BaseService.sessionParams plus its own fields and posted through XUtilsManager. Replies reach
 * the caller in one of three forms: parsed into a bean class, as raw JSON text, or through
 * RetCallBack and StateCallBack, which turn a reply whose ret (and state) is not 1 into onFailure.
 * The url helper is shared with the other services in this package, so every endpoint path depends
 * on GrSDK's domain at the moment of the call.
 */
package com.solsavio.sdk.service;

import android.content.Context;

import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.KfBean;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.bean.ProtocolBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;

import org.json.JSONObject;

import java.util.Map;

/**
 * Init and system requests: private key, customer-service address, register-protocol and bind-phone gift switches,
 * one-tap login switch, game activation, role data and behaviour uploads, coin rate, real-name check, red packet.
 */
public class SystemService extends BaseService {

    /** Request codes the callers do not pass: red packet (GrRedPaket, GrRPFloatView compare with it), real-name check, role data. */
    public static final int WHAT_RED_PACKET = 37;
    public static final int WHAT_FCM = 35;
    public static final int WHAT_ROLE_DATA = 4;

    private static volatile SystemService instance;

    private SystemService() {
    }

    public static SystemService getInstance() {
        if (instance == null) {
            synchronized (SystemService.class) {
                if (instance == null) {
                    instance = new SystemService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds every endpoint as the current domain, then /sdk/, then the method name; a domain D
     * and the method fcm give D/sdk/fcm. It is package-private, so LoginService, PayService and
     * GRVerifyService use the same rule.
     */
    static String url(String method) {
        return GrSDK.getInstance().getDomain() + "/sdk/" + method;
    }

    public void getPrivateKey(int what, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, url("getPrivateKey"), sessionParams(), PrivateKeyResult.class, callBack);
    }

    /**
     * Uploads every role field of data, and the raw reply goes to callBack. data must not be null,
     * since each getter is called on it.
     */
    public void upDataToServer(int what, Context context, GrUserExtraData data, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        params.put("data_type", data.getDataType());
        params.put("role_id", data.getRoleID());
        params.put("role_name", data.getRoleName());
        params.put("server_id", data.getServerID());
        params.put("server_name", data.getServerName());
        params.put("role_level", data.getRoleLevel());
        params.put("gender", data.getGender());
        params.put("role_create_time", data.getRoleCreateTime());
        params.put("power", data.getPower());
        params.put("profession", data.getProfession());
        params.put("profession_id", data.getProfessionid());
        params.put("money_num", data.getMoneyNum());
        params.put("vip", data.getVip());
        params.put("zs_level", data.getReincarnationLevel());
        params.put("zs_name", data.getReincarnationDesc());
        XUtilsManager.getInstance().postHttp(what, url("upDataToServer"), params, callBack);
    }

    /**
     * Fire-and-forget form: it uses the fixed role-data request code and passes no callback.
     */
    public void upDataToServer(Context context, GrUserExtraData data) {
        upDataToServer(WHAT_ROLE_DATA, context, data, null);
    }

    /** Succeeds only when the server says the agreement box must be ticked (state 1). */
    public void getRegisterProtocolState(int what, Context context, HttpCallBack callBack) {
        // A reply such as {"ret":1,"state":0} fails with an empty message, because StateCallBack
        // reads msg with optString.
        XUtilsManager.getInstance().postHttp(what, url("getRegisterProtocolState"), sessionParams(), new StateCallBack(callBack));
    }

    /** Succeeds only when the game has a bind-phone gift rule (state 1). */
    public void getGameBindPhoneGiftRule(int what, Context context, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, url("getGameBindPhoneGiftRule"), sessionParams(), new StateCallBack(callBack));
    }

    /** Reports the game's activation on this device; a reply other than ret 1 is a failure. */
    public void activateGame(Context context, boolean isFirst, int what, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        // The flag is sent as 1 or 0, not as a boolean.
        params.put("is_first", isFirst ? 1 : 0);
        XUtilsManager.getInstance().postHttp(what, url("activateGame"), params, new RetCallBack(callBack));
    }

    public void getKfAddress(int what, Context context, KfBean kfBean, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        // Without kfBean, only the session fields are sent.
        if (kfBean != null) {
            params.put("user_name", kfBean.getUserName());
            params.put("role_id", kfBean.getRoleId());
            params.put("role_name", kfBean.getRoleName());
            params.put("server_name", kfBean.getServerName());
        }
        XUtilsManager.getInstance().postHttp(what, url("getKfAddress"), params, CustomerBean.class, callBack);
    }

    /** Real-name check: onResponse gets the server's code as an Integer (2 adult, 1 minor, other failed). */
    public void fcm(Context context, String realName, String idCard, final HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        params.put("true_name", realName);
        params.put("id_card", idCard);
        XUtilsManager.getInstance().postHttp(WHAT_FCM, url("fcm"), params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                try {
                    // getInt throws when ret is missing or not a number, and a reply that is not
                    // JSON throws in the constructor; both cases end in onFailure carrying the raw
                    // reply.
                    callBack.onResponse(what, new JSONObject((String) result).getInt("ret"));
                } catch (Exception e) {
                    callBack.onFailure(what, "bad reply: " + result);
                }
            }

            @Override
            public void onFailure(int what, String msg) {
                callBack.onFailure(what, msg);
            }
        });
    }

    public void getProtocolPreState(int what, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, url("getProtocolPreState"), sessionParams(), ProtocolBean.class, callBack);
    }

    public void getGameCoinInfo(int what, HttpCallBack callBack) {
        XUtilsManager.getInstance().postHttp(what, url("getGameCoinInfo"), sessionParams(), CoinInfo.class, callBack);
    }

    /** Red-packet activity state; the raw JSON text reaches onResponse with request code 37. */
    public void getRedPaket(GrUserExtraData data, HttpCallBack callBack) {
        Map<String, Object> params = sessionParams();
        // Only the first six role fields are sent here, and none when data is null.
        if (data != null) {
            params.put("data_type", data.getDataType());
            params.put("role_id", data.getRoleID());
            params.put("role_name", data.getRoleName());
            params.put("server_id", data.getServerID());
            params.put("server_name", data.getServerName());
            params.put("role_level", data.getRoleLevel());
        }
        XUtilsManager.getInstance().postHttp(WHAT_RED_PACKET, url("getRedPaket"), params, callBack);
    }

    /** Passes a reply on only when its ret is 1; any other reply goes to onFailure with its msg. */
    static class RetCallBack implements HttpCallBack {
        /**
         * May be null; in that case onResponse and onFailure drop the reply.
         */
        final HttpCallBack callBack;

        RetCallBack(HttpCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * This is the success test that subclasses replace. optInt gives 0 for a missing or
         * non-numeric ret, so such a reply counts as failed.
         */
        boolean ok(JSONObject reply) {
            return reply.optInt("ret") == 1;
        }

        @Override
        public void onResponse(int what, Object result) {
            if (callBack == null) return;
            JSONObject reply;
            try {
                // The reply is expected as raw JSON text; text that does not parse goes to
                // onFailure as "bad reply: " plus the text.
                reply = new JSONObject((String) result);
            } catch (Exception e) {
                callBack.onFailure(what, "bad reply: " + result);
                return;
            }
            if (ok(reply)) {
                // On success the caller gets the original text, not the parsed object, so it must
                // parse again if it needs any fields.
                callBack.onResponse(what, result);
            } else {
                callBack.onFailure(what, reply.optString("msg"));
            }
        }

        @Override
        public void onFailure(int what, String msg) {
            if (callBack != null) callBack.onFailure(what, msg);
        }
    }

    /** Like RetCallBack, and the switch in "state" must be on (1). */
    static class StateCallBack extends RetCallBack {
        StateCallBack(HttpCallBack callBack) {
            super(callBack);
        }

        @Override
        boolean ok(JSONObject reply) {
            // For example, {"ret":1,"state":1} passes, while {"ret":1,"state":0} or
            // {"ret":0,"state":1} goes to onFailure.
            return super.ok(reply) && reply.optInt("state") == 1;
        }
    }
}
