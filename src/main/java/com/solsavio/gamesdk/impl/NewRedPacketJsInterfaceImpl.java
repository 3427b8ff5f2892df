/*
 * A bridge of methods that JavaScript in the red packet dialog's web view calls by name, which is
 * why many of them are kept with empty bodies. Getter methods build JSON strings from shared
 * preferences, SDK singletons, the static fields of PhoneModel and live device queries. They
 * return an empty string when a needed object is missing or JSON building throws. Methods with
 * visible effects post their work through HandlerUtil.runOnMainThread: they show dialogs and
 * toasts, launch activities and change the clipboard. Logout and exit reset the shared
 * GrConnectSDK state that grGetPlayerInfo reads.
 */
package com.solsavio.gamesdk.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.solsavio.gamesdk.dialog.GrCustomTipDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.gamesdk.dialog.GrNewRedPacketPayDialog;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * One instance is bound to one activity and one red packet dialog, held in the two fields below
 * and used by the posted runnables.
 */
public class NewRedPacketJsInterfaceImpl implements NewRedPacketJsInterface {
    /**
     * Used as the Context for toasts, intents, dialogs and device queries. Some entry points
     * return early when it is null; openPayWebView, grShowToast and the tip dialogs do not check
     * it.
     */
    private Activity activity;
    /**
     * Host dialog: its web view is reloaded or handed to the pay dialog, and grLogout dismisses it
     * when it is non-null.
     */
    private GrNewRedPacketDialog dialog;

    public NewRedPacketJsInterfaceImpl(Activity activity, GrNewRedPacketDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    //刷新当前webview地址
    @JavascriptInterface
    public void reLoadUrl() {
        // WebView calls JavascriptInterface methods on a background thread rather than the UI
        // thread, so view work is posted instead of run inline.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "reLoad");
                dialog.getWebView().clearCache();
                // Loads the URL stored on the dialog rather than the page's current address, so
                // any navigation inside the page is dropped.
                dialog.getWebView().load(dialog.getH5_sdk_url());
            }
        });
    }

    //打开充值页
    @JavascriptInterface
    public void openPayWebView(final String url) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "openPayWebView");
                // The one-argument form passes a time of 0; the two-argument overload passes the
                // caller's value. Both give the pay dialog the red packet web view.
                new GrNewRedPacketPayDialog(activity, url, 0, dialog.getWebView()).show();
            }
        });
    }

    //开启充值页面web
    @JavascriptInterface
    public void openPayWebView(String url, final int time) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "openPayWebView: " + time);
                new GrNewRedPacketPayDialog(activity, url, time, dialog.getWebView()).show();
            }
        });
    }

    //获取SDK登录信息
    @JavascriptInterface
    public String grGetLoginStatus() {
        Log.d("xyy_hb", "grGetLoginStatus");
        try {
            // If token, gameId or account_id came back null, string concatenation in the sign
            // below would insert the text "null" and the signature would still be produced.
            String token = SPUtil.getString("SOLSAVIO_LOGIN_RETURN_SESSIONID");
            // Seconds, not milliseconds, and the value is truncated: 12,345,678 ms becomes 12345.
            // The same number goes into both "time" and the sign, so they always match.
            long time = System.currentTimeMillis() / 1000;
            String gameId = GrBaseInfo.getInstance().getAppId();
            String account_id = SPUtil.getString("solsavio_account");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("time", time);
            jsonObject.put("game_id", gameId);
            jsonObject.put("user_name", account_id);
            // The digest input has no separators. It is token, game id, account, time, then the
            // format string with the app id inserted, so the app id appears twice. For example
            // "t", "g", "a" and time 100 give "tga100" followed by the formatted text. A receiver
            // must join the values in exactly this order.
            jsonObject.put("sign", MD5Util.getMD5String(token + gameId + account_id + time + String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", GrBaseInfo.getInstance().getAppId())));

            return jsonObject.toString();
        } catch (Exception e) {
            Log.d("xyy_hb", e.toString());
            return "";
        }
    }

    //传递用户信息
    @JavascriptInterface
    public String grGetPlayerInfo() {
        // Screen, battery and CPU values below are read through the activity, so without it
        // nothing is built.
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return "";
        }
        Log.d("xyy_hb", "grGetPlayerInfo");
        // grLogout and grExit set this extra data to null, so after either runs this method
        // returns "" until new data is stored.
        GrUserExtraData userExtraData = GrConnectSDK.getInstance().getExtraData();
        if (userExtraData == null) {
            Log.d("xyy_hb", "userExtraData == null");
            return "";
        }
        try {
            long time = System.currentTimeMillis() / 1000;
            String game_id = GrBaseInfo.getInstance().getAppId();
            String platform_id = GrBaseInfo.getInstance().getChannelId();
            // This sign differs from grGetLoginStatus: it has no key text, just game id + time +
            // channel id. For example "g", 100 and "c" give "g100c".
            String needSign = game_id + time + platform_id;
            String sign = MD5Util.getMD5String(needSign);
            // A gender exactly equal to "男" gives 1 and exactly "女" gives 2. A null or any other
            // text, including extra spaces, leaves 0.
            int role_sex = 0;
            if (userExtraData.getGender() != null) {
                if (userExtraData.getGender().equals("男")) {
                    role_sex = 1;
                } else if (userExtraData.getGender().equals("女")) {
                    role_sex = 2;
                }
            }
            //数据整理拼装json
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", sign);
            jsonObject.put("time", time);
            jsonObject.put("dataType", userExtraData.getDataType());
            jsonObject.put("appid", game_id);
            jsonObject.put("mtype", platform_id);
            jsonObject.put("serverID", userExtraData.getServerID());
            jsonObject.put("serverName", userExtraData.getServerName());
            // With no UToken the literal "nologin" is sent; otherwise the user id is turned into a
            // string by appending "".
            jsonObject.put("userid", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUserID() + "");
            jsonObject.put("roleID", userExtraData.getRoleID());
            jsonObject.put("roleName", userExtraData.getRoleName());
            jsonObject.put("roleLevel", userExtraData.getRoleLevel());
            jsonObject.put("moneyNum", userExtraData.getMoneyNum());
            jsonObject.put("uid", GrBaseInfo.getInstance().getAgentId());
            jsonObject.put("sid", GrBaseInfo.getInstance().getSiteId());
            jsonObject.put("model", Build.MODEL);
            // Screen resolution, battery and CPU name are queried live here. The later device
            // fields read static PhoneModel values, so "screen_resolution" and "resolution" may
            // come from different sources.
            jsonObject.put("screen_resolution", ScreenUtils.getScreenResolution(activity));
            jsonObject.put("electric", PhoneUtil.getBattery(activity));
            jsonObject.put("processor_model", PhoneUtil.getCpuName(activity));
            jsonObject.put("user_name", GrSDK.getInstance().getUToken() == null ? "nologin" : GrSDK.getInstance().getUToken().getUsername() + "");
            jsonObject.put("role_career", userExtraData.getProfession());
            jsonObject.put("role_create_time", userExtraData.getRoleCreateTime());
            jsonObject.put("fight", userExtraData.getPower());
            jsonObject.put("role_sex", role_sex);
            jsonObject.put("vip_level", userExtraData.getVip());
            jsonObject.put("zhuansheng_lv", userExtraData.getReincarnationLevel());
            jsonObject.put("zhuanshengName", userExtraData.getReincarnationDesc());
            //设备信息追加
            jsonObject.put("os", "android");
            jsonObject.put("baseband", PhoneModel.baseband);
            jsonObject.put("device_id", PhoneModel.device_id);
            jsonObject.put("device_model", PhoneModel.device_model);
            jsonObject.put("device_brand", PhoneModel.device_brand);
            jsonObject.put("system_version", PhoneModel.system);
            jsonObject.put("oaid", Util.getMSADeviceParams());
            jsonObject.put("memory", PhoneModel.memory);
            jsonObject.put("cpu_count", PhoneModel.cpu_count);
            jsonObject.put("remain_memory", PhoneModel.remain_memory);
            jsonObject.put("cpu_name", PhoneModel.processor_model);
            jsonObject.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
            jsonObject.put("disk_size", PhoneModel.disk_size);
            jsonObject.put("remain_disk_size", PhoneModel.remain_disk_size);
            jsonObject.put("resolution", PhoneModel.screen_resolution);
            jsonObject.put("network", PhoneModel.network);
            jsonObject.put("app_version", PhoneModel.app_version);
            jsonObject.put("platform", "GR");
            return jsonObject.toString();
        } catch (Exception e) {
            Log.d("xyy_hb", e.toString());
            return "";
        }
    }

    //注销
    @JavascriptInterface
    public void grLogout() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grLogout");
                // Nothing beyond the log line happens unless this stored flag is true. grExit
                // checks the same flag.
                if (SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS")) {
                    Log.d("xyy_hb", "go grLogout");
                    // Clearing the extra data and both red packet flags before the SDK logout
                    // means grGetPlayerInfo returns "" from here on.
                    GrConnectSDK.getInstance().setExtraData(null);
                    GrConnectSDK.getInstance().setGetRedPaket(false);
                    GrConnectSDK.getInstance().setRpShow(false);
                    // The red packet dialog is closed before grLogout runs, so the page does not
                    // outlive the session it showed.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    GrAPI.getInstance().grLogout(activity);
                }
            }
        });
    }

    //退出
    @JavascriptInterface
    public void grExit() {
        // The null check runs on the calling thread before posting; the runnable itself uses
        // activity without checking it again.
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grExit");
                if (SPUtil.getBoolValue("GR_COM_PLATFORM_SUCCESS")) {
                    // Resets the same shared state as grLogout, but leaves the red packet dialog
                    // open.
                    GrConnectSDK.getInstance().setExtraData(null);
                    GrConnectSDK.getInstance().setGetRedPaket(false);
                    GrConnectSDK.getInstance().setRpShow(false);
                    GrAPI.getInstance().grExit(activity);
                }
            }
        });
    }

    //传递设备信息
    @JavascriptInterface
    public String grGetDeviceInfo() {
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return "";
        }
        Log.d("xyy_hb", "grGetDeviceInfo");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("network", PhoneModel.network);
            jsonObject.put("screen_resolution", PhoneModel.screen_resolution);
            jsonObject.put("system", PhoneModel.system);
            jsonObject.put("electric", PhoneUtil.getBattery(activity));
            jsonObject.put("processor_model", PhoneModel.processor_model);
            jsonObject.put("baseband", PhoneModel.baseband);
            jsonObject.put("model", PhoneModel.device_model);

            jsonObject.put("oaid", Util.getMSADeviceParams());
            jsonObject.put("adinfo", "");
            jsonObject.put("ad_device", "");
            // The platform default user agent with the SDK suffix; see getUserAgent for the
            // fallback.
            jsonObject.put("user-agent", getUserAgent(activity));
            jsonObject.put("ipua_md5", "");

            return jsonObject.toString();
        } catch (Exception e) {
            Log.d("xyy_hb", e.toString());
            return "";
        }
    }

    /**
     * Appends the SDK identifier after "; " to WebSettings.getDefaultUserAgent. If that call
     * throws, the whole value becomes Constants.USER_AGENT_DEFAULT without the suffix.
     */
    private String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context) + "; " + Constants.SOLSAVIO_USER_AGENT;
        } catch (Exception e) {
            userAgent = Constants.USER_AGENT_DEFAULT;
            e.printStackTrace();
        }
        return userAgent;
    }

    //确认退出
    @JavascriptInterface
    public void grShowExitDialog() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Confirm calls System.exit(0), which ends the process at once without running
                // activity lifecycle callbacks. Cancel takes no action.
                new GrCustomTipDialog(activity, "确认退出？", "确认", "取消", new GrCustomTipDialog.Callback() {
                    @Override
                    public void confirm() {
                        System.exit(0);
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
    }

    @JavascriptInterface
    public void grShowCJTWDialog() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new GrCustomTipDialog(activity, "微信公众号 \"星河娱乐\" 复制成功，是否打开微信搜索公众号并关注", "打开", "取消", new GrCustomTipDialog.Callback() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
            }
        });
    }

    //复制跳过转微信
    @JavascriptInterface
    public void grCopyJumpToWechat(final String code) {
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grCopyJumpToWechat");
                // The code is copied to the clipboard first, so it is copied whether or not the
                // target app is installed.
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData textCd = ClipData.newPlainText("kkk", code);
                clipboardManager.setPrimaryClip(textCd);//复制的内容添加到剪贴板当中
                // Only an installed package is launched, through its launcher intent. Otherwise a
                // toast asks the user to install it.
                boolean appInstalled = AppUtils.isAppInstalled(activity, "com.tencent.mm");
                if (appInstalled) {
                    PackageManager packageManager = activity.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    activity.startActivity(intent);
                } else {
                    // From API level S_V2 up, toasts here and in the methods below use the
                    // application context; older levels pass the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        Toast.makeText(activity.getApplicationContext(), "您尚未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "您尚未安装微信，请安装后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //传递客服信息
    @JavascriptInterface
    public String grGetKeFuInfo() {
        Log.d("xyy_hb", "grGetKeFuInfo");
        try {
            JSONObject jsonObject = new JSONObject();
            // The phone number under this key is the same one grPhoneKf reads to decide whether to
            // dial.
            jsonObject.put("phone_num", SPUtil.getString("solsavio_kfaddress_phonenum"));
            jsonObject.put("qq_url", SPUtil.getString("solsavio_kfqqaddress_url"));
            jsonObject.put("contact_url", SPUtil.getString("solsavio_kfaddress_url"));
            return jsonObject.toString();
        } catch (Exception e) {
            Log.d("xyy_hb", e.toString());
            return "";
        }
    }

    //吐司
    @JavascriptInterface
    public void grShowToast(final String msg, final int duration) {
        // The duration goes straight to Toast.makeText, which uses Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grShowToast");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    Toast.makeText(activity.getApplicationContext(), msg, duration).show();
                } else {
                    Toast.makeText(activity, msg, duration).show();
                }
            }
        });
    }

    //电话客服
    @JavascriptInterface
    public void grPhoneKf() {
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grPhoneKf");
                // The behavior is reported before the branch, so it counts even when no phone
                // number is stored. In grQQKf the report comes only after the client check passes.
                BaseApi.getInstance().uploadSDKBehavior(40);
                try {
                    // An empty number shows a "coming soon" toast. Otherwise ACTION_DIAL opens the
                    // dialer with the number filled in but does not place the call. Any exception,
                    // such as no app able to handle the intent, is caught and printed.
                    if (SPUtil.getString("solsavio_kfaddress_phonenum").equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            Toast.makeText(activity.getApplicationContext(), GrRUtil.string("gr_coming_soon"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, GrRUtil.string("gr_coming_soon"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SPUtil.getString("solsavio_kfaddress_phonenum")));
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //QQ客服
    @JavascriptInterface
    public void grQQKf() {
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grQQKf");
                // Returns after the toast, so neither the behavior upload nor the service dialog
                // happens when the QQ client check fails.
                if (!AppUtils.isQQClientAvailable(activity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        Toast.makeText(activity.getApplicationContext(), GrRUtil.string("gr_install_qq"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, GrRUtil.string("gr_install_qq"), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                BaseApi.getInstance().uploadSDKBehavior(41);
                new GrOnlineServiceDialog(activity, 2).show();
            }
        });
    }

    //在线客服
    @JavascriptInterface
    public void grOnlineKf() {
        if (activity == null) {
            Log.d("xyy_hb", "activity == null");
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("xyy_hb", "grOnlineKf");
                BaseApi.getInstance().uploadSDKBehavior(42);
                // Unlike the QQ path, no availability check is made; the online service activity
                // is started at once.
                activity.startActivity(new Intent(activity, GrOnlineServiceActivity.class));
            }
        });
    }

    @JavascriptInterface
    public String grSDKVersion() {
        // Logged at error level and returned as the same string from GrControlCenter.
        Log.e("xyy_hb", "grSDKVersion：" + GrControlCenter.getInstance().getVersion());
        return GrControlCenter.getInstance().getVersion();
    }

    //----------------------------------------------------------旧交互方式--------------------------------------------------------------------------------------
    @JavascriptInterface
    public void grLogin() {

    }

    @JavascriptInterface
    public void grReLogin() {

    }

    @JavascriptInterface
    public void gr53Online(String msg) {

    }

    @JavascriptInterface
    public void grQQOnline(String msg) {

    }

    @JavascriptInterface
    public void grShowWXBindingStepDialog() {

    }

    @JavascriptInterface
    public void pay(String gmname, String gmMoney, String bl, String qpgid, String kmqpname, String channelName, String os, String fs, String channelOrderName, String userUnique, String mustRetBack, String godOrderName, String levelName) {

    }

    @JavascriptInterface
    public void grSubmitExtendData(String serverID, String serverName, String roleName, String roleId, String roleLevel, String roleCTime, String roleLLTime, String gender, String profession, String power, String vip, String balance, String partyName, String esisId, String esisQxDesc, String uQXDesc, String zsLevel, String sszsDesc, String zsName, String reincarnationDescAll, String extra) {

    }

    @JavascriptInterface
    public void playerInfo(String first, String second, String third, String fourth) {

    }
}
