// Stands in for the Baidu action (conversion tracking) SDK, which is not available here. It records
// and logs the init values and each event in `calls`; nothing is sent anywhere.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    /** e.g. "init appId=1 secretKey=k", "logAction PURCHASE {\"purchase_money\":600}". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("BaiduAction-stub", call);
    }

    public static void init(Context context, long appId, String secretKey) {
        record("init appId=" + appId + " secretKey=" + secretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        record("setActivateInterval " + days);
    }

    public static void setPrintLog(boolean print) {
        record("setPrintLog " + print);
    }

    public static void enableClip(boolean enable) {
        record("enableClip " + enable);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " "
                + Arrays.toString(grantResults));
    }

    public static void logAction(String action) {
        record("logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        record("logAction " + action + " " + params);
    }
}
