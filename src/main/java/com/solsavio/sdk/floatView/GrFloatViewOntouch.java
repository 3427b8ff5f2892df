package com.solsavio.sdk.floatView;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.sdk.utils.SPUtil;

/**
 * Touch listener of the plain float ball: drags the popup, docks it to the nearer side on release
 * (saving the spot as "x|y" pixels under solsavio_float_location) and passes state codes to
 * GrFloatView's handler. isFloatHint is how the game's pause/resume hide and show the ball; it
 * does nothing while no ball has been started.
 */
public class GrFloatViewOntouch implements View.OnTouchListener {
    /**
     * These values must equal the side constants in GrFloatView, which stores whatever value
     * arrives here as its position.
     */
    private static final int POSITIONLEFT = 10013;
    private static final int POSITIONRIGHT = 10022;

    private static GrFloatViewOntouch instance;

    private Handler handler;
    private GrFloatView floatLayout;
    private int screenWidth;
    private int screenHeight;
    private int screenX, screenY;
    private int lastX, lastY;
    private int startX, startY;
    private boolean isFloatSmall = false;

    private GrFloatViewOntouch() {
    }

    public static GrFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new GrFloatViewOntouch();
        }
        return instance;
    }

    void setGrFloatViewOntouch(Handler handler, GrFloatView floatLayout, int screenWidth, int screenHeight) {
        this.handler = handler;
        this.floatLayout = floatLayout;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    void setPosition(int x, int y) {
        screenX = x;
        screenY = y;
    }

    void setIsFloatSmall(boolean floatSmall) {
        isFloatSmall = floatSmall;
    }

    public void isFloatHint(boolean isHint, int what) {
        if (handler != null) {
            Message message = new Message();
            // GrFloatView's handler reads only what; obj is not used there.
            message.obj = isHint;
            message.what = what;
            handler.sendMessage(message);
        }
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 10021 goes before 10023, so a dormant ball wakes up and then stops its timer.
                // Both cancel the dormancy.
                if (isFloatSmall) {
                    send(10021);
                }
                send(10023);
                // Raw screen coordinates are used because the popup moves under the finger, and
                // view-relative positions would shift with it.
                startX = lastX = (int) event.getRawX();
                startY = lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                screenX += rawX - lastX;
                screenY += rawY - lastY;
                lastX = rawX;
                lastY = rawY;
                int width = v.getWidth();
                int height = v.getHeight();
                // Keeps the whole ball on screen. For example, with a width of 1080 and a 120 px
                // ball, x stays within 0 to 960.
                screenX = Math.max(0, Math.min(screenX, screenWidth - width));
                screenY = Math.max(0, Math.min(screenY, screenHeight - height));
                floatLayout.update(screenX, screenY, -1, -1);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Dock to the nearer side.
                int width = v.getWidth();
                int what;
                // The ball's centre is compared with the screen's middle. For example, x = 400
                // with width 120 gives a centre of 460, which is under 540, so it docks left at x
                // = 0.
                if (screenX + width / 2 < screenWidth / 2) {
                    screenX = 0;
                    what = POSITIONLEFT;
                } else {
                    screenX = screenWidth - width;
                    what = POSITIONRIGHT;
                }
                floatLayout.update(screenX, screenY, -1, -1);
                // The docked position is saved, not the drop point.
                SPUtil.share("solsavio_float_location", screenX + "|" + screenY);
                send(what);
                // Under 10 px of movement is a tap: let the click listener have it.
                return Math.abs((int) event.getRawX() - startX) >= 10 || Math.abs((int) event.getRawY() - startY) >= 10;
            }
        }
        return false;
    }

    /**
     * Forgets the ball: later hints do nothing until a new ball is started.
     */
    public void onDestory() {
        // The screen size is kept; the next setGrFloatViewOntouch overwrites it.
        handler = null;
        floatLayout = null;
        screenX = screenY = 0;
        lastX = lastY = 0;
        isFloatSmall = false;
    }
}
