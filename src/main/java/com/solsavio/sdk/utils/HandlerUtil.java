package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** One main-looper Handler for the SDK. */
public class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }

    /** Runs now when already on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
