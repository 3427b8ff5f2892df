package com.solsavio.sdk;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;

/**
 * The logged-in user (the current session) and the anti-addiction state of the user.
 */
public class UserApi {
    private static UserApi instance;

    private String fcm;
    /** The session the fcm value was set for; another session (a new login) has none yet. */
    private LoginReturn fcmSession;
    private WeakHandler fcmHandler;

    private UserApi() {
    }

    public static UserApi getInstance() {
        // Created on first use without locking, so get it from one thread only.
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public boolean isLogin() {
        // Logged in means only that a session object is stored.
        return GrBaseInfo.getInstance().getSessionObj() != null;
    }

    public String getUserName() {
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        return session == null ? null : session.getUname();
    }

    public String getUserId() {
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        return session == null ? null : session.getUid();
    }

    /** Real-name state of the logged-in user: "1" verified adult, "-1" minor, "0" not verified (or the server's value). */
    public void setFcm(String fcm) {
        this.fcm = fcm;
        // The value is tied to the session object itself, not to the user id.
        this.fcmSession = GrBaseInfo.getInstance().getSessionObj();
    }

    /** The value set for the current session; null when none was set since this login. */
    public String getFcm() {
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        // The check is by reference. A different session object, even for the same user, hides the
        // old value.
        return session != null && session == fcmSession ? fcm : null;
    }

    /** The anti-addiction plug-in's handler (messages 100201 forced real-name dialog, 100202 real-name result). */
    public void setFcmHandler(WeakHandler handler) {
        this.fcmHandler = handler;
    }
}
