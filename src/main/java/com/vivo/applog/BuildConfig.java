package com.vivo.applog;

/**
 * Build flags of the applog library.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
