package com.elsavia.tagent;

import android.content.Context;

public final class TagentUtil {

    /**
     * This is milliseconds since the epoch, as a decimal string.
     */
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Before an upload: makes sure Settings has a context to read the identity values from.
     */
    public static void prepare(Context context) {
        // This only sets the context once; a later call with another context changes nothing.
        if (Settings.context == null && context != null) {
            Settings.init(context);
        }
    }

    /**
     * The system's ANDROID_ID, or "" when there is none.
     */
    public static CharSequence getDeviceId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // The result is never null, so callers can use it without a check.
        return id == null ? "" : id;
    }
}
