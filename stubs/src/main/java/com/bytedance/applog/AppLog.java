// Stands in for the Toutiao (ByteDance) attribution SDK's AppLog entry point, which is not available
// here. It keeps the init values and records and logs every call it is given in `calls`; nothing is
// sent anywhere.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    private static final String TAG = "AppLog-stub";
    /** Every call received, newest last, e.g. "init aid=123 channel=solsavio" or "onEventV3 name {json}". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static InitConfig config;
    private static String did = "";

    static void record(String call) {
        calls.add(call);
        Log.i(TAG, call);
    }

    /** Device id assigned at init; "" before init. */
    public static String getDid() {
        return did;
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress " + enable);
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        // This device id comes from the aid at once; the real AppLog gets it from its server after
        // init.
        did = "did-" + initConfig.getAid();
        record("init " + initConfig);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + params);
    }
}
