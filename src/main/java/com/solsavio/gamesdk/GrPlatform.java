/*
 * Entry point the game calls: a shared instance that forwards init, login, pay, exit and role data
 * to other SDK services, and relays the host Activity's lifecycle to registered GRActivityCallback
 * listeners. grInitSDK sets up GrControlCenter and registers the optional listener. grUpData
 * writes role fields into the shared session object, then uploads them and asks GrRedPaket for
 * red-packet state. Each lifecycle method loops over the listener list in registration order;
 * onPause, onResume and onDestroy first act on the float view.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.floatView.GrFloatViewOntouch;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.SolsaVioThreadManager;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GrPlatform {
    /**
     * Listeners in registration order; setActivityCallbacks skips null and anything already
     * present by equals, so each listener appears once.
     */
    private List<GRActivityCallback> activityCallbacks = new ArrayList<GRActivityCallback>();
    private static GrPlatform instance = null;

    private GrPlatform() {
    }

    /**
     * Returns the same instance on every call, creating it on the first.
     */
    public static GrPlatform newInstance() {
        if (instance == null) {
            instance = new GrPlatform();
        }
        return instance;
    }

    //初始化SDK
    public void grInitSDK(Activity activity, GRActivityCallback listener) {
        // Resets the stored update state to 0 on each initialization.
        SPUtil.share("solsavio_sdkversion_update_state", 0);
        //初始化功能
        GrControlCenter.getInstance().inital(activity);
        if (listener != null) {
            // newInstance returns this same object, and the duplicate check means repeated init
            // with one listener registers it only once.
            newInstance().setActivityCallbacks(listener);
        }
    }

    //显示退出游戏对话框
    public void grExit(final Activity activity) {
        // Both exit variants upload behavior 44 before showing the dialog; the second variant also
        // passes dailynotice to the dialog.
        BaseApi.getInstance().uploadSDKBehavior(44);
        GrExitDialog dialog = new GrExitDialog(activity);
        dialog.show();

    }

    //显示退出游戏对话框
    public void grExit(final Activity activity, int dailynotice) {
        BaseApi.getInstance().uploadSDKBehavior(44);
        GrExitDialog dialog = new GrExitDialog(activity, dailynotice);
        dialog.show();
    }

    //充值
    public void grPay(final Activity activity, GrPayParams params) {
        // A rapid repeat tap returns without paying; login below uses a separate isDoubleClick
        // check instead.
        if (Util.isFastClick()) return;
        GrControlCenter.getInstance().pay(activity, params);
    }

    //登录
    public void grLogin(Context context) {
        if (Util.isDoubleClick()) return;
        LogUtil.i("grLogin");
        GrControlCenter.getInstance().login(context);
    }

    //上报角色数据
    public void grUpData(Context context, GrUserExtraData grUserExtraData) {
        // Any exception, including one from a null grUserExtraData, is caught and logged; the
        // remaining steps are skipped and the caller sees nothing.
        try {

            String roleName;
            int dataType;
            roleName = grUserExtraData.getRoleName();
            dataType = grUserExtraData.getDataType();

            GrBaseInfo.getInstance().getSessionObj().setLevel(grUserExtraData.getRoleLevel());
            GrBaseInfo.getInstance().getSessionObj().setServer_id(grUserExtraData.getServerID());
            GrBaseInfo.getInstance().getSessionObj().setServer_name(grUserExtraData.getServerName());
            GrBaseInfo.getInstance().getSessionObj().setRole_id(grUserExtraData.getRoleID());
            GrBaseInfo.getInstance().getSessionObj().setRole_name(roleName);
            // Concatenating with an empty string turns the profession id into text, e.g. 7 becomes
            // "7".
            GrBaseInfo.getInstance().getSessionObj().setZhuansheng_lv(grUserExtraData.getProfessionid()+"");
            // Red-packet mode starts only when a role name is present and dataType is 2, 3 or 4;
            // for example, dataType 1 with a name starts nothing here.
            if (!TextUtils.isEmpty(roleName) && (dataType == 2 || dataType == 3 || dataType == 4)) {
                GrFloatView.getInstance().startRedPacketModel();
            }
            SystemService.getInstance().upDataToServer(context, grUserExtraData);
            // GrRedPaket runs its own checks and contacts the server only for dataType 2 or 3, and
            // only while its fetch flag is unset.
            GrRedPaket.newInstance().getGrRedPacket(context, grUserExtraData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("grUpData:" + e.toString());
        }
    }

    public void setActivityCallbacks(GRActivityCallback listener) {
        if (!activityCallbacks.contains(listener) && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    //获取SDK版本
    public String getVersion() {
        return BaseApi.getInstance().getVersion();
    }


    public void grOnAppAttachBaseContext(Application application,final Context context) {
        // GRR.init runs on a pool thread, so this method returns before initialization finishes;
        // the application argument is not used.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GRR.init(context);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            // Each registered listener receives the result in turn; a listener that throws stops
            // the rest from being called.
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }


    public void onStart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }


    public void onPause() {
        // The float hint is switched off before listeners hear of the pause.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        // Same hint call as onPause, with a different second argument.
        GrFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }


    public void onStop() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        // Which float view is torn down depends on the red-packet switch: 0 selects GrFloatView,
        // any other value selects GrRPFloatView.
        if (GrSDK.getInstance().getGrRedPacket() == 0) {
            GrFloatView.getInstance().onDestroyFloatView();
        }else {
            GrRPFloatView.getInstance().onDestroyFloatView();
        }
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (GRActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

}
