package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Digits, an optional fraction, then an exponent, e.g. "1.2345E9"; plain integers do not
     * match.
     */
    private static final Pattern SCIENTIFIC = Pattern.compile("^[+-]?\\d+(\\.\\d+)?[eE][+-]?\\d+$");

    /**
     * The role id as plain digits: an id that reached us in scientific notation (1.2345E9 from a float in the
     * game engine) is written out in full; any other id is returned unchanged ("" for null).
     */
    public static String calculationPattern(String roleId) {
        if (roleId == null) {
            return "";
        }
        String id = roleId.trim();
        if (SCIENTIFIC.matcher(id).matches()) {
            // The fraction is dropped: "1.2345E9" gives "1234500000", "1.5E0" gives "1", "1.2E-3"
            // gives "0".
            return new BigDecimal(id).toBigInteger().toString();
        }
        return id;
    }

    /**
     * The login parameter handed to GrSDK.onLoginResult: JSON of the current session with the channel
     * (keys platflag, userID, username, token, plus the session's flags and this game's ids).
     */
    public static String getSolsaVioLoginParam(Context context, String channel) {
        try {
            GrBaseInfo info = GrBaseInfo.getInstance();
            LoginReturn session = info.getSessionObj();
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so null fields are left out rather
            // than sent as null.
            json.put("platflag", channel);
            json.put("game_id", info.getAppId());
            json.put("agent_id", info.getAgentId());
            json.put("site_id", info.getSiteId());
            json.put("uuid", Util.getDeviceParams());
            // Without a session only the channel, the game ids and uuid are sent.
            if (session != null) {
                json.put("userID", session.getUid());
                json.put("username", session.getUname());
                json.put("token", session.getSessionid());
                json.put("bindPhone", session.getBindPhone());
                json.put("check_verified", session.getCheck_verified());
                json.put("act_code_state", session.getAct_code_state());
                json.put("hidewindow", session.getHidewindow());
                json.put("fcm", session.getFcm());
                json.put("h5_sdk_url", session.getH5_sdk_url());
                json.put("red_packet_url", session.getRed_packet_url());
                json.put("phone_number", session.getPhone_number());
            }
            return json.toString();
        } catch (Exception e) {
            // Any failure returns "", never partial JSON.
            LogUtil.e("login param: " + e);
            return "";
        }
    }

    /**
     * The order parameter for PayService.getThirdOrderId: JSON of the order and (when given) the role.
     */
    public static String getThirdPayParam(Context context, GrUserExtraData extra, GrPayParams payParams) {
        try {
            // A null payParams ends in "" like any other failure.
            GrBaseInfo info = GrBaseInfo.getInstance();
            LoginReturn session = info.getSessionObj();
            JSONObject json = new JSONObject();
            json.put("game_id", info.getAppId());
            json.put("agent_id", info.getAgentId());
            json.put("site_id", info.getSiteId());
            // The session's user takes precedence over the one in the pay params.
            json.put("uid", session != null ? session.getUid() : payParams.getUser_id());
            json.put("user_name", session != null ? session.getUname() : payParams.getUser_name());
            json.put("cp_order_id", payParams.getOrderID());
            json.put("price", payParams.getPrice());
            json.put("product_id", payParams.getProductId());
            json.put("product_name", payParams.getProductName());
            json.put("product_desc", payParams.getProductDesc());
            json.put("buy_num", payParams.getBuyNum());
            // With extra given, every server and role field comes from it, else every one from the
            // pay params; the two sources are never mixed.
            json.put("server_id", extra != null ? extra.getServerID() : payParams.getServerId());
            json.put("server_name", extra != null ? extra.getServerName() : payParams.getServerName());
            json.put("role_id", extra != null ? extra.getRoleID() : payParams.getRoleId());
            json.put("role_name", extra != null ? extra.getRoleName() : payParams.getRoleName());
            json.put("role_level", extra != null ? extra.getRoleLevel() : payParams.getRoleLevel());
            json.put("vip", extra != null ? extra.getVip() : payParams.getVip());
            return json.toString();
        } catch (Exception e) {
            LogUtil.e("pay param: " + e);
            return "";
        }
    }
}
