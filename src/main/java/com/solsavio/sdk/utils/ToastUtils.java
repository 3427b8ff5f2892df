/*
 * Shows short or long toasts from text or a string resource, posting the Toast itself to the main
 * thread through show. Overloads without a Context use SdkContext.get().
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts, shown on the main thread. */
public class ToastUtils {

    public static void toastShow(String msg) {
        show(SdkContext.get(), msg, Toast.LENGTH_SHORT);
    }

    public static void toastShow(int resId) {
        Context ctx = SdkContext.get();
        // The resource is resolved here on the caller's thread, before the hand-off, so an unknown
        // resId throws to the caller rather than inside the posted task.
        show(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toastShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastShow(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(SdkContext.get(), msg, Toast.LENGTH_LONG);
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them.
     */
    private static void show(final Context context, final String msg, final int duration) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
