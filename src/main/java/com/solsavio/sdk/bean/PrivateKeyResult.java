package com.solsavio.sdk.bean;

/**
 * Reply to request 8.
 */
public class PrivateKeyResult {
    private int ret;
    private String pri_k2;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getPri_k2() {
        return pri_k2;
    }

    public void setPri_k2(String pri_k2) {
        this.pri_k2 = pri_k2;
    }

}
