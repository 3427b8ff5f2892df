package com.solsavio.sdk.utils;

import android.content.Context;

/** Resource ids looked up by name in the app's package. */
public class GrRUtil {

    private static int find(String name, String type) {
        Context ctx = SdkContext.get();
        // 0 when no resource of that name and type exists; callers must handle 0.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int string(String name) {
        return find(name, "string");
    }

    public static int drawable(String name) {
        return find(name, "drawable");
    }

    public static int id(String name) {
        return find(name, "id");
    }

    public static int layout(String name) {
        return find(name, "layout");
    }

    /** The ARGB value of the named colour (not its id). */
    @SuppressWarnings("deprecation")
    public static int color(String name) {
        // Looking up id 0 for a missing colour throws Resources.NotFoundException.
        return SdkContext.get().getResources().getColor(find(name, "color"));
    }
}
