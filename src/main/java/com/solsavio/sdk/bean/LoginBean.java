package com.solsavio.sdk.bean;

/**
 * One saved account (u = account, p = password).
 */
public class LoginBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    /**
     * The password has a getter but no setter. Only u can change after parsing.
     */
    public String getP() {
        return p;
    }

}
