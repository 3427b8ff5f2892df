package com.solsavio.sdk.bean;

/**
 * Pay result passed to GRSDKListener.onPayResult.
 */
public class GrPayResult {
    private int code;
    private String orderId;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
