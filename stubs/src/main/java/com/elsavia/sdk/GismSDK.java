// Stands in for the GISM attribution SDK's entry point, which is not available here. It keeps the
// init config and records and logs each event in `calls`; nothing is sent anywhere.
package com.elsavia.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {
    /** e.g. "init appID=1 appName=n channel=c", "onEvent register success=true type=mobile". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("GismSDK-stub", call);
    }

    public static void init(GismConfig config) {
        record("init " + config);
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        record("onEvent " + event);
    }
}
