package com.solsavio.sdk.interfaces;

/** The page answered IWebView.jsReturn. */
public interface OnCallJsBack {
    /**
     * answer is the text the page returned to jsReturn.
     */
    void call(String answer);
}
