/*
 * Wraps a ret code and a ProtocolDataBean; data stays null unless it is filled.
 */
package com.solsavio.sdk.bean;

/**
 * Reply to request 5 (getProtocolPreState).
 */
public class ProtocolBean {
    private int ret;
    private ProtocolDataBean data;

    public int getRet() {
        return ret;
    }

    public ProtocolDataBean getData() {
        return data;
    }

}
