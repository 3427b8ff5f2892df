/*
 * Carries the outcome of one login verification: a success flag and message, the token, the
 * account identity, and account status values and links. It is plain getters and setters with no
 * checks. GrSDK builds a failed instance with only suc and msg set, and keeps a successful one as
 * its user token.
 */
package com.solsavio.sdk.bean;

/**
 * Login token handed to the game and the plug-ins.
 */
public class GrTokenBean {
    /**
     * When this is false, GrSDK.authResult keeps no token and only hides the progress dialog, and
     * msg carries the reason. It defaults to false, so a bean that was never filled counts as
     * failed.
     */
    private boolean suc;
    private String msg;
    /**
     * On success, GrSDK.authResult passes this value to the user plug-in's token callback. It is
     * null unless set.
     */
    private String token;
    private int userID;
    private String username;
    private String passwd;
    /**
     * isReg, check_verified, act_code_state and hidewindow are ints, so they read 0 when never
     * set.
     */
    private int isReg;
    private int check_verified;
    private int act_code_state;
    private int hidewindow;
    /**
     * Starts as the empty string rather than null, so the getter returns "" until a value is set.
     */
    private String bindPhone = "";
    private String fcm;
    private String h5_sdk_url;
    private String red_packet_url;
    private String phone_number;
    private String extension;
    private String sdkUserID;
    private String sdkUsername;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }

    public int getCheck_verified() {
        return check_verified;
    }

    public void setCheck_verified(int check_verified) {
        this.check_verified = check_verified;
    }

    public int getAct_code_state() {
        return act_code_state;
    }

    public void setAct_code_state(int act_code_state) {
        this.act_code_state = act_code_state;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public void setHidewindow(int hidewindow) {
        this.hidewindow = hidewindow;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public void setH5_sdk_url(String h5_sdk_url) {
        this.h5_sdk_url = h5_sdk_url;
    }

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public void setRed_packet_url(String red_packet_url) {
        this.red_packet_url = red_packet_url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

}
