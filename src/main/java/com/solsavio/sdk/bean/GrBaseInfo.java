/*
 * Process-wide holder created lazily by getInstance. Every field is a plain value set and read
 * through its accessors, and the session stays until setSessionObj replaces it.
 */
package com.solsavio.sdk.bean;

/**
 * Ids of this game on the platform (set from the developer config at start) and the current login session.
 */
public class GrBaseInfo {
    /**
     * volatile makes the double-checked lazy creation hand other threads a fully built instance.
     */
    private static volatile GrBaseInfo instance;

    private LoginReturn sessionObj;
    private String appId;
    private String agentId;
    private String siteId;
    private String channelId;
    private String udId;
    private String privateKey;

    public static GrBaseInfo getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GrBaseInfo.class) {
                if (instance == null) {
                    instance = new GrBaseInfo();
                }
            }
        }
        return instance;
    }

    /** The current login session; null before login and after logout. */
    public LoginReturn getSessionObj() {
        return sessionObj;
    }

    /**
     * The session object is replaced as a whole; UserApi compares sessions by identity, so it
     * treats each new object as a new login.
     */
    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
