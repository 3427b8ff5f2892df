package com.vivo.applog;

/**
 * A stored row known by its id.
 */
public interface Item {
    /**
     * A Record answers -1 until it is given a row id.
     */
    int getId();
}
