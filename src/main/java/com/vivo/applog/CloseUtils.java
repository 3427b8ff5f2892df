/*
 * Closes any AutoCloseable, ignoring null and swallowing every Throwable thrown by close.
 */
package com.vivo.applog;

/**
 * Null-safe, quiet close.
 */
public final class CloseUtils {

    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
