/*
 * Writes tracking, save and load activity to logcat at debug level under one tag; nothing is
 * stored.
 */
package com.elsavia.tagent.monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Debug log of what was tracked, saved and loaded.
 */
public final class MonitorLog {
    private static final String TAG = "TagentMonitor";

    public static void logEvent(String category, String action) {
        Log.d(TAG, "event " + category + "/" + action);
    }

    /**
     * Prints the map's own text form, for example {a=1`=3} for one event content tracked three
     * times.
     */
    public static void logSaved(HashMap<String, Integer> events) {
        Log.d(TAG, "saved " + events);
    }

    public static void logLoaded(List<String> lines) {
        Log.d(TAG, "loaded " + lines.size() + " lines");
    }
}
