/*
 * Read-only customer-service data: a ret status, contact fields as text, an int state and a nested
 * MiniGameBean. With no setters, values come only from whatever fills the fields directly.
 */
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

    public String getPhonenum() {
        return phonenum;
    }

    public String getContact_url() {
        return contact_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public int getState() {
        return state;
    }

    public MiniGameBean getXyx_info() {
        return xyx_info;
    }

}
