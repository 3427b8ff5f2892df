package com.vivo.applog;

import android.util.Log;

/**
 * Library log switches and output. Callers check the flags before building messages.
 */
public final class AppLogger {
    /**
     * Plain static flags, read without synchronization; the log methods below do not check them.
     */
    public static boolean debugEnabled = false;
    public static boolean verboseEnabled = false;

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
