// Stands in for the Toutiao (ByteDance) attribution SDK's game event helper, which is not available
// here. It records and logs each event in `calls`; nothing is sent anywhere.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    /** e.g. "register method=... success=true", "purchase id=... num=1 amount=6 success=true". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("GameReportHelper-stub", call);
    }

    public static void onEventRegister(String method, boolean success) {
        record("register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean success, int amount) {
        record("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNum
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
