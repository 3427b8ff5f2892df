/*
 * Keeps one floating ball popup over the SDK's current activity. startFloatView builds it on the
 * main thread at a saved percentage position, docked left or right. GrFloatViewOntouch gets this
 * handler and sends it codes for docking, dragging, pressing, menu open or close and hide or show;
 * these swap the awake and half-transparent dormant images and restart or cancel a three-second
 * dormancy timer. startRedPacketModel changes which drawable currentImage picks, and
 * onDestroyFloatView cancels the timer, resets the touch helper and drops every view.
 */
package com.solsavio.sdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.Util;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

/**
 * The plain float ball (red-packet flag 0), the one ball behind both the com.solsavio.sdk.floatView
 * and the com.solsavio.gamesdk.floatView imports. It is shown after login over the game's window,
 * dragged and docked left or right by GrFloatViewOntouch, goes dormant (faded) after about three
 * seconds idle, is hidden/shown on pause/resume through GrFloatViewOntouch.isFloatHint, and a tap
 * opens the personal centre. startRedPacketModel switches its image to the red-packet one.
 */
public class GrFloatView extends GrFixedPopupWindow {
    /**
     * The side codes double as handler message codes, and GrFloatViewOntouch sends the same two
     * values when it docks the ball.
     */
    private static final int POSITIONLEFT = 10013;
    private static final int POSITIONRIGHT = 10022;
    /** Idle time before the ball goes dormant. */
    private static final long DORMANCY_DELAY = 3000;

    /**
     * Created on the first getInstance call and then shared.
     */
    private static GrFloatView instance;

    private Activity ballActivity;
    private View floatLayout;
    private FrameLayout floatView;
    private ImageView awakeImage;
    private ImageView dormantImage;
    private int position = POSITIONLEFT;
    private boolean isRedPacketModel = false;
    private boolean isFloatViewSmall = false;
    private boolean isMenuShow = false;

    /**
     * Runs on the main looper; every message is ignored while floatLayout is null, that is before
     * the first ball or after onDestroyFloatView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (floatLayout == null) {
                return true;
            }
            switch (message.what) {
                //隐藏漂浮布局
                case 10002:
                    floatLayout.setVisibility(View.GONE);
                    break;
                //恢复显示漂浮布局
                case 10017:
                    floatLayout.setVisibility(View.VISIBLE);
                    // A ball that is already dormant stays dormant when shown again; only an awake
                    // ball restarts its timer.
                    if (!isFloatViewSmall) {
                        startTimer();
                    }
                    break;
                //向左或向右停靠
                case POSITIONLEFT:
                case POSITIONRIGHT:
                    // Storing the side lets currentImage pick the left or right drawable.
                    position = message.what;
                    showAwakeImage();
                    startTimer();
                    break;
                //移动中停止计时
                case 10023:
                    cancelTimer();
                    break;
                //菜单显示
                case 10020:
                    // isMenuShow also makes startTimer post nothing and makes a pending dormancy
                    // run return early, so the ball stays awake while the menu is open.
                    isMenuShow = true;
                    cancelTimer();
                    break;
                //菜单关闭
                case 10024:
                // Both codes close the menu and restart the idle timer.
                case 10025:
                    isMenuShow = false;
                    startTimer();
                    break;
                //小球状态下按下,恢复
                case 10021:
                    // A press on a dormant ball wakes it; the touch helper sends 10023 right
                    // after, which cancels the timer again.
                    cancelTimer();
                    showAwakeImage();
                    break;
            }
            return true;
        }
    });

    private final Runnable dormancy = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because the menu may have opened, or the ball may have
            // been destroyed, after the runnable was posted.
            if (floatLayout == null || isMenuShow) {
                return;
            }
            isFloatViewSmall = true;
            // The touch helper must know, so that its next ACTION_DOWN sends 10021 to wake the
            // ball.
            GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
            awakeImage.setVisibility(View.GONE);
            // The dormant image uses the same drawable as the awake one, drawn at half opacity.
            dormantImage.setImageResource(currentImage());
            dormantImage.setAlpha(0.5f);
            dormantImage.setVisibility(View.VISIBLE);
        }
    };

    private GrFloatView() {
    }

    public static GrFloatView getInstance() {
        if (instance == null) {
            instance = new GrFloatView();
        }
        return instance;
    }

    public void startFloatView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        final Activity activity = GrSDK.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Already on this game window (a second login without logout): keep it.
        if (isShowing() && floatLayout != null && ballActivity == activity) {
            showAwakeImage();
            startTimer();
            return;
        }
        // The first child of the decor view is the anchor the popup is shown against.
        final View parentView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        if (parentView == null) {
            return;
        }
        // The game's window may not be attached yet right after login; a posted runnable runs
        // once it is.
        if (parentView.getWindowToken() == null) {
            // Retries once when the view runs its posted queue; if the token is still null then,
            // no ball is shown.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    if (parentView.getWindowToken() != null) {
                        initView();
                    }
                }
            });
            return;
        }
        if (isShowing()) {
            dismiss(); // left over on another window, or one that was closing when the ball was removed
        }
        ballActivity = activity;
        floatLayout = LayoutInflater.from(activity).inflate(R.layout.solsavio_service_floatwindow, null, false);
        floatView = floatLayout.findViewById(R.id.gr_fl_floatwindows);
        awakeImage = floatLayout.findViewById(R.id.gr_img_floatwindows);
        dormantImage = floatLayout.findViewById(R.id.gr_img2_floatwindows);

        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        int[] floatPosition = Util.getFloatPosition(activity);
        // The saved position is read as percentages of the screen, e.g. [90, 30] on 1080 x 1920
        // gives x 972, y 576, and because 972 > 540 the ball starts on the right.
        int x = floatPosition[0] * screenWidth / 100;
        int y = floatPosition[1] * screenHeight / 100;
        position = x > screenWidth / 2 ? POSITIONRIGHT : POSITIONLEFT;

        // The touch helper needs this handler and the screen size to clamp drags and choose the
        // docking side.
        GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(handler, this, screenWidth, screenHeight);
        floatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
        // A tap reaches this listener only when onTouch returns false on ACTION_UP, meaning the
        // finger moved less than 10 px.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开个人中心
                GrConnectSDK.getInstance().grShowAccountDialog(activity);
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatLayout);
        showAwakeImage();
        // With TOP | LEFT gravity, x and y are pixel offsets from the top-left corner.
        showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
        // Drags start from the shown position, so the touch helper must get the same x and y.
        GrFloatViewOntouch.getInstance().setPosition(x, y);
        startTimer();
    }

    private int currentImage() {
        if (isRedPacketModel) {
            // Four drawables: side (left or right) times red-packet mode on or off.
            return position == POSITIONLEFT ? R.drawable.solsavio_toolbar_redpacket_left : R.drawable.solsavio_toolbar_redpacket;
        }
        return position == POSITIONLEFT ? R.drawable.gr_toolbar_normalbtn_left : R.drawable.gr_toolbar_normalbtn;
    }

    /** Full-size (awake) image. */
    private void showAwakeImage() {
        // Null before the first ball is built and after onDestroyFloatView.
        if (awakeImage == null) {
            return;
        }
        isFloatViewSmall = false;
        GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
        dormantImage.setVisibility(View.GONE);
        awakeImage.setImageResource(currentImage());
        awakeImage.setVisibility(View.VISIBLE);
    }

    private void startTimer() {
        // Any pending dormancy is removed first, so at most one is queued.
        handler.removeCallbacks(dormancy);
        if (!isMenuShow) {
            handler.postDelayed(dormancy, DORMANCY_DELAY);
        }
    }

    private void cancelTimer() {
        handler.removeCallbacks(dormancy);
    }

    /**
     * Red-packet model: the ball shows the red-packet image from now on (also when it is started
     * later).
     */
    public void startRedPacketModel() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set even with no ball yet, so a later ball starts with the
                // red-packet image; a dormant ball keeps its old image until it is woken.
                isRedPacketModel = true;
                if (floatLayout != null && !isFloatViewSmall) {
                    showAwakeImage();
                }
            }
        });
    }

    public void onDestroyFloatView() {
        cancelTimer();
        GrFloatViewOntouch.getInstance().onDestory();
        // Red-packet mode and side are reset, so the next ball starts plain and on the left unless
        // startRedPacketModel is called again.
        isRedPacketModel = false;
        isMenuShow = false;
        position = POSITIONLEFT;
        if (isShowing()) {
            dismiss();
        }
        ballActivity = null;
        floatLayout = null;
        floatView = null;
        awakeImage = null;
        dormantImage = null;
    }
}
