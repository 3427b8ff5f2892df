/*
 * Holds the role data the game submits: a data type, role and server identity, and descriptive
 * values, with everything except the type kept as text. Only some fields have setters. The rest
 * have only getters and stay null unless filled from outside, for example by deserialisation.
 * toString prints a subset of the fields for logging.
 */
package com.solsavio.sdk.bean;

/**
 * Role data supplied by the game (grSubmitExtendData).
 */
public class GrUserExtraData {
    /**
     * This is the only int field, so it reads 0 when never set. Its possible values are not
     * defined in this class.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * The level is kept as text, so a caller must parse it before comparing it as a number. A null
     * stays null.
     */
    private String roleLevel;
    private String gender;
    private String roleCreateTime;
    private String power;
    private String profession;
    private String professionid;
    private String moneyNum;
    private String vip;
    private String reincarnationLevel;
    private String reincarnationDesc;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getGender() {
        return gender;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionid() {
        return professionid;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public String getReincarnationLevel() {
        return reincarnationLevel;
    }

    public String getReincarnationDesc() {
        return reincarnationDesc;
    }

    @Override
    public String toString() {
        // Prints only dataType, role, server, level, gender and vip. Power, profession, money,
        // create time and reincarnation are left out. A null field prints as "null" through string
        // concatenation.
        return "GrUserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleName=" + roleName + ", serverID=" + serverID
                + ", serverName=" + serverName + ", roleLevel=" + roleLevel + ", gender=" + gender + ", vip=" + vip + "}";
    }

}
