package com.solsavio.sdk.bean;

/**
 * Customer-service reply (request 3).
 */
public class CustomerBean {
    private int ret;
    private String phonenum;
    private String contact_url;
    private String qq_url;
    private int state;
    private MiniGameBean xyx_info;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public void setQq_url(String qq_url) {
        this.qq_url = qq_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MiniGameBean getXyx_info() {
        return xyx_info;
    }

    public void setXyx_info(MiniGameBean xyx_info) {
        this.xyx_info = xyx_info;
    }

}
