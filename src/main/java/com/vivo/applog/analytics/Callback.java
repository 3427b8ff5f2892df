package com.vivo.applog.analytics;

/**
 * Base type of the analytics callbacks.
 */
public interface Callback {
}
