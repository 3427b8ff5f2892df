package com.solsavio.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive dp, e.g. 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Real metrics include the system bars, so sizes can exceed the app window.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            // Without a window manager, the resource metrics are used instead.
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** "widthxheight" in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = metrics(context);
        // Width comes first in the current rotation, so the result swaps on rotation, e.g.
        // "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** True on an OPPO device with a notch screen. */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** android.os.SystemProperties through reflection. */
    public static class SystemProperties {
        public static String get(String key) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                // "" is both the default for an unset property and the result of any reflection
                // failure.
                return (String) get.invoke(null, key, "");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
