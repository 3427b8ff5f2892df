/*
 * Builds parameter maps for payment, registration and virtual-event reports and sends them through
 * the shared HTTP manager to report endpoints on the SDK domain. Each report starts from a copy of
 * the signing base map, adds the common game, agent and site fields from getReportBaseMap, then
 * event-specific fields, and merges getBaseMap. Later puts overwrite earlier keys, so the order of
 * these steps decides which value wins on a clash. One instance is created lazily and shared.
 */
package com.gr.sdk.service;

import android.util.Log;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class EnterService extends BaseService {
    protected final static String GET_REPORT_URL = "/getReport.php";
    protected final static String GET_VIRTUAL_REPORT_URL = "/getVirtualReport.php";

    /**
     * volatile so threads reading it outside the lock see a fully constructed instance, as
     * double-checked locking requires.
     */
    private static volatile EnterService instance = null;

    public static EnterService getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (EnterService.class) {
                if (instance == null) {
                    instance = new EnterService();
                }
            }
        }
        return instance;
    }

    public void getPayReport(int action_id, GrPayParams payParams,
                             String event_time, int method, HttpCallBack back) {
        // A new HashMap is built from the signing map, so the keys added below go into this copy.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        // The role ID goes through StringUtil.calculationPattern before it is logged and sent as
        // role_id.
        String serRoleID = StringUtil.calculationPattern(payParams.getRoleId());
        Log.i("GAO_RE", "roleId : " + serRoleID);
        Log.i("GAO_RE", "user_name : " + payParams.getUser_name());
        params.putAll(getReportBaseMap(action_id));
        params.put("pay_amount", payParams.getPrice());//金额
        params.put("user_name", payParams.getUser_name());
        params.put("order_id", payParams.getOrderID());
        params.put("uid", payParams.getUser_id());//用户id
        params.put("role_id", serRoleID);//用户角色Id
        params.put("role_name", payParams.getRoleName());//用户角色名称
        params.put("server_name", payParams.getServerName());//服务器名称
        // Payment reports send sdk_action_id 51 and registration reports send 50; the caller's
        // action_id is sent separately as "type".
        params.put("sdk_action_id", 51);//统计id类型
        params.put("event_time", event_time);
        // getBaseMap is merged last, so any key it shares with the entries above replaces their
        // values.
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().getHttp(method,
                GrSDK.getInstance().getDomainMsdk() + GET_REPORT_URL, params, back);
    }

    //注册上报
    public void getRegisterReport(int action_id, String uid,
                                  String userName, int method, HttpCallBack back) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        Log.i("GAO_RE", "user_name : " + userName);

        params.putAll(getReportBaseMap(action_id));
        params.put("user_name", userName);
        params.put("uid", uid);//用户id
        params.put("sdk_action_id", 50);//统计id类型
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().getHttp(method,
                GrSDK.getInstance().getDomainMsdk() + GET_REPORT_URL, params, back);
    }

    public void getVirtualReport(int action_id, int method, HttpCallBack back) {
        LoginReturn returnInfo = GrBaseInfo.getInstance().getSessionObj();
        // With no session object, user_name is sent as an empty string rather than failing.
        String userName = (returnInfo != null ? returnInfo.getUname() : "");

        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.putAll(getReportBaseMap(action_id));
        params.putAll(getBaseMap());
        // user_name is put after getBaseMap, so it overrides any user_name from that map, unlike
        // the other two reports.
        params.put("user_name", userName);
        XUtilsManager.getInstance().getHttp(method,
                GrSDK.getInstance().getDomainMsdk() + GET_VIRTUAL_REPORT_URL,
                params, back);
    }

    protected Map<String, Object> getReportBaseMap(int action_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("type", action_id);
        // report_time is in whole seconds, truncated by integer division, e.g. 1234567 ms gives
        // 1234.
        params.put("report_time", System.currentTimeMillis() / 1000);
        return params;
    }
}
