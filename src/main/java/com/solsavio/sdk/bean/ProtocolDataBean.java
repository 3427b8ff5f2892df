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

    public void setFlash_auth_status(String flash_auth_status) {
        this.flash_auth_status = flash_auth_status;
    }

    public String getFlash_auth_id() {
        return flash_auth_id;
    }

    public void setFlash_auth_id(String flash_auth_id) {
        this.flash_auth_id = flash_auth_id;
    }

}
