/*
 * Read-only result with a numeric ret code and a msg text.
 */
package com.solsavio.sdk.bean;

/**
 * Replies to requests 18 and 19.
 */
public class CommenHttpResult {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

}
