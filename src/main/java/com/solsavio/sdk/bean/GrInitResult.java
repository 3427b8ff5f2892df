package com.solsavio.sdk.bean;

/**
 * Init result passed to GRSDKListener.onInitResult.
 */
public class GrInitResult {
    private int code;
    private String msg;

}
