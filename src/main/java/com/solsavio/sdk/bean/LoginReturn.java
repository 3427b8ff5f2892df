/*
 * Holds a login session: a result code, error and message; the uid, user name and session id;
 * account status values and links; and role fields. ret, error and msg have only getters, so they
 * come from outside the class, for example a parsed reply. The other fields have setters, so a
 * session can be filled from a token or updated with role data.
 */
package com.solsavio.sdk.bean;

/**
 * Login reply of LoginService.login, also built from a GrTokenBean; kept as the session in GrBaseInfo.
 */
public class LoginReturn {
    /**
     * ret, error and msg are only readable here. A LoginReturn filled from a GrTokenBean through
     * the setters keeps ret and error at 0 and msg as null.
     */
    private int ret;
    private int error;
    private String msg;
    private String uid;
    private String uname;
    private String sessionid;
    private int hidewindow;
    /**
     * Defaults to "" like GrTokenBean.bindPhone, so the getter does not return null unless null is
     * set.
     */
    private String bindPhone = "";
    private int check_verified;
    private int act_code_state;
    private String fcm;
    private String h5_sdk_url;
    private String red_packet_url;
    private String phone_number;
    /**
     * The level and server fields, the role fields and zhuansheng_lv have setters but no getters
     * in this class. They can be written from a role's data but not read back through it.
     */
    private String level;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String zhuansheng_lv;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * uid is text here while GrTokenBean.userID is an int, so copying between them needs a
     * conversion.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setZhuansheng_lv(String zhuansheng_lv) {
        this.zhuansheng_lv = zhuansheng_lv;
    }

}
