/*
 * Each call returns the same private preferences file by name, so every caller, such as the
 * events-file key, shares one store.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public final class PrefsUtil {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("tagent_prefs", Context.MODE_PRIVATE);
    }
}
