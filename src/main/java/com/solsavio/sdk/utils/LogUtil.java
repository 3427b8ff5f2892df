package com.solsavio.sdk.utils;

import android.util.Log;

/** SDK log; i/d only after isDebug(true), e always. */
public class LogUtil {
    private static final String TAG = "SolsavioSDK";
    private static boolean debug = false;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        if (debug) {
            // String.valueOf logs a null message as "null", since Log refuses a null message.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        // Logged whatever the debug flag says.
        Log.e(TAG, String.valueOf(msg));
    }

    /** Error with its own tag; level is the log level offset (0 = error). */
    public static void e(String tag, String msg, int level) {
        Log.e(tag, String.valueOf(msg));
    }
}
