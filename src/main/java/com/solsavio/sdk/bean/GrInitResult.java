package com.solsavio.sdk.bean;

/**
 * Init result passed to GRSDKListener.onInitResult.
 */
public class GrInitResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
