/*
 * Shows a floating red-packet button as a popup window over the current game activity. It first
 * requests image URLs from the server, then inflates the layout, places it from a saved percentage
 * position and starts a 100 ms timer. After about three seconds the timer switches to a
 * half-hidden "dormant" image. The touch listener singleton sends message codes to this class's
 * handler, which swaps images, records the docked edge and restarts or cancels the timer. The
 * handler, the timer thread and the touch singleton share state: position, isHasNotice and the
 * small-state flag.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Single shared popup (see getInstance) whose content is rebuilt by each initView call.
 */
public class GrRPFloatView extends GrFixedPopupWindow {
    //漂浮菜单操作
    private GrRPFloatMenuOnClick floatViewOnClick;
    //漂浮按钮位置
    private final int POSITIONLEFT = 10013;
    /**
     * These values are also handler message codes sent by the touch listener on release, so they
     * must match the constants in GrRPFloatViewOnTouch.
     */
    private final int POSITIONRIGHT = 10022;
    /**
     * Edge the button last docked to; picks the left or right notice and dormant images.
     */
    private int position = POSITIONLEFT;
    //漂浮按钮特效
    private FrameLayout floatView;
    private ImageView floatView1;
    private ImageView floatView2;
    private String h5_sdk_url = null;
    /**
     * Passed to each new menu click handler; reset to false in onDestroyFloatView.
     */
    private boolean isRedPacket = false;
    private boolean isStart = false;
    //平常漂浮布局
    private View floatLayout;
    //屏幕长宽及高
    private int screenWidth,screenHeight,parentWidth,parentHeight;
    //父布局
    private View parentView;
    /**
     * Set by the timer thread at tick 28 and cleared by message 10021; while true, message 10017
     * shows the layout without restarting the timer.
     */
    private boolean isFloatViewSmall = false;
    private Timer timer;
    /**
     * Timer ticks since the last start; 30 ticks trigger the dormant image.
     */
    private int cnt;
    /**
     * The first startTimer call does not arm the touch listener's isStartTimer flag; every later
     * call does, so the next drag sends 10023.
     */
    private boolean isFirLogin = true;
    /**
     * While true, every handled message ends by cancelling the timer, even if its own case
     * restarted it.
     */
    private boolean isPopMenuShow = false;
    /**
     * When true, the notice images replace the wake-up image and any running timer stops on its
     * next tick, so the button never goes dormant.
     */
    private boolean isHasNotice = false;
    /**
     * Image URLs from the server; while null or empty, the bundled drawables are shown.
     */
    private String dormancy_red_packet_left,
            dormancy_red_packet_right,
            wake_up_red_packet,
            notice_red_packet_left,
            notice_red_packet_right,
            red_packet_url = null;
    //判断横竖屏
    private boolean isLandscape = false;

    //handler
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs on the main looper, so view changes here are on the UI thread; messages come
            // from the touch listener and the menu.
            switch (message.what) {
                //隐藏漂浮布局
                case 10002:
                    floatLayout.setVisibility(View.GONE);
                    break;
                //恢复显示漂浮布局
                case 10017:
                    // Timer is restarted only if the button had not reached the small state.
                    if (!isFloatViewSmall) {
                        startTimer();
                    }
                    floatLayout.setVisibility(View.VISIBLE);
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                //菜单不显示
                case 10025:
                    // Menu closed: touch dragging is allowed again and the countdown restarts.
                    isPopMenuShow = false;
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                //向左或向右停靠
                case POSITIONLEFT:
                case POSITIONRIGHT:
                    // Sent on finger release after docking; message.what is the chosen edge and 15
                    // is the behavior code uploaded.
                    BaseApi.getInstance().uploadSDKBehavior(15);
                    position = message.what;
                    if (isHasNotice) {
                        if (position == POSITIONLEFT) {
                            showImg1(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
                        } else {
                            showImg1(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
                        }
                    } else {
                        showImg1(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
                    }
                    startTimer();
                    break;
                //移动中停止计时
                case 10023:
                    // First drag after a timer restart; stops the countdown while the finger
                    // moves.
                    cancelTimer();
                    break;
                //菜单显示
                case 10020:
                    // Menu opened: dragging is blocked and the countdown stops.
                    isPopMenuShow = true;
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10024:
                    GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
                    break;
                //小球状态下按下,恢复红包图片
                case 10021:
                    // Touch-down while small: shows the awake image again; the timer stays stopped
                    // until the release sends a dock message that restarts it.
                    cancelTimer();
                    if (isHasNotice) {
                        if (position == POSITIONLEFT) {
                            showImg1(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
                        } else {
                            showImg1(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
                        }
                    } else {
                        showImg1(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
                    }
                    isFloatViewSmall = false;
                    GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(false);
                    break;
            }
            // Open menu overrides any restart done in the cases above.
            if(isPopMenuShow){
                cancelTimer();
            }
            return false;
        }
    });
    private static GrRPFloatView instance;

    /**
     * Lazily creates the one shared instance used by both this class and the touch listener.
     */
    public static GrRPFloatView getInstance() {
        if (instance == null) {
            synchronized (GrRPFloatView.class) {
                if (instance == null) {
                    instance = new GrRPFloatView();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for red-packet settings. Once a red-packet response arrives, the button is
     * shown whether parsing succeeds, ret is not "1" or an exception occurs. A network failure
     * shows it too. Earlier URL values (null at first) are kept when parsing fails.
     */
    public void startFloatView() {
        SystemService.getInstance().getRedPaket(null, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                if (what == SystemService.WHAT_RED_PACKET) {
                    try {
                        JSONObject object = new JSONObject((String) response);
                        String ret = object.getString("ret");
                        if (ret.equals("1")) {
                            JSONObject data = object.getJSONObject("data");
                            //显示红包标记
                            GrConnectSDK.getInstance().setRpShow(data.getInt("red_show_data") == 1);
                            Log.d("dayang", "rpShow: " + GrConnectSDK.getInstance().isRpShow());
                            JSONObject activityData = data.getJSONObject("activity");
                            // getString throws on a missing key, so later fields keep their old
                            // values and control goes to the catch.
                            wake_up_red_packet = activityData.getString("wake_up_red_packet");
                            notice_red_packet_left = activityData.getString("notice_red_packet_left");
                            notice_red_packet_right = activityData.getString("notice_red_packet_right");
                            dormancy_red_packet_left = activityData.getString("dormancy_red_packet_left");
                            dormancy_red_packet_right = activityData.getString("dormancy_red_packet_right");
                        } else {
                            Log.d("xyy_hb", "ret != 1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showFloatView();
                }
            }

            @Override
            public void onFailure(int what, String data) {
                Log.d("xyy_hb","getRedPaket onFailure");
                showFloatView();
            }
        });
    }

    /**
     * The HTTP callback may run off the UI thread, so view creation and the timer start are posted
     * to the main thread.
     */
    private void showFloatView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                isStart = false;
                initView();
                startTimer();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        try {
            // Wider than tall counts as landscape; the timer reads this once for its right-edge
            // correction.
            DisplayMetrics metric = new DisplayMetrics();
            GrSDK.getInstance().getContext().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            int height = metric.heightPixels;   // 屏幕高度（像素）
            if (width > height) {
                //横屏
                isLandscape = true;
            } else {
                //竖屏
                isLandscape = false;
            }
            // Each call inflates a fresh layout and replaces every view field, so earlier
            // references point at discarded views.
            floatLayout = LayoutInflater.from(GrSDK.getInstance().getContext()).inflate(
                    GRR.layout.solsavio_service_floatwindow, null, false);
            floatView = (FrameLayout) floatLayout.findViewById(GRR.id.gr_fl_floatwindows);
            floatView1 = (ImageView) floatLayout.findViewById(GRR.id.gr_img_floatwindows);
            floatView2 = (ImageView) floatLayout.findViewById(GRR.id.gr_img2_floatwindows);
            //显示默认红包图片
            showImg1(GRR.drawable.solsavio_wake_up_red_packet, wake_up_red_packet);
            //父布局
            parentView = ((ViewGroup) GrSDK.getInstance().getContext().getWindow().getDecorView()).getChildAt(0);
            //获取屏幕宽度
            screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
            //获取屏幕高度
            screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());
            //获取本地保存漂浮按钮的位置
            int floatPosition[] = Util.getFloatPosition(GrSDK.getInstance().getContext());
            //获取父布局的宽度
            parentWidth = parentView.getWidth();
            //获取父布局的高度
            parentHeight = parentView.getHeight();
            //漂浮功能菜单
            floatViewOnClick = new GrRPFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
            //漂浮球触控事件
            GrRPFloatViewOnTouch.getInstance().setGrFloatViewOntouch(
                    GrSDK.getInstance().getContext(),
                    handler, this, parentWidth, parentHeight);
            // The touch singleton is reconfigured with this handler and the current parent size on
            // every init.
            floatView.setOnTouchListener(GrRPFloatViewOnTouch.getInstance());
            // Tap handling happens through this listener only when onTouch returns false, that is,
            // when the finger moved less than 10 px.
            floatView.setOnClickListener(floatViewOnClick);
            //这是PopWindow的边界
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A showing popup ignores setContentView, so it is closed first and shown again with
            // the new content at the saved place.
            if (isShowing()) {
                dismiss();
            }
            // Content is replaced after any showing popup is closed, so the new layout is
            // displayed.
            setContentView(floatLayout);
            // Saved position is in percent of the screen, e.g. {100, 50} on 1080x1920 gives
            // x=1080, y=960; the same pixels seed the touch listener, where any non-zero x marks
            // the right edge.
            showAtLocation(parentView, Gravity.TOP | Gravity.LEFT,
                    floatPosition[0] * screenWidth / 100,
                    floatPosition[1] * screenHeight / 100);
            //位移记录
            GrRPFloatViewOnTouch.getInstance().setRecodePosition(true,
                    floatPosition[0] * screenWidth / 100,
                    floatPosition[1] * screenHeight / 100);
        } catch (Exception e) {
            // Any failure here is only logged, leaving the popup unshown or showing the previous
            // content.
            e.printStackTrace();
        }
    }

    /**
     * Restarts the countdown from zero on a background Timer: the first tick comes after 200 ms,
     * then one tick every 100 ms. Tick 28 (about 2.9 s) marks the small state and tick 30 (about
     * 3.1 s) switches to the dormant image and stops. With a notice active, the first tick just
     * stops the timer.
     */
    private void startTimer() {
        GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(false);
        cnt = 0;
        if (timer != null) {
            // Cancelling the previous timer keeps only one countdown running.
            timer.cancel();
        }
        if (isFirLogin) {
            isFirLogin = false;
        } else {
            GrRPFloatViewOnTouch.getInstance().isStartTimer(true);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isHasNotice) {
                    Log.d("xyy_hb", "isHasNotice");
                    cancelTimer();
                } else {
                    cnt++;
                    if (cnt == 28) {
                        isFloatViewSmall = true;
                        GrRPFloatViewOnTouch.getInstance().setIsFloatSmall(true);
                    }
                    if (cnt >= 30) {
                        // TimerTask runs off the UI thread, so the image swap and popup move are
                        // posted to the view.
                        floatView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (position == POSITIONLEFT) {
                                    showImg2(GRR.drawable.solsavio_dormancy_red_packet_left, dormancy_red_packet_left);
                                } else {
                                    showImg2(GRR.drawable.solsavio_dormancy_red_packet_right, dormancy_red_packet_right);
                                }
                                //去除讨厌的位移
                                if (position == POSITIONRIGHT && !isLandscape) {
                                    getContentView().measure(0, 0);
                                    int x = screenWidth - getContentView().getWidth() * 80 / 162;
                                    if(screenWidth > parentWidth&& parentWidth!=0&& screenWidth - parentWidth < screenWidth / 4){
                                        x = parentWidth - getContentView().getWidth() * 80 / 162;
                                    }
                                    // Vertical position comes from the touch listener's last
                                    // settled y.
                                    update(x, GrRPFloatViewOnTouch.getInstance().screenY, -1, -1);
                                }
                                // Cleared after each dormant switch; only initView sets it again.
                                isLandscape = false;
                            }
                        });
                        // Stopping from inside the task ends further ticks.
                        cancelTimer();
                    }
                }
            }
        }, 200, 100);
    }

    /**
     * Stops ticking and resets the count; the timer reference is kept, and startTimer cancels it
     * again harmlessly.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        cnt = 0;
    }


    /**
     * Resets touch coordinates and flags, stops the countdown and returns the edge to left.
     * isHasNotice and the URLs are kept. The popup is dismissed only if the content view's base
     * context is not an activity or is an activity that is not finishing or destroyed.
     */
    public void onDestroyFloatView() {
        GrRPFloatViewOnTouch.getInstance().setIsPopShow(false);
        GrRPFloatViewOnTouch.getInstance().onDestory();
        cancelTimer();
        isRedPacket = false;
        position = POSITIONLEFT;
        if (isShowing()) {
            Context baseContext = ((ContextWrapper) getContentView().getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * Shows the awake image slot and hides the dormant one. Glide loads the URL when it is
     * non-empty, otherwise the drawable id, which is also the error fallback. Nothing happens
     * without an SDK context.
     */
    private void showImg1(int id, String url) {
        if (GrSDK.getInstance().getContext() != null) {
            floatView2.setVisibility(View.GONE);
            floatView1.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().error(id);
            Glide.with(GrSDK.getInstance().getContext())
                    .load(TextUtils.isEmpty(url) ? id : url)
                    .apply(options)
                    .into(floatView1);
        }
    }

    /**
     * Same loading rule as showImg1 but for the dormant slot, hiding the awake one.
     */
    private void showImg2(int id, String url) {
        if (GrSDK.getInstance().getContext() != null) {
            floatView1.setVisibility(View.GONE);
            floatView2.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().error(id);
            Glide.with(GrSDK.getInstance().getContext())
                    .load(TextUtils.isEmpty(url) ? id : url)
                    .apply(options)
                    .into(floatView2);
        }
    }

    /**
     * Sets the notice flag even before the view exists, so later docks pick notice images and any
     * running timer stops on its next tick. The click handler is rebuilt with the current
     * isRedPacket value.
     */
    public void startRedPacketNotice() {
        try {
            Log.d("xyy_hb", "startRedPacketNotice");
            isHasNotice = true;
            if (floatView == null) {
                return;
            }
            if (position == POSITIONLEFT) {
                showImg1(GRR.drawable.solsavio_notice_red_packet_left, notice_red_packet_left);
            } else {
                showImg1(GRR.drawable.solsavio_notice_red_packet_right, notice_red_packet_right);
            }
            floatViewOnClick = new GrRPFloatMenuOnClick(isRedPacket, GrSDK.getInstance().getContext());
            floatView.setOnClickListener(floatViewOnClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the countdown; dormancy only follows if isHasNotice is already false, since a set
     * flag stops the timer on its first tick.
     */
    public void startRedPacketDormancy() {
        try {
            Log.d("xyy_hb", "startRedPacketDormancy");
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHasNotice() {
        return isHasNotice;
    }

    /**
     * Changes only the flag; the current image stays until the next dock, touch-down or timer
     * event.
     */
    public void setHasNotice(boolean hasNotice) {
        isHasNotice = hasNotice;
    }
}
