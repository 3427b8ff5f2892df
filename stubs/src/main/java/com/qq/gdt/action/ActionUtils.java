// Stands in for the Tencent GDT user-action SDK's event helper, which is not available here. It
// records and logs each event in `calls`; nothing is sent anywhere.
package com.qq.gdt.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionUtils {
    /** e.g. "register method=Solsavio-1 success=true", "purchase id=... value=600 success=true". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        calls.add(call);
        Log.i("ActionUtils-stub", call);
    }

    public static void onRegister(String method, boolean success) {
        record("register method=" + method + " success=" + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean success) {
        record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " value=" + value + " success=" + success);
    }

    public static void onAddToCart(String type, String name, String id, int num, boolean success) {
        record("addToCart type=" + type + " name=" + name + " id=" + id + " num=" + num + " success=" + success);
    }
}
