// Stands in for the Tencent GDT user-action SDK's entry point, which is not available here. It keeps
// the init values and records and logs each call in `calls`; nothing is sent anywhere.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** e.g. "init setId=123 secretKey=abc", "logAction START_APP". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call) {
        calls.add(call);
        Log.i("GDTAction-stub", call);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init setId=" + userActionSetId + " secretKey=" + appSecretKey);
    }

    public static void logAction(String action) {
        record("logAction " + action);
    }
}
