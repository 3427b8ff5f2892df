package com.elsavia.tagent;

/**
 * Turns on the SDK's debug logging and monitor files.
 */
public final class DebugConfig {
    /**
     * This is a plain static that is not volatile. Set it before the SDK starts so every thread
     * sees it.
     */
    public static boolean enabled = false;
}
