/*
 * Runs the version check once per call. checkUpdate posts the game and SDK versions, and the
 * anonymous callback decides between required and not required, records the choice in SPUtil and
 * hands the outcome to finish, which skips a null ApiCallBack. For a required update, showUpdate
 * puts up a dialog that cannot be cancelled and whose button opens the download link.
 */
package com.solsavio.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether this game version must be updated (POST {domain}/sdk/checkUpdate, answer
 * {ret, update_status, download_url, msg}; update_status 0 none, 1 optional, 2 required). A required update stores
 * solsavio_sdkversion_update_state = 1, shows where to get the new version and answers -204 (login is not started);
 * every other outcome, network failure included, stores 0 and answers 0.
 */
public class GrCheckUpdate {
    public static final int UPDATE_REQUIRED = -204;
    private static final int CHECK_UPDATE = 42;
    private static GrCheckUpdate instance;

    private GrCheckUpdate() {
    }

    public static GrCheckUpdate getInstance() {
        if (instance == null) {
            instance = new GrCheckUpdate();
        }
        return instance;
    }

    public void checkUpdate(final Activity activity, String userName, final ApiCallBack<String> callBack) {
        // The map is built directly rather than from BaseService, so it carries no sign, time or
        // device fields.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GrBaseInfo.getInstance().getAppId());
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("sdk_version", BaseApi.getInstance().getVersion());
        params.put("game_version", AppUtils.getSolsavioGameVersion(activity));
        params.put("user_name", userName);
        XUtilsManager.getInstance().postHttp(CHECK_UPDATE, GrSDK.getInstance().getDomain() + "/sdk/checkUpdate", params, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                String url = null;
                String msg = null;
                boolean required = false;
                try {
                    JSONObject json = new JSONObject((String) result);
                    // Both tests must hold; ret 1 with update_status 1 is optional, so it stores 0
                    // and answers 0 with the link.
                    required = json.optInt("ret") == 1 && json.optInt("update_status") == 2;
                    // Prefers download_url, then url; with neither, optString yields an empty
                    // string.
                    url = json.optString("download_url", json.optString("url"));
                    msg = json.optString("msg");
                } catch (Exception e) {
                    LogUtil.e("checkUpdate reply: " + e);
                }
                if (required) {
                    // The stored flag is written before the dialog and the callback, so code
                    // reached from either one reads the new value.
                    SPUtil.share("solsavio_sdkversion_update_state", 1);
                    showUpdate(activity, url, msg);
                    // The caller receives the link alongside -204.
                    finish(callBack, UPDATE_REQUIRED, url);
                } else {
                    SPUtil.share("solsavio_sdkversion_update_state", 0);
                    finish(callBack, 0, url);
                }
            }

            @Override
            public void onFailure(int what, String msg) {
                LogUtil.i("checkUpdate failed: " + msg);
                SPUtil.share("solsavio_sdkversion_update_state", 0);
                // Here the result string is the error message, not a link.
                finish(callBack, 0, msg);
            }
        });
    }

    private void finish(ApiCallBack<String> callBack, int status, String result) {
        if (callBack != null) {
            callBack.onFinished(status, result);
        }
    }

    private void showUpdate(final Activity activity, final String url, String msg) {
        // With no usable activity no dialog appears, yet the caller still receives -204.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(TextUtils.isEmpty(msg) ? "发现新版本，请更新后进入游戏" : msg)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty link, the button opens nothing.
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .show();
    }
}
