/*
 * Wraps one local order: the pay parameters plus the user's uid and name, a state code and a time,
 * through plain getters and setters.
 */
package com.solsavio.sdk.bean;

/**
 * One row of the local order table (DatabaseAdapter), keyed by getPayParams().getOrderID().
 */
public class GrUserPayParams {
    private GrPayParams payParams;
    private String uid;
    private String user_name;
    /**
     * state and time default to 0. time is a long, so millisecond values fit, but its unit is not
     * fixed in this class.
     */
    private int state;
    private long time;

    public GrPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(GrPayParams payParams) {
        this.payParams = payParams;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
