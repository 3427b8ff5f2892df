/*
 * Holds a new account's name u and password p as text. Both have setters, unlike LoginBean, whose
 * p has only a getter.
 */
package com.solsavio.sdk.bean;

/**
 * Newly registered account (UI message -991).
 */
public class RegisterBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

}
