package com.vivo.applog;

/**
 * One named unit of work with a time limit; execute() does the work and returns its result.
 */
public abstract class BaseTask<T> {
    public final String name;

    public BaseTask(String name) {
        this.name = name;
    }

    /**
     * The base returns 0; subclasses override this to set their own limit.
     */
    public long getTimeoutMillis() {
        return 0;
    }

    public abstract T execute();
}
