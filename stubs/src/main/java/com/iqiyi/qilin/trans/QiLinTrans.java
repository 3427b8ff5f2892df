// Stands in for the iQiyi QiLin attribution SDK, which is not available here. It records and logs the
// init values and each event in `calls`; nothing is sent anywhere.
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QiLinTrans {
    /** e.g. "init appKey=abc", "uploadTrans register", "onResume". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("QiLinTrans-stub", call);
    }

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        record("setDebug " + level + " " + debug + " " + tag);
    }

    public static void init(Context context, String appKey) {
        record("init appKey=" + appKey);
    }

    public static void uploadTrans(String event) {
        record("uploadTrans " + event);
    }

    public static void onDestroy() {
        record("onDestroy");
    }

    public static void onResume() {
        record("onResume");
    }
}
