package com.solsavio.sdk.bean;

/**
 * Agent report data passed through BaseSDK.
 */
public class GrAgentReportBean {
    private String action;
    private String data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
