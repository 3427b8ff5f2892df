package com.solsavio.sdk.bean;

/**
 * Agent report data passed through BaseSDK.
 */
public class GrAgentReportBean {
    private String action;
    private String data;

}
