package com.solsavio.sdk.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class GrExecutorUtil {
    /**
     * volatile so that double-checked locking hands other threads a fully built instance.
     */
    private static volatile GrExecutorUtil instance;

    public static GrExecutorUtil getInstance() {
        if (instance == null) {
            synchronized (GrExecutorUtil.class) {
                if (instance == null) {
                    instance = new GrExecutorUtil();
                }
            }
        }
        return instance;
    }

    /** A new scheduled pool; the caller owns it and shuts it down. */
    public ScheduledThreadPoolExecutor newScheduledThreadPool(int corePoolSize) {
        // Every call makes a separate pool; threads are not shared between calls.
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }
}
