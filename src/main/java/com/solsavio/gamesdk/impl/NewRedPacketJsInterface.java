package com.solsavio.gamesdk.impl;

/**
 * The calls the red-packet page makes through its JavaScript bridge. The page reaches them only on
 * the implementing object's methods marked @JavascriptInterface (NewRedPacketJsInterfaceImpl).
 */
public interface NewRedPacketJsInterface {

    /** Reloads the red-packet page. */
    void reLoadUrl();

    /** Opens the recharge page. */
    void openPayWebView(String url);

    /** Opens the recharge page; time = seconds after its close until the red-packet page refreshes. */
    void openPayWebView(String url, int time);

    /** JSON: token, time, game_id, user_name, sign. */
    String grGetLoginStatus();

    /** JSON: the role and device the game reported. */
    String grGetPlayerInfo();

    void grLogout();

    void grExit();

    /** JSON: network, screen, system, battery, processor, model, oaid, user agent. */
    String grGetDeviceInfo();

    void grShowExitDialog();

    void grShowCJTWDialog();

    void grCopyJumpToWechat(String code);

    /** JSON: phone_num, qq_url, contact_url. */
    String grGetKeFuInfo();

    void grShowToast(String msg, int duration);

    void grPhoneKf();

    void grQQKf();

    void grOnlineKf();

    String grSDKVersion();

    void grLogin();

    void grReLogin();

    void gr53Online(String msg);

    void grQQOnline(String msg);

    void grShowWXBindingStepDialog();

    void pay(String gmname, String gmMoney, String bl, String qpgid, String kmqpname, String channelName, String os,
             String fs, String channelOrderName, String userUnique, String mustRetBack, String godOrderName,
             String levelName);

    void grSubmitExtendData(String serverID, String serverName, String roleName, String roleId, String roleLevel,
                            String roleCTime, String roleLLTime, String gender, String profession, String power,
                            String vip, String balance, String partyName, String esisId, String esisQxDesc,
                            String uQXDesc, String zsLevel, String sszsDesc, String zsName,
                            String reincarnationDescAll, String extra);

    void playerInfo(String first, String second, String third, String fourth);
}
