package com.solsavio.sdk;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;

/**
 * Look of the SDK screens, from the developer config: SOLSAVIO_SKIN_TYPE (0 red, 2 bright red, 3 blue) and
 * SOLSAVIO_WINDOW_SIZE (the small dialogs' width as a share of the screen, in percent; 0.9 when unset).
 */
public class SkinUtils {

    public static double getWindowSize() {
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        // A missing config reads as 0, which falls to the default below.
        int percent = params == null ? 0 : params.getInt("SOLSAVIO_WINDOW_SIZE");
        // For example, 80 gives 0.8. A value of 0 or less gives 0.9.
        return percent > 0 ? percent / 100.0 : 0.9;
    }

    public static int getSkinType() {
        GrSDKParams params = GrSDK.getInstance().getSDKParams();
        // With no config the skin is 0 (red).
        return params == null ? 0 : params.getInt("SOLSAVIO_SKIN_TYPE");
    }
}
