package com.vivo.applog;

import java.util.concurrent.Executor;

/**
 * Supplies the executor enqueued calls run on.
 */
public interface ExecutorProvider {
    Executor getExecutor();
}
