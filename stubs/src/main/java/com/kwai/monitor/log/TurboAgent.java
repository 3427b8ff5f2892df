// Stands in for the Kuaishou attribution SDK's TurboAgent, which is not available here. It keeps the
// init config and records and logs each call in `calls`; page calls are accepted without init.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    /** e.g. "init appId=1 appName=n channel=c debug=true", "onPay 6.0", "onPagePause". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("TurboAgent-stub", call);
    }

    public static void init(TurboConfig config) {
        record("init " + config);
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onPay(double amount) {
        record("onPay " + amount);
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume");
    }
}
