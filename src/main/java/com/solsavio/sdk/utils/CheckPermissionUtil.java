package com.solsavio.sdk.utils;

import android.Manifest;

public class CheckPermissionUtil {

    /** The runtime permissions the SDK asks for at start (declared in the manifest). */
    public static String[] getPermissions() {
        // A new array on each call, so a caller may change it without affecting others.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
