package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

    /** Stops Android P from showing its "detected problems with API compatibility" dialog. */
    public static void closeAndroidPDialog() {
        // Only API 28 (P) is handled; every other version returns before any reflection runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object thread = current.invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // Setting the flag marks the warning as already shown for this process.
            shown.setBoolean(thread, true);
        } catch (Exception e) {
            // Any reflection failure is ignored and logged at info level, so it shows only in
            // debug.
            LogUtil.i("closeAndroidPDialog: " + e);
        }
    }

    /**
     * False for a null array or null s; null elements never match, since s.equals(null) is false.
     */
    public static boolean contain(String[] array, String s) {
        if (array == null || s == null) {
            return false;
        }
        for (String a : array) {
            if (s.equals(a)) {
                return true;
            }
        }
        return false;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The game's version name ("" if unknown). */
    public static String getSolsavioGameVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch no extra data: only whether the package exists matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either of the two packages counts as available.
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.tim");
    }
}
