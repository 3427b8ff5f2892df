package com.solsavio.sdk.interfaces;

/** Exactly one of these runs per page load. */
public interface PageDoneListener {
    /**
     * Both may throw a checked Exception, which the caller must handle.
     */
    void handle(String url) throws Exception;

    void fail() throws Exception;
}
