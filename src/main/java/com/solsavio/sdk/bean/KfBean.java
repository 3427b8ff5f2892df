/*
 * Gathers the player fields for the customer-service request with chained setters. Each setter
 * returns this, so a caller can write new KfBean().userName(u).roleId(r) in one expression, and
 * getters read the values back.
 */
package com.solsavio.sdk.bean;

/**
 * What SystemService.getKfAddress sends about the player.
 */
public class KfBean {
    private String userName;
    private String roleId;
    private String roleName;
    private String serverName;

    /**
     * Any field left unset stays null, and no value is checked.
     */
    public KfBean userName(String userName) {
        this.userName = userName;
        return this;
    }

    public KfBean roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public KfBean roleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public KfBean serverName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }
}
