/*
 * Runs a client-side play-time limit with three single-thread scheduled pools that call
 * AddictionService and get answers back through onResponse and onFailure. A periodic timer asks
 * for the remaining play time once every 1800 seconds. When the answer shows little time left, a
 * countdown timer replaces it and asks again after that time. A zero answer stops both timers and
 * reports a type to the listener. A separate timer re-queries the real-name check state after a
 * delay. The three-argument start must run first, because every other start or restart needs the
 * listener it stores.
 */
package com.gr.sdk.addictioncheck;

import android.app.Activity;
import android.text.TextUtils;

import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrExecutorUtil;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.gr.sdk.service.AddictionService;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 防沉迷定时器
 */
public class GrAddictionCheckTask implements HttpCallBack {

    /**
     * Set both by getInstance and by the public constructor, so any direct construction replaces
     * the shared instance.
     */
    private volatile static GrAddictionCheckTask instance;

    /**
     * Passed to every AddictionService request; only the three-argument start sets it.
     */
    private Activity activity;
    /**
     * Each timer is a new pool per schedule; stop and pause shut it down and null it, so a
     * non-null timer means a live schedule.
     */
    private ScheduledThreadPoolExecutor buzzerTimer;
    private ScheduledThreadPoolExecutor countDownTimer;
    private ScheduledThreadPoolExecutor fcmTimer;
    private AddictionListener listener;
    /**
     * Ticks of the periodic timer since start; stopBuzzerTimer resets it and pauseBuzzerTimer
     * steps it back one.
     */
    private int count = 0;
    private int taskCount = 0;
    /**
     * Tick period in seconds shared by the periodic and countdown timers.
     */
    private long loopTime = 20L;
    private long time = 1800L; // 循环约束时间(秒)
    /**
     * These flags stay true from start until stop, including while paused, so restart methods can
     * tell a paused timer from a stopped one.
     */
    private boolean isFcmTimer = false;
    private boolean isBuzzerTimer = false;
    private boolean isDownTimer = false;
    /**
     * Tick period in seconds of the real-name check timer.
     */
    private long fcmLoopTime = 5L;
    private int fcmCount = 0;
    private int downCount = 0;
    private int type = 0;
    /**
     * Delay in seconds before the next check query, kept so onFailure can schedule it again.
     */
    private long fcmTime = 0;
    private long downTime = 0;

    public GrAddictionCheckTask() {
        instance = this;
    }

    public static GrAddictionCheckTask getInstance() {
        if (instance == null) {
            synchronized (GrAddictionCheckTask.class) {
                if (instance == null) {
                    instance = new GrAddictionCheckTask();
                }
            }
        }
        return instance;
    }

    private final int GRPLATFORM = 1;
    private int platformFlag = GRPLATFORM;

    /**
     * stopBuzzerTimer runs first and resets count, so the first tick sees count 0; that tick
     * queries real-name info once as well as play time.
     */
    public void start(Activity activity, AddictionListener listener, int platformFlag) {
        LogUtil.i("start, listener : " + listener);
        stopBuzzerTimer();
        this.activity = activity;
        this.platformFlag = platformFlag;
        this.listener = listener;
        isBuzzerTimer = true;
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Worked: with 20 and 1800, the product is a multiple of 1800 only when count is
                // 0, 90, 180 and so on. The play-time query therefore runs at once and then every
                // 90th tick, every 1800 s.
                if (loopTime * count % time == 0) {
                    taskCount++;
                    if (count == 0) {
                        getUserRealAuth();
                    }
                    getUserPlayTime();
                    LogUtil.i("start -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                }
                LogUtil.i("start -- 轮询次数：" + count + ", time = " + time + "秒, loopTime * count = " + loopTime * count + "秒");
                count++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Same schedule without the real-name query; it reuses the activity and listener from the
     * earlier start and runs when a check result reports fcm 1.
     */
    public void start() {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }
        stopBuzzerTimer();
        isBuzzerTimer = true;
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (loopTime * count % time == 0) {
                    taskCount++;
                    getUserPlayTime();
                    LogUtil.i("start -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                }
                LogUtil.i("start -- 轮询次数：" + count + ", time = " + time + "秒, loopTime * count = " + loopTime * count + "秒");
                count++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * If the pool is still live it is paused here first, stepping count back one, so the new
     * schedule's immediate tick reruns the last completed count. Worked: stopped after the tick
     * with count 90, count goes from 91 to 90, and the restart tick queries play time again.
     */
    public void restart() {
        if (listener != null && isBuzzerTimer) {
            pauseBuzzerTimer();
            buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
            buzzerTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (loopTime * count % time == 0) {
                        taskCount++;
                        if (count == 0) {
                            getUserRealAuth();
                        }
                        getUserPlayTime();
                        LogUtil.i("restart -- 轮询次数：" + count + ", 符合要求的次数 taskCount ：" + taskCount);
                    }
                    LogUtil.i("restart -- 轮询次数：" + count + ", time = " + time + "秒, loopTime * count = " + loopTime * count + "秒");
                    count++;
                }
            }, 0, loopTime, TimeUnit.SECONDS);
        } else {
            LogUtil.e("the error is not start");
        }

    }

    /**
     * Worked: for left_time 100, 20 * downCount reaches 100 at downCount 5, about 100 s later, and
     * play time is queried. This timer keeps running, so every later tick queries again until a
     * result stops it or restarts it.
     */
    public void startCountDown(long left_time) {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }
        stopCountDownTimer();
        downCount = 0;
        downTime = left_time;
        isDownTimer = true;
        LogUtil.i("left_time : " + left_time);
        countDownTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        countDownTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("downCount : " + downCount);
                LogUtil.i("loopTime * downCount : " + loopTime * downCount);
                LogUtil.i("downTime : " + downTime);
                if (loopTime * downCount >= downTime) {
                    getUserPlayTime();
                }
                downCount++;
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }

    /**
     * Resumes with the kept downCount and downTime and, unlike startCountDown, stops after its
     * first query. It replaces countDownTimer without shutting down an old pool, so
     * pauseCountDownTimer must have run first.
     */
    public void restartCountDown() {
        if (listener != null && isDownTimer) {
            countDownTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
            countDownTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (loopTime * downCount >= downTime) {
                        getUserPlayTime();
                        stopCountDownTimer();
                    }
                    LogUtil.i("restartCountDown -- (loopTime * downCount) ：" + loopTime * downCount);
                    downCount++;
                }
            }, 0, loopTime, TimeUnit.SECONDS);
        } else {
            LogUtil.e("the error is not start");
        }

    }


    /**
     * Worked: startFcm(180) first meets 5 * fcmCount >= 180 at fcmCount 36, about 180 s later; it
     * queries once and the timer stops itself. A delay of 0 queries on the first tick.
     */
    public void startFcm(long fcm_time) {
        if (listener == null) {
            LogUtil.e("the error is not start");
            return;
        }
        fcmCount = 0;
        fcmTime = fcm_time;
        isFcmTimer = true;
        fcmTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        fcmTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (fcmLoopTime * fcmCount >= fcmTime) {
                    getUserFcm();
                    stopFcmTimer();
                }
                fcmCount++;
            }
        }, 0, fcmLoopTime, TimeUnit.SECONDS);
    }

    /**
     * Like restartCountDown, it needs pauseFcmTimer to have nulled the old pool, and it reuses the
     * kept fcmCount and fcmTime.
     */
    public void restartFcm() {
        if (listener != null && isFcmTimer) {
            fcmTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
            fcmTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (fcmLoopTime * fcmCount >= fcmTime) {
                        getUserFcm();
                        stopFcmTimer();
                    }
                    fcmCount++;
                }
            }, 0, fcmLoopTime, TimeUnit.SECONDS);
        } else {
            LogUtil.e("the error is not start");
        }

    }

    public synchronized void stopBuzzerTimer() {
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            buzzerTimer.shutdown();
            buzzerTimer = null;
        }
        count = 0;
        taskCount = 0;
        isBuzzerTimer = false;
    }

    /**
     * Also called from inside the timer's own tick after the query is sent.
     */
    public synchronized void stopFcmTimer() {
        if (fcmTimer != null && !fcmTimer.isShutdown()) {
            fcmTimer.shutdown();
            fcmTimer = null;
        }
        fcmCount = 0;
        isFcmTimer = false;

    }

    public synchronized void stopCountDownTimer() {
        if (countDownTimer != null && !countDownTimer.isShutdown()) {
            countDownTimer.shutdown();
            countDownTimer = null;
        }
        downCount = 0;
        isDownTimer = false;
    }

    /**
     * Unlike stop, keeps the flag and taskCount so restart can resume. Worked: paused before any
     * tick ran, count becomes -1, the restart's first tick skips the query, and the next tick at
     * count 0 runs it.
     */
    public synchronized void pauseBuzzerTimer() {
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            count--;
            buzzerTimer.shutdown();
            buzzerTimer = null;
        }

    }

    public synchronized void pauseFcmTimer() {
        if (fcmTimer != null && !fcmTimer.isShutdown()) {
            fcmCount--;
            fcmTimer.shutdown();
            fcmTimer = null;
        }

    }

    public synchronized void pauseCountDownTimer() {
        if (countDownTimer != null && !countDownTimer.isShutdown()) {
            downCount--;
            countDownTimer.shutdown();
            countDownTimer = null;
        }
    }

    // 获取玩家游戏时长
    private void getUserPlayTimeResult(String content) {
        // Expects ret, msg and data holding left_play_time and time_type. Any parse failure,
        // including a non-numeric time_type, lands in the catch and changes nothing.
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject object = new JSONObject(content);
            int ret = object.getInt("ret");
            if (ret == 1) {
                JSONObject data = object.getJSONObject("data");
                int left_time = data.getInt("left_play_time");
                // This local shadows the field, which is assigned only in the countdown branch.
                int type = Integer.valueOf(data.getString("time_type"));
                if (type == 5) {
                    stopBuzzerTimer();
                    stopCountDownTimer();
                }
                // A positive remaining time of at most 1800 s swaps the periodic timer for a
                // countdown of that length. Worked: 600 means the next query comes after about 600
                // s, while 3600 leaves the periodic timer running.
                if (left_time <= time && left_time > 0) {
                    this.type = type;
                    stopBuzzerTimer();
                    LogUtil.i("flag USER_PLAY_TIME left_time <= time && left_time > 0 -- type : " + type + ", left_time : " + left_time);
                    startCountDown(left_time);
                }
                // No timer restarts after this, so later queries need a new start.
                if (left_time == 0) {
                    LogUtil.i("flag USER_PLAY_TIME left_time == 0 -- type : " + type + ", left_time : " + left_time);
                    stopBuzzerTimer();
                    stopCountDownTimer();
                }
                // The checks are not exclusive and run in order. Worked: type 4 with 0 left stops
                // both timers and reports 4; type 4 with 300 left starts a 300 s countdown and
                // reports 5.
                if (type > 0 && type < 5 && left_time == 0) {
                    listener.addiction(type);
                    LogUtil.i("flag USER_PLAY_TIME type > 0 && type < 5 && left_time == 0 -- type : " + type + ", left_time : " + left_time);
                }
                if (type == 4 && left_time > 0) {
                    listener.addiction(5);
                    LogUtil.i("flag USER_PLAY_TIME type:" + type + ", left_time : " + left_time);
                }

            } else {
                // Other ret values are ignored; -100 shows the server's msg.
                if (ret == -100) {
                    ToastUtils.toastShow(object.optString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取FCM的状态，是否通过FCM认证
    private void userFcmStateResult(String content) {
        // fcm 1 starts the periodic timer through start(). fcm 0 reports 4 when in_safe_time is 0
        // and otherwise shows a toast. fcm -1 schedules another check in 180 s.
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject object = new JSONObject(content);
            int ret = object.getInt("ret");
            if (ret == 1) {
                JSONObject data = object.getJSONObject("data");
                final int fcm = data.getInt("fcm");
                int in_safe_time = data.getInt("in_safe_time");
                if (fcm == 1) {
                    start();
                } else {
                    if (fcm == 0) {
                        if (in_safe_time == 0) {
                            listener.addiction(4);
                        } else {
                            ToastUtils.toastShow("实名认证失败");
                        }
                    } else if (fcm == -1) {
                        startFcm(180); // 防沉迷认证间隔3分钟
                    }
                }
                // Posted to the main thread for every ret 1 answer, whatever branch ran above.
                HandlerUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        UserApi.getInstance().setFcm(fcm + "");
                    }
                });
            } else {
                if (ret == -100) {
                    ToastUtils.toastShow(object.optString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 获取玩家实名认证信息
    private void userRealAuthResult(String content) {
        // A non-empty data object is stored as true_name and id_card joined by a comma. An empty
        // object stores nothing, and a missing field throws into the catch, leaving any earlier
        // stored value.
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject object = new JSONObject(content);
            int ret = object.getInt("ret");
            if (ret == 1) {
                JSONObject data = object.getJSONObject("data");
                if (!data.toString().equals("{}")) {
                    SPUtil.share("solsavio_fcm_info", data.getString("true_name") + "," + data.getString("id_card"));
                }
            } else {
                if (ret == -100) {
                    ToastUtils.toastShow(object.optString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(int requestCode, Object content) {
        // content is cast to String; unknown request codes are ignored.
        switch (requestCode) {
            case AddictionService.USER_PLAY_TIME: // play time
                this.getUserPlayTimeResult((String) content);
                break;
            case AddictionService.USER_FCM: // fcm state
                this.userFcmStateResult((String) content);
                break;
            case AddictionService.USER_REAL_AUTH: // real-name auth
                this.userRealAuthResult((String) content);
                break;
        }
    }

    /**
     * Failures are ignored; a running timer simply tries again on a later tick. The fcm state
     * query's timer has stopped itself, so it is started again for another try.
     */
    @Override
    public void onFailure(int requestCode, String content) {
        if (requestCode == AddictionService.USER_FCM) {
            startFcm(fcmTime);
        }
    }

    /**
     * Receives type codes: 1 to 4 from time_type when no time is left, 4 also from the check
     * state, and 5 when type 4 still has time left.
     */
    public interface AddictionListener {
        void addiction(int type);
    }

    /**
     * These helpers send the activity stored by the three-argument start, and every answer comes
     * back to this object.
     */
    private void getUserRealAuth() {
        AddictionService.getInstance().getUserRealAuth(this.activity, this);
    }

    private void getUserPlayTime() {
        AddictionService.getInstance().getUserPlayTime(this.activity, this);
    }

    private void getUserFcm() {
        AddictionService.getInstance().getUserFcm(this.activity, this);
    }

    /**
     * True from startFcm until stopFcmTimer, including while paused.
     */
    public boolean isFcmTimer() {

        return isFcmTimer;
    }

    public boolean isBuzzerTimer() {
        return isBuzzerTimer;
    }

}
