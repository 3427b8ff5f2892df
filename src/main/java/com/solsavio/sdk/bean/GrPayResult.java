package com.solsavio.sdk.bean;

/**
 * Pay result passed to GRSDKListener.onPayResult.
 */
public class GrPayResult {
    /**
     * Code, order id and message handed to onPayResult as one value.
     */
    private int code;
    private String orderId;
    private String msg;

}
