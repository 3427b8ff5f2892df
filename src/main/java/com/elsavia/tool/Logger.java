/*
 * Sends each message to logcat at debug level under the caller's tag.
 */
package com.elsavia.tool;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
