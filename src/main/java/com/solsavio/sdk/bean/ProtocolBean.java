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

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ProtocolDataBean getData() {
        return data;
    }

    public void setData(ProtocolDataBean data) {
        this.data = data;
    }

}
