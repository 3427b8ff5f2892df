package com.solsavio.sdk.control;

import android.text.TextUtils;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;

import java.util.Arrays;

/**
 * Built-in login control of the core: hands the login to the platform's login screens
 * (com.solsavio.gamesdk.control.GrControlCenter) on the game activity.
 */
public class GrControlCenter {
    private static GrControlCenter instance;

    private GrControlCenter() {
    }

    /**
     * Created lazily without a lock; calls must come from one thread for only one instance to
     * exist.
     */
    public static GrControlCenter getInstance() {
        if (instance == null) {
            instance = new GrControlCenter();
        }
        return instance;
    }

    /** 0, or -5 when the app id or SOLSAVIO_APP_KEY is missing. */
    public int inital() {
        return com.solsavio.gamesdk.control.GrControlCenter.getInstance().inital(GrSDK.getInstance().getContext());
    }

    public void login() {
        com.solsavio.gamesdk.control.GrControlCenter.getInstance().login(GrSDK.getInstance().getContext());
    }

    /** Puts the logged-in account first in SPUtil "history_account" (comma-separated, newest first). */
    public void saveHistoryAccount() {
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        String username = session == null ? null : session.getUname();
        // No session or no user name leaves the history unchanged.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        String history = SPUtil.getString("history_account");
        if (TextUtils.isEmpty(history)) {
            SPUtil.share("history_account", username);
        } else if (!Arrays.asList(history.split(",")).contains(username)) {
            SPUtil.share("history_account", username + "," + history);
        }
    }

    public String getVersion() {
        return BaseApi.getInstance().getVersion();
    }
}
