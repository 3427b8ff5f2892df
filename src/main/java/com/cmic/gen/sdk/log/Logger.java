/*
 * Static switch around android.util.Log: error and debug write only after setEnabled(true), and
 * each tag gets a fixed prefix.
 */
package com.cmic.gen.sdk.log;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void error(String tag, String message) {
        // Appending an empty string turns a null message into the text null.
        if (enabled) Log.e("CMCC-SDK:" + tag, message + "");
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d("CMCC-SDK:" + tag, message + "");
    }

}
