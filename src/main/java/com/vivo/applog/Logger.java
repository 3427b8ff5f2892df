package com.vivo.applog;

/**
 * Log sink handed to RealCall and its converter; may be null there.
 */
public interface Logger {
    void info(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable t);
}
