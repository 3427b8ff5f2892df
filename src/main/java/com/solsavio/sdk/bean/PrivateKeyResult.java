/*
 * Holds the reply's ret code and pri_k2 text; only pri_k2 is readable.
 */
package com.solsavio.sdk.bean;

/**
 * Reply to request 8.
 */
public class PrivateKeyResult {
    private int ret;
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }

}
