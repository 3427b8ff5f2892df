/*
 * Drives one-tap phone-number login through the OneLogin library and falls back to the SMS login
 * dialog when that route fails. initSDK asks the server for protocol state with request code 5,
 * and onResponse, on that code, stores the server's flash-auth switch and initialises and
 * registers the library with the returned id. Init and register happen only there, so requestToken
 * depends on that response having arrived. requestToken shows an authorization dialog styled by
 * generateUiConfig, and a status 200 passes the process id, token and authcode to verify. verify
 * packs them with getThirdToken and posts them for login, whose reply comes back through a
 * one-shot token callback that finishes the login and then clears itself.
 */
package com.gr.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.control.GrLoginControl;
import com.solsavio.gamesdk.dialog.GrSmsLoginDialog;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.ProtocolBean;
import com.solsavio.sdk.bean.ProtocolDataBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.pluginInterface.GRFastAuth;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.config.ProtocolShakeStyle;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.view.GTContainerWithLifecycle;
import com.geetest.onelogin.view.GTGifView;
import com.geetest.onelogin.view.GTVideoView;
import com.geetest.onelogin.view.LoadingImageView;

import org.json.JSONObject;

public class OneKeySDK implements GRFastAuth, HttpCallBack {
    /**
     * Lazily created on the first getInstance call and reused for every later call.
     */
    private static OneKeySDK mInstance;

    public static OneKeySDK getInstance() {
        if (mInstance == null) {
            mInstance = new OneKeySDK();
        }
        return mInstance;
    }

    @Override
    public boolean initSDK() {
        Log.i("GAO_RE", "OneKeySDK initSDK");
        // Request code 5 is the what value onResponse checks; the reply arrives asynchronously, so
        // initSDK returns true before the library is registered.
        SystemService.getInstance().getProtocolPreState(5, this);
        return true;
    }

    @Override
    public void requestToken() {
        Log.i("GAO_RE", "OneKeySDK requestToken");
        //设置授权界面UI配置,未设置的话默认为配置文件的配置
        OneLoginHelper.with().requestToken(generateUiConfig(), new AbstractOneLoginListener() {
            @Override
            public void onResult(final JSONObject jsonObject) {
                // optInt is used only for this log line and yields 0 instead of throwing when
                // status is missing; the strict parsing happens on the main thread below.
                Log.i("GAO_RE", "取号结果为：" + jsonObject.optInt("status"));
                // The result is handled on the main thread because the handling hides dialogs,
                // dismisses the auth activity and shows the SMS dialog.
                HandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getInt and getString throw if a key is missing or has the wrong
                            // type, which sends the result to the catch path and its SMS fallback.
                            int status = jsonObject.getInt("status");
                            if (status == 200) {
                                //取号成功,获取令牌成功
                                String processId = jsonObject.getString("process_id");
                                String token = jsonObject.getString("token");
                                // optString, unlike getString, does not throw when authcode is
                                // absent, so a missing authcode does not abort the login.
                                String authcode = jsonObject.optString("authcode");
                                verify(processId, token, authcode);
                                return;
                            } else {
                                String errorCode = jsonObject.getString("errorCode");
                                // These two codes only hide the progress dialog and return, so no
                                // SMS dialog opens; -20303 is only logged and falls through to the
                                // same SMS fallback as every other error code.
                                if ("-20301".equals(errorCode) || "-20302".equals(errorCode)) {
                                    DialogHelper.hideProgressDialog();
                                    Log.i("GAO_RE", "用户点击返回键关闭了授权页面");
                                    return;
                                } else if ("-20303".equals(errorCode)) {
                                    Log.i("GAO_RE", "用户点击切换账号");
                                }
                                //当前以取号失败
                                Log.i("GAO_RE", "取号失败:" + jsonObject.toString());
                            }
                        } catch (Exception e) {
                            Log.i("GAO_RE", "取号失败:" + jsonObject.toString());
                            DialogHelper.hideProgressDialog();

                            // The catch path closes the auth page, shows the SMS dialog and returns,
                            // so the fallback below does not show a second one.
                            OneLoginHelper.with().dismissAuthActivity();
                            new GrSmsLoginDialog(GrSDK.getInstance().getContext()).show();
                            return;
                        }
                        // Reached for every non-200 status except the two early-return codes: the
                        // auth page is closed first, then the SMS dialog is opened on the SDK
                        // context.
                        DialogHelper.hideProgressDialog();
                        OneLoginHelper.with().dismissAuthActivity();
                        new GrSmsLoginDialog(GrSDK.getInstance().getContext()).show();
                    }
                });
            }

            @Override
            public void onPrivacyClick(String name, String url) {
                Log.i("GAO_RE", "当前点击了隐私条款名为：" + name + "---地址为:" + url);
            }

            @Override
            public void onLoginButtonClick() {
                Log.i("GAO_RE", "当前点击了登录按钮");
                // Only a toast is shown when the box is unchecked; this method itself does not
                // cancel the login.
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                if (!privacyChecked) {
                    ToastUtils.toastShow("请同意服务条款");
                }
            }

            @Override
            public void onSwitchButtonClick() {
                super.onSwitchButtonClick();
            }

            @Override
            public void onBackButtonClick() {
                super.onBackButtonClick();
                // Pressing back on the auth page opens the SMS login dialog after the default
                // handling in super.
                new GrSmsLoginDialog(GrSDK.getInstance().getContext()).show();
            }

            @Override
            public void onRequestTokenSecurityPhone(String phone) {
                super.onRequestTokenSecurityPhone(phone);
            }

            @Override
            public void onLoginLoading() {
                Log.i("GAO_RE", "当前开始登录");
            }

            @Override
            public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
                super.onAuthActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onAuthWebActivityCreate(Activity activity) {
                Log.i("GAO_RE", "当前弹起授权Web页面:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
            }

            @Override
            public void onAuthActivityViewInit(TextView textView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, CheckBox checkBox, RelativeLayout relativeLayout, RelativeLayout relativeLayout1, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, LinearLayout linearLayout, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5, ImageView imageView, ImageView imageView1, LoadingImageView loadingImageView, GTGifView gtGifView, GTContainerWithLifecycle gtContainerWithLifecycle, GTVideoView gtVideoView, ImageView imageView2, FrameLayout frameLayout) {
            }

            @Override
            public void onPrivacyCheckBoxClick(boolean checked) {
                Log.i("GAO_RE", "当前点击了CheckBox, CheckBox 选择状态:" + checked);
            }

        });

    }

    /**
     * Runs on the main thread: it stops the library's loading view, closes the auth page, installs
     * a token callback, then posts the packed credentials through onLoginPwdResult. The callback
     * has to be set before that post, since the login reply is delivered to it; there the reply
     * becomes a GrTokenBean whose username and password feed loginResult, and the callback is
     * reset to null so a later login does not reuse it.
     */
    private void verify(final String processId, final String token, final String authcode) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                OneLoginHelper.with().stopLoading();
                OneLoginHelper.with().dismissAuthActivity();
                GrSDK.getInstance().setSDKTokenCallBack(new GRAddNewCallBack.GetTokenData() {

                    @Override
                    public void onGetTokenData(String data) {
                        LogUtil.i("one request gettoken success");
                        DialogHelper.hideProgressDialog();
                        GrTokenBean parseThirdAuthResult = GRVerifyService.getInstance().parseThirdAuthResult(data);
                        GrConnectSDK.getInstance().thirdLoginReturn(parseThirdAuthResult);
                        GrLoginControl.getInstance().loginResult(GrBaseInfo.getInstance().getSessionObj(), parseThirdAuthResult.getUsername(), parseThirdAuthResult.getPasswd());
                        //清空缓存的回调接口
                        GrSDK.getInstance().setSDKTokenCallBack(null);
                    }
                });
                // This progress dialog stays up until onGetTokenData hides it.
                DialogHelper.showProgressDialog(GrSDK.getInstance().getContext(), "正在进入游戏,请稍后...");
                String postdata = getThirdToken(token, processId, authcode);
                GrSDK.getInstance().onLoginPwdResult(postdata, GrSDK.getInstance().getContext());
            }
        });
    }

    /**
     * Builds the login request body from fixed fields (platflag 1, channelKey, ServerVerification
     * 1), the device and game identifiers from GrBaseInfo, and the three values from the library.
     * If any put throws, the exception is only printed and the partly filled object is still
     * returned as a string.
     */
    public String getThirdToken(String token, String processId, String authcode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("platflag", "1");
            jo.put("uuid", Util.getDeviceParams());
            jo.put("agent_id", GrBaseInfo.getInstance().getAgentId());
            jo.put("site_id", GrBaseInfo.getInstance().getSiteId());
            jo.put("game_id", GrBaseInfo.getInstance().getAppId());
            jo.put("channelKey", "Flashauthsdk");
            jo.put("ServerVerification", 1);

            jo.put("token", token);
            jo.put("process_id", processId);
            jo.put("authcode", authcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Builds both agreement links from one base URL: the domain plus /user_protocol.php with
     * gameid, gameversion, an MD5 sign over game_id followed by curr_ver, the network name and
     * whatever PhoneModel.getBase returns, appended as is. For game id 100 and version 1.0 the
     * sign is the MD5 of "1001.0"; the user agreement link then ends with &type=1 and the privacy
     * link with &type=2.
     */
    private OneLoginThemeConfig generateUiConfig() {
        String game_id = GrBaseInfo.getInstance().getAppId();
        String curr_ver = AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getContext());
        String sign = MD5Util.getMD5String(game_id + curr_ver);
        StringBuilder sb = new StringBuilder();
        sb.append(GrSDK.getInstance().getDomain());
        sb.append("/user_protocol.php");
        sb.append("?gameid=");
        sb.append(game_id);
        sb.append("&gameversion=");
        sb.append(curr_ver);
        sb.append("&sign=");
        sb.append(sign);
        sb.append("&network=");
        sb.append(NetWorkUtil.getNetworkStateName());
        sb.append(PhoneModel.getBase());
        String protocolUrl = sb.toString();
        String userUrl = protocolUrl + "&type=" + 1;
        String privacyUrl = protocolUrl + "&type=" + 2;

        final int dialogWidth = 314;
        // The dialog is 314 wide and 324 high; the privacy layout below is set 58 narrower, at
        // 256.
        final int dialogHeight = dialogWidth + 10;

        int numberColor = GrRUtil.color("gr_gray_color");
        int numberSize = 24;
        int numberTopMargin = 15;

        int logBtnMargin = 110;
        int logBtnTextSize = 20;
        int logBtnHeight = 45;


        int privacyBottomMargin = 5;

        // Colours are looked up by resource name through GrRUtil, and the clause text interleaves
        // fixed labels with the userUrl and privacyUrl links built above.
        return new OneLoginThemeConfig.Builder().setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false, false)
                .setAuthBGImgPath("gr_white_bg_xiaomi").setAuthNavReturnImgView("gr_title_leftback", 0, 0, true, 8).setLogoImgView("gr_toolbar_normalbtn", 0, 0, true, 0, 0, 0)
                .setSloganView(GrRUtil.color("gr_gray_color"), 10, 160, 0, 0).setNumberView(numberColor, numberSize, numberTopMargin, 0, 0).setSwitchView("切换账号", GrRUtil.color("gr_theme_color"), 15, false, 55, 0, 0)
                .setLogBtnLayout("gr_btn_logout", "gr_btn_logout", 268, logBtnHeight, logBtnMargin, 0, 0).setLogBtnTextView("一键登录", 0xFFFFFFFF, logBtnTextSize).setLogBtnLoadingView("", 20, 20, 12)
                .setPrivacyLayout(dialogWidth - 58, 0, privacyBottomMargin, 0, true)
                .setPrivacyCheckBox("gr_checkbox_false", "gr_checkbox_true", false, 9, 9, 2)
                .setPrivacyClauseView(GrRUtil.color("gr_gray_color"), GrRUtil.color("gr_theme_color"), 12).setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.defaultFromStyle(Typeface.NORMAL))
                .setPrivacyClauseTextStrings("我已阅读并同意", "用户协议", userUrl, "", "和", "隐私协议", privacyUrl, "", "和", "", "", "并使用本机号码登录").setProtocolShakeStyle(ProtocolShakeStyle.SHAKE_HORIZONTAL).build();
    }

    @Override
    public void onResponse(int what, Object result) {
        // Only request code 5, sent by initSDK, is handled; replies under any other code are
        // ignored.
        if (what == 5) {
            HandlerUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ProtocolBean protocol = (ProtocolBean) result;
                    // When ret is not 1 nothing is stored or registered, so the library stays
                    // uninitialised for requestToken.
                    if (protocol.getRet() == 1) {
                        // The switch value is stored before registration, the same flash_auth_id
                        // is used for both init and register, and both request timeouts are 8000.
                        ProtocolDataBean data = protocol.getData();
                        //记录服务器一键登录开关状态
                        SPUtil.share("gr_flash_auth_status", data.getFlash_auth_status());
                        //注册极验一键登录
                        OneLoginHelper.with()
                                //开启极验一键登录sdk的日志打印功能
                                .setLogEnable(true)
                                .init(GrSDK.getInstance().getApplication(), data.getFlash_auth_id())
                                .setRequestTimeout(8000, 8000).register(data.getFlash_auth_id());
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(int what, String msg) {
    }

    @Override
    public boolean isSupportMethod(String name) {
        // Reports support for any method name.
        return true;
    }
}
