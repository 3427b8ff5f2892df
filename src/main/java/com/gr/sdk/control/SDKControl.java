/*
 * Links the game's events to a single ad-channel Control chosen at init, and handles the server
 * reporting and behavior uploads. Pay and register reports go out through EnterService with this
 * object as callback. onResponse routes the replies to payReportResult or registerReportResult,
 * which forward successes to the channel and upload a behavior record; for pay they also update
 * and purge the local order table. A pay reply flagged as virtual schedules a delayed virtual
 * report whose reply re-enters the same path. The constructor opens the order table from GrSDK's
 * application, so that must be set before the first getInstance call.
 */
package com.gr.sdk.control;

import android.util.Log;

import com.gr.sdk.Constant;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKBehavior;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.gr.sdk.ControlContext;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.imp.BaiduControl;
import com.gr.sdk.imp.GDTControl;
import com.gr.sdk.imp.KSControl;
import com.gr.sdk.imp.QLControl;
import com.gr.sdk.imp.ToutiaoControl;
import com.gr.sdk.imp.UCControl;
import com.gr.sdk.imp.VivoControl;
import com.gr.sdk.interfaces.Control;
import com.gr.sdk.service.EnterService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes ad-channel events to the Control picked by SOLSAVIO_INIT_SDK_TYPE, reports pay and register
 * results, and keeps a local order table in which state 2 means reported.
 */
public class SDKControl implements HttpCallBack {
    private static SDKControl mInstance;

    /**
     * Stays null when the channel type is 0, params are missing or init has not run; each
     * forwarding method checks for that.
     */
    private Control control;
    /**
     * Channel type read from SOLSAVIO_INIT_SDK_TYPE; it stays 0 until init reads it, and it is
     * sent as channel_sdk_type in every behavior upload and passed to the pay and register
     * reports.
     */
    private int type;
    /**
     * Local order table keyed by the local order id.
     */
    private DatabaseAdapter adapter;

    public static SDKControl getInstance() {
        if (mInstance == null) {
            mInstance = new SDKControl();
        }
        return mInstance;
    }

    /**
     * Each channel registers under a fixed type id, and ControlContext.getControl looks it up by
     * SOLSAVIO_INIT_SDK_TYPE.
     */
    public SDKControl() {
        ToutiaoControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_TOUTIAO);
        GDTControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_GDT);
        KSControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_KS);
        BaiduControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_BAIDU);
        UCControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_GISM);
        QLControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_IQYQL);
        VivoControl.getInstance().register(Constant.SOLSAVIO_INIT_SDK_VIVO);
        adapter = new DatabaseAdapter(GrSDK.getInstance().getApplication());
    }

    public void init() {
        // 该游戏接入的广告渠道
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        if (params != null) {
            type = params.getInt("SOLSAVIO_INIT_SDK_TYPE");
            Log.i("GAO_RE", "init on : " + type);
            // Type 0 means no ad channel; the null check keeps the first control on repeated init
            // calls, so a later type change does not swap channels.
            if (type != 0) {
                if (control == null) {
                    control = ControlContext.getControl(type);
                    control.init(params);
                }
            }
        }

        //清理本地已上报完成的订单记录
        ArrayList<GrUserPayParams> list = adapter.findAll();
        for (GrUserPayParams ugp : list) {
            if (ugp.getState() == 2) {
                adapter.remove(ugp.getPayParams().getOrderID());
            }
        }
    }

    // 游戏注册新账号
    protected void register(String uid, String userName) {
        // Stores a per-user flag before the report is sent, so the flag is set even if the
        // report fails.
        SPUtil.share("SOLSAVIO_REGISTER_UP" + userName, true);
        // The reply arrives in onResponse under SOLSAVIO_REPORT_REGISTER.
        EnterService.getInstance().getRegisterReport(type, uid, userName, Constant.SOLSAVIO_REPORT_REGISTER, this);
    }

    protected void submitMediaData(String actionName, JSONObject extra) {
        Log.i("GAO_RE", "submit media data : " + type);
        if (control != null) {
            control.submitMediaData(actionName, extra);
        }
        // The media behavior is uploaded even when no channel control exists; extra must be
        // non-null, since its toString is called here.
        mediaEvent(actionName, extra.toString());
    }

    // 游戏重新入口进入
    public void onResume() {
        Log.i("GAO_RE", "onResume on : " + type);
        if (control != null) {
            control.onResume();
        }
    }

    // 游戏进入后台
    public void onPause() {
        Log.i("GAO_RE", "onPause on : " + type);
        if (control != null) {
            control.onPause();
        }
    }

    // 游戏退出
    public void onDestory() {
        Log.i("GAO_RE", "onDestory on : " + type);
        if (control != null) {
            control.onDestory();
        }
    }

    // 游戏充值订单
    protected void pay(GrPayParams payParams, String eventTime) {
        Log.i("GAO_RE", "pay on : " + type);

        // Pay is not sent to the channel here; the channel only sees it after a successful server
        // reply, in payReportEvent.
        EnterService.getInstance().getPayReport(type, payParams, eventTime, Constant.SOLSAVIO_REPORT_PAY, this);
    }

    @Override
    public void onResponse(int what, Object result) {
        switch (what) {
            case Constant.SOLSAVIO_REPORT_PAY:
            // Virtual report replies share the pay parsing, so a virtual reply can itself schedule
            // another check.
            case Constant.SOLSAVIO_VIRTUAL_REPORT:
                String json = (String) result;
                Log.i("GAO_RE", "what : " + what + "," + "result : " + json);
                payReportResult(json);
                break;
            case Constant.SOLSAVIO_REPORT_REGISTER:
                registerReportResult((String) result);
                break;
        }
    }

    @Override
    public void onFailure(int what, String errorString) {

    }

    /**
     * Any parsing failure or exception along the way is printed and swallowed, so that reply
     * causes no table update and no pay behavior upload.
     */
    private void payReportResult(String resultjson) {
        try {
            Type jsonType = ReflectionUtils.discoverType(ReportBean.class);
            ReportBean bean = (ReportBean) JsonUtility.createStrongObjectFromJSON(jsonType, resultjson);
            Log.i("GAO_RE", bean.getMsg());

            String orderid = bean.getOrder_id();
            String ori_orderid = bean.getOri_order_id();
            int price = bean.getPay_amount();

            if (bean.getCode() == 1) {
                payReportEvent(bean);
            }

            // next_request_time is passed straight to postDelayed, so it is taken as milliseconds.
            if (bean.getIs_virtual_report() == 1) {
                checkVirtualPayReport(type, bean.getNext_request_time());
            }

            // 从服务器获取到渠道订单号（orderid），修改本地的状态
            updateOrderState(ori_orderid, 2);
            adapter.remove(ori_orderid);

            // Also sweeps any other orders left in state 2.
            ArrayList<GrUserPayParams> list = adapter.findAll();
            for (GrUserPayParams ugp : list) {
                if (ugp.getState() == 2) {
                    adapter.remove(ugp.getPayParams().getOrderID());
                }
            }

            // The pay behavior is uploaded with pay true whatever the reply code was, after the
            // table update.
            payEvent(orderid, price, true, resultjson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReportResult(String resultjson) {
        try {
            Type jsonType = ReflectionUtils.discoverType(ReportBean.class);
            ReportBean bean = (ReportBean) JsonUtility.createStrongObjectFromJSON(jsonType, resultjson);
            Log.i("GAO_RE", bean.getMsg());
            String username = bean.getUser_name();
            // The channel is told only on code 1, but the register behavior is uploaded for every
            // reply that parses.
            if (bean.getCode() == 1 && control != null) {
                control.register(username);
            }
            registerEvent(username, resultjson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void payReportEvent(ReportBean bean) {
        String orderid = bean.getOrder_id();
        int price = bean.getPay_amount();

        // A null order id, a zero amount or a missing channel skips the channel pay report.
        if (orderid != null && price != 0 && control != null) {
            control.pay(bean);
        }
    }

    protected void updateOrderState(String ori_orderid, int state) {
        adapter.updateState(ori_orderid, state);
    }

    protected void updateOrderTime(String ori_orderid, long t) {
        adapter.updateTime(ori_orderid, t);
    }

    protected void removeOrderState2(String ori_orderid) {
        adapter.remove(ori_orderid);
    }

    /**
     * Returns orders in any state other than 2, in the order findAll gives them; an empty table
     * yields an empty list.
     */
    protected ArrayList<GrUserPayParams> getNoUploadOrder() {
        ArrayList<GrUserPayParams> list = adapter.findAll();
        ArrayList<GrUserPayParams> last = new ArrayList<GrUserPayParams>();
        for (GrUserPayParams ugp : list) {
            Log.i("GAO_RE", "getNoUploadOrder");
            if (ugp.getState() != 2) {
                last.add(ugp);
                Log.i("GAO_RE", "orderid ： " + ugp.getPayParams().getOrderID());
            }
        }
        return last;
    }

    protected GrUserPayParams findByOrderId(String ori_orderid) {
        return adapter.findById(ori_orderid);
    }

    protected void payEvent(String orderid, int price, boolean pay, String data) {
        GrSDKBehavior behavior = new GrSDKBehavior();
        // Behavior action ids in this class: 49 activate, 50 register, 51 pay, 52 media event.
        behavior.sdkActionId(51);
        try {
            JSONObject ext = new JSONObject();

            ext.put("channel_sdk_type", type);
            ext.put("order_id", orderid);
            ext.put("price", price);
            ext.put("pay", pay);
            ext.put("data", data);

            Log.e("GAO_RE", "payEvent ext : " + ext.toString());
            behavior.setExt(ext.toString());
            BaseApi.getInstance().uploadSDKBehavior(behavior);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void registerEvent(String username, String data) {
        GrSDKBehavior behavior = new GrSDKBehavior();

        try {
            behavior.sdkActionId(50);
            JSONObject ext = new JSONObject();

            ext.put("channel_sdk_type", type);
            ext.put("register", username);
            ext.put("data", data);

            Log.e("GAO_RE", "registerEvent ext : " + ext.toString());
            behavior.setExt(ext.toString());
            BaseApi.getInstance().uploadSDKBehavior(behavior);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sdkType is captured when the check is scheduled, and the reply arrives in onResponse as
     * SOLSAVIO_VIRTUAL_REPORT. Each reply with is_virtual_report 1 posts another check, so checks
     * go on until the server stops setting that flag.
     */
    protected void checkVirtualPayReport(final int sdkType, long time) {
        HandlerUtil.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LogUtil.i("do run checkPayEventReport t : " + System.currentTimeMillis() / 1000);
                EnterService.getInstance().getVirtualReport(sdkType, Constant.SOLSAVIO_VIRTUAL_REPORT, SDKControl.this);
            }
        }, time);
    }

    protected void activateEvent() {
        GrSDKBehavior behavior = new GrSDKBehavior();

        try {
            behavior.sdkActionId(49);

            JSONObject ext = new JSONObject();

            ext.put("channel_sdk_type", type);

            Log.e("GAO_RE", "activateEvent ext : " + ext.toString());
            behavior.setExt(ext.toString());
            BaseApi.getInstance().uploadSDKBehavior(behavior);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void mediaEvent(String event, String json) {
        GrSDKBehavior behavior = new GrSDKBehavior();

        try {
            behavior.sdkActionId(52);

            JSONObject ext = new JSONObject();

            ext.put("channel_sdk_type", type);
            ext.put("event", event);
            ext.put("json", json);

            Log.e("GAO_RE", "submitMediaEvent ext : " + ext.toString());
            behavior.setExt(ext.toString());
            BaseApi.getInstance().uploadSDKBehavior(behavior);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void addCart(GrPayParams params) {
        Log.i("GAO_RE", "addCart on : " + type);
        if (control != null) {
            control.addCart(params);
        }
    }

    /**
     * Forwarded to the channel only when one was created in init.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("GAO_RE", "onRequestPermissionsResult on : " + type);
        if (control != null) {
            control.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
