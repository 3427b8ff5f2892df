/*
 * Holds two text fields from the reply, flash_auth_status and flash_auth_id, with getters only and
 * no parsing of their values.
 */
package com.solsavio.sdk.bean;

/**
 * ProtocolBean.data.
 */
public class ProtocolDataBean {
    private String flash_auth_status;
    private String flash_auth_id;

    public String getFlash_auth_status() {
        return flash_auth_status;
    }

    public String getFlash_auth_id() {
        return flash_auth_id;
    }

}
