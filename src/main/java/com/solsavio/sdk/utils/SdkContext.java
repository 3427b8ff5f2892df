package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

/** The context the utils work with: the application once GrSDK has it, else the game activity. */
final class SdkContext {
    private SdkContext() {
    }

    static Context get() {
        Context ctx = GrSDK.getInstance().getApplication();
        if (ctx == null) {
            ctx = GrSDK.getInstance().getContext();
        }
        if (ctx == null) {
            // Throws rather than returning null, so callers need no null check.
            throw new IllegalStateException("GrSDK has no application yet (onAppCreate not called)");
        }
        // The application context is returned so callers never keep an activity alive.
        return ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
