// Stand-in for the carrier one-tap login SDK's entry point (com.geetest.onelogin.OneLoginHelper), which is not
// available here. It records and logs what it is given and answers the token request as a phone would: with no carrier
// number (the default) it reports a failure with an error code; a test may give it a number, and then it answers with a
// token that the platform server stand-in can turn back into that number (numberForToken), as the carrier would.
package com.geetest.onelogin;

import android.content.Context;
import android.util.Log;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OneLoginHelper {
    private static final String TAG = "OneLoginStub";
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static volatile String carrierNumber;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private boolean logEnable;
    private Context context;
    private String appId;
    private String registeredId;
    private int connectTimeout, readTimeout;
    private boolean privacyChecked;
    private boolean authPageShown;
    private OneLoginThemeConfig lastConfig;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** Tests only: the number the phone's SIM gives (null = no carrier number). */
    public static void setCarrierNumber(String number) {
        carrierNumber = number;
    }

    /** The number a token handed out by requestToken stands for, or null (the carrier's side of the check). */
    public static String numberForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        logEnable = enable;
        Log.i(TAG, "setLogEnable " + enable);
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        Log.i(TAG, "init appId=" + appId);
        return this;
    }

    public OneLoginHelper setRequestTimeout(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        Log.i(TAG, "setRequestTimeout " + connectTimeout + "," + readTimeout);
        return this;
    }

    public void register(String appId) {
        registeredId = appId;
        Log.i(TAG, "register " + appId);
    }

    public void requestToken(OneLoginThemeConfig config, AbstractOneLoginListener listener) {
        lastConfig = config;
        JSONObject result = new JSONObject();
        try {
            String number = carrierNumber;
            if (registeredId == null || context == null) {
                result.put("status", 500).put("errorCode", "-20100").put("msg", "not registered");
            } else if (number == null || number.isEmpty()) {
                result.put("status", 500).put("errorCode", "-20200").put("msg", "no carrier number");
            } else {
                authPageShown = true;
                privacyChecked = true;
                listener.onLoginButtonClick();
                listener.onLoginLoading();
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, number);
                String processId = UUID.randomUUID().toString().replace("-", "");
                result.put("status", 200).put("process_id", processId).put("token", token)
                        .put("authcode", "").put("operator", "CM");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "requestToken -> " + result);
        // Unlike the real SDK, which answers after the user acts on the carrier auth page, this
        // calls onResult before requestToken returns.
        listener.onResult(result);
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    public void dismissAuthActivity() {
        Log.i(TAG, "dismissAuthActivity (shown=" + authPageShown + ")");
        authPageShown = false;
    }

    public void stopLoading() {
        Log.i(TAG, "stopLoading");
    }
}
