/*
 * Links the SDK's addiction checks to the game's screens: GrAddictionCheckTask runs the checks and
 * reports results through addiction() and the age-warning callbacks, which turn them into dialogs
 * on the main thread. tipHandler receives messages from those dialogs and from UserApi, tracks
 * whether the check dialog is up, and restarts the check or starts the fcm loop after it closes.
 * The activity callback set in the constructor pauses and resumes the task's timers with the host
 * activity. start must run before any addiction result arrives, since the dialogs use the activity
 * it stores.
 */
package com.gr.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.MiniGameBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.sdk.dialog.GrActiveCodeDialog;
import com.solsavio.sdk.dialog.GrGiftTipsDialog;
import com.solsavio.sdk.dialog.GrMiniGameDialog;
import com.solsavio.sdk.dialog.GrTipsContentDialog;
import com.solsavio.sdk.pluginInterface.GRAddictionCheck;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.addictioncheck.GrAddictionCheckTask;
import com.gr.sdk.addictioncheck.dialog.GrAddictionDialog;
import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;

public class AddictionCheckPluginSDK implements GRAddictionCheck, GrAddictionCheckTask.AddictionListener {
    private Activity activity;

    public AddictionCheckPluginSDK(Activity activty) {
        // tipHandler is a field initializer, so it already exists when the constructor body hands
        // it to UserApi.
        UserApi.getInstance().setFcmHandler(tipHandler);
        // grOnPause pauses the check timers, grOnResume goes on with the ones it paused. The play-time polling is not
        // paused while the real-name dialog is up: its restart re-runs the last tick, which would open a second one.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            private boolean paused;
            private boolean pollingPaused;

            @Override
            public void onPause() {
                pollingPaused = realNameDialog == null || !realNameDialog.isShowing();
                if (pollingPaused) {
                    pause();
                }
                GrAddictionCheckTask.getInstance().pauseCountDownTimer();
                GrAddictionCheckTask.getInstance().pauseFcmTimer();
                paused = true;
            }

            @Override
            public void onResume() {
                if (paused) {
                    paused = false;
                    if (pollingPaused) {
                        GrAddictionCheckTask.getInstance().restart();
                    }
                    GrAddictionCheckTask.getInstance().restartCountDown();
                    GrAddictionCheckTask.getInstance().restartFcm();
                }
            }
        });
    }

    @Override
    public boolean start(Activity activty, int loginType) {
        // Stored for the dialogs that addiction() opens later; the task gets this object as its
        // listener.
        activity = activty;
        GrAddictionCheckTask.getInstance().start(activty, this, loginType);
        return true;
    }

    @Override
    public boolean isSupportMethod(String name) {
        // Every method name is reported as supported.
        return true;
    }

    @Override
    public void pause() {
        // Only the buzzer timer is paused here; onPause pauses the countdown and fcm timers
        // separately.
        GrAddictionCheckTask.getInstance().pauseBuzzerTimer();
    }

    /**
     * 防沉迷回调
     * 1，2，3都需要弹框限制
     */
    @Override
    public void addiction(int code) {
        LogUtil.i("addiction : " + code);
        // Auto-login is turned off for every code, including codes that open no dialog.
        GrSDK.getInstance().setH5AutoLoginStatus(false);
        //非通过，限制类型样式
        if (code == 1 || code == 2 || code == 3) {
            tipContentDialog(activity, activity.getString(GrRUtil.string("gr_fcm_tips_limt")), 0);
        } else if (code == 4) {
            dialog(activity, activity.getString(GrRUtil.string("gr_fcm_tips")), 1);
        } else if (code == 5) {
            int act_state = GrBaseInfo.getInstance().getSessionObj().getAct_code_state();
            Log.i("GAO_RE", "dialog act state :" + act_state);
            if (act_state == 1) {
                GrActiveCodeDialog.getInstance(activity).show();
            } else {
                dialog(activity, activity.getString(GrRUtil.string("gr_fcm_tips")), 0);
            }
        }
    }


    /**
     * 是否fcm弹出
     */
    private boolean isFcmShow = false;

    /** The real-name dialog opened last by dialog(). */
    private GrAddictionDialog realNameDialog;

    /**
     * fcm或者限制弹框类型
     */
    private void dialog(final Activity act, final String msg, final int type) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // While the dialog opened by message 100201 is up, no new real-name dialog is
                // opened.
                if (!isFcmShow) {
                    realNameDialog = new GrAddictionDialog(act, type, tipHandler);
                    realNameDialog.show();
                }
            }
        });
    }

    /**
     * 防沉迷返回tips样式
     */
    private void tipContentDialog(final Activity act, final String msg, final int type) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each call opens a new dialog; nothing here keeps or dismisses earlier ones.
                new GrTipsContentDialog(act, msg, type).show();
            }
        });
    }


    /**
     * 接收消息
     */
    private final WeakHandler tipHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100201: {
                    // Opens a type-1 dialog and marks it showing, so dialog() opens no second one
                    // until message 100202 clears the flag.
                    new GrAddictionDialog(activity, 1, tipHandler).show();
                    isFcmShow = true;
                    BaseApi.getInstance().uploadSDKBehavior(13);
                    break;
                }
                case 100202: {
                    isFcmShow = false;
                    // An arg1 of 2 resumes the check, may offer the mini-game dialog and then
                    // breaks; any other arg1 falls through to starting the fcm loop with 180.
                    if (msg.arg1 == 2) {
                        GrSDK.getInstance().setH5AutoLoginStatus(true);
                        GrAddictionCheckTask.getInstance().start();
                        CustomerBean customerBean = GrSDK.getInstance().getCustomerBean();
                        if (customerBean != null) {
                            final MiniGameBean miniGameBean = customerBean.getXyx_info();
                            int auto_pop;
                            int pop_time;
                            if (miniGameBean != null) {
                                auto_pop = miniGameBean.getAuto_pop();
                                pop_time = miniGameBean.getPop_time();
                            } else {
                                auto_pop = 0;
                                pop_time = 0;
                            }
                            LogUtil.e("auto : " + auto_pop);
                            LogUtil.e("time : " + pop_time);
                            if (auto_pop == 1) {
                                new GrMiniGameDialog(activity, pop_time, new GrMiniGameDialog.MiniGameCloseListener() {
                                    @Override
                                    public void close() {
                                        // miniGameBean is non-null here, because auto_pop is 1
                                        // only when it was read from a non-null bean.
                                        GrGiftTipsDialog.getInstance(activity, miniGameBean.getPop_content()).show();
                                    }
                                }).show();
                            }
                        }
                        break;
                    }
                    //开始fcm循环
                    GrAddictionCheckTask.getInstance().startFcm(180L);
                    break;

                }
            }
            return false;
        }
    });
    /**
     * 主线程handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the age-warning view is shown and dismissed on the UI thread
        // whatever thread calls ageWarnTipsShow or ageWarnTipsDismiss.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (GrSDK.getInstance().isAgeWarn()) {
                        GrAgeWarnView.getInstance().startAgeWarnView(activity);
                    }
                    break;
                case 1:
                    if (GrAgeWarnView.getInstance().isShowing()) {
                        GrAgeWarnView.getInstance().dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void ageWarnTipsDismiss(Activity activty) {
        LogUtil.i("ageWarnTipsDismiss");
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void ageWarnTipsShow(Activity activty) {
        LogUtil.i("ageWarnTipsShow");
        // The activity is set before the message is sent, so case 0 of the handler shows the view
        // on this activity.
        activity = activty;
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void addictionShow(Activity activity, int type) {
        // Unlike dialog(), this ignores isFcmShow and does not switch to the main thread, so it
        // must be called on the UI thread.
        new GrAddictionDialog(activity, type, tipHandler).show();
    }
}
