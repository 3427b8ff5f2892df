/*
 * Static holder of the identity values that Uploader.buildRequest reads for each upload. The
 * setters store values as given, and refresh fills deviceId from the system, so an upload carries
 * whatever is held at that moment.
 */
package com.elsavia.tagent;

import android.content.Context;

/**
 * The identity values sent with each upload.
 */
public final class Settings {
    static Context context;
    static String appId;
    static String appName;
    static String channel;
    static String version;
    static String userId;
    static String deviceId = "";

    public static void init(Context ctx) {
        // Prefers the application context, which lives as long as the app, over the given one.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setAppId(String v) {
        appId = v;
    }

    public static void setAppName(String v) {
        appName = v;
    }

    public static void setChannel(String v) {
        channel = v;
    }

    public static void setVersion(String v) {
        version = v;
    }

    public static void setUserId(String v) {
        userId = v;
    }

    /**
     * Re-reads the device id, which may become available after start.
     */
    public static void refresh() {
        // Before init there is no context, and deviceId keeps its current value.
        if (context != null) {
            deviceId = String.valueOf(TagentUtil.getDeviceId(context));
        }
    }
}
