package com.solsavio.sdk.service;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's services: the fields every request carries.
 */
public abstract class BaseService {

    /**
     * Ids of this game and the device fields sent with every request. Later putAll calls of a caller win.
     */
    protected Map<String, Object> getBaseMap() {
        Map<String, Object> params = new HashMap<>();
        GrBaseInfo info = GrBaseInfo.getInstance();
        params.put("appid", info.getAppId());
        params.put("agentid", info.getAgentId());
        params.put("placeid", info.getSiteId());
        params.put("channelid", info.getChannelId());
        // udid falls back to the device params when GrBaseInfo holds none.
        params.put("udid", info.getUdId() != null ? info.getUdId() : Util.getDeviceParams());
        params.put("os", "android");
        params.put("device_id", PhoneModel.device_id);
        params.put("device_model", PhoneModel.device_model);
        params.put("device_brand", PhoneModel.device_brand);
        params.put("system_version", PhoneModel.system);
        params.put("oaid", Util.getMSADeviceParams());
        params.put("network", PhoneModel.network);
        params.put("app_version", PhoneModel.app_version);
        params.put("platform", "GR");
        return params;
    }

    /**
     * Signing fields: appid, time (ms) and sign = MD5(secret pattern with the app id + time), the same rule as the
     * pay requests.
     */
    protected Map<String, Object> getSignBaseMap() {
        // The clock is read once, so the sent time and the hashed time are the same value.
        long time = System.currentTimeMillis();
        String appId = GrBaseInfo.getInstance().getAppId();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("time", time);
        // The time is appended in decimal after the formatted pattern. For example, appId 7 and
        // time 1234 hash the pattern holding 7, followed by "1234".
        params.put("sign", MD5Util.getMD5String(String.format("<SIGN_SECRET_PREFIX>#%s#<SIGN_SECRET_SUFFIX>", appId) + time));
        return params;
    }

    /** Sign fields, then device/game fields, then the logged-in user (when there is one). */
    protected Map<String, Object> sessionParams() {
        // The order matters. putAll overwrites the sign map's appid with the base map's, and both
        // come from GrBaseInfo. Without a login the user fields are simply absent.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.putAll(getBaseMap());
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        if (session != null) {
            params.put("uid", session.getUid());
            params.put("user_name", session.getUname());
            params.put("sessionid", session.getSessionid());
        }
        return params;
    }
}
