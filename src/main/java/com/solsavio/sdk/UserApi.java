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
    private WeakHandler fcmHandler;

    private UserApi() {
    }

    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public boolean isLogin() {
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

    /** Real-name state: "1" verified, "0" not, "-1" pending (or the server's fcm value). */
    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getFcm() {
        return fcm;
    }

    /** The anti-addiction plug-in's handler (messages 100201 forced real-name dialog, 100202 real-name result). */
    public void setFcmHandler(WeakHandler handler) {
        this.fcmHandler = handler;
    }
}
