/*
 * Handles dragging of the floating red-packet popup. It moves the popup with each move event, and
 * on release docks it to the nearer screen edge, saves the spot through SPUtil and sends the edge
 * code to the float view's handler. Coordinates are shared with GrRPFloatView: setRecodePosition
 * seeds them and screenY is read directly when the button goes dormant. onTouch assumes
 * setGrFloatViewOntouch has already supplied the handler and popup.
 */
package com.solsavio.gamesdk.rpfloatview;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;

public class GrRPFloatViewOnTouch implements View.OnTouchListener {
    /**
     * Raw screen position at touch-down, used for the tap threshold and the vertical drag delta.
     */
    private int lastX, lastY;

    private int screenX;
    /**
     * Settled vertical position after release; public so the dormant reposition can reuse it.
     */
    public int screenY;
    /**
     * Last position applied while dragging; dy becomes screenY on release.
     */
    private int dx, dy;
    //漂浮按钮位置
    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    /**
     * Set to right by setRecodePosition for any non-zero x, and by each dock.
     */
    private int position = POSITIONLEFT;
    //记录漂浮对象的落后坐标 ,用于横竖屏切换时 x，y落后的问题
    private int recodeX,recodeY;
    //hander
    private WeakHandler hander;
    //floatLayout
    private GrRPFloatView floatLayout;
    //判断是否展开popwindow
    private boolean isPopShow = false;
    //按下时的触点坐标
    private float mTouchStartX, mTouchStartY;
    //判断是否是移动其实应该开始计时
    private boolean isStartTimer = false;
    //是否向左或向右松动过,在发生旋转后,决定时候要跳跃
    private boolean isRecodePosition = false;
    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;
    private static GrRPFloatViewOnTouch instance;
    //记录移动
    private boolean isMove = false;
    //是否是小球状态
    private boolean isFloatSmall = false;

    public GrRPFloatViewOnTouch() {
    }

    public static GrRPFloatViewOnTouch getInstance() {
        if (instance == null) {
            instance = new GrRPFloatViewOnTouch();
        }
        return instance;
    }

    /**
     * Uses the parent size instead of the screen where the parent is smaller. In landscape the
     * parent width applies only if it is narrower by less than a quarter: screen 2340 with parent
     * 2200 differs by 140 < 585, so 2200 is used. In portrait any non-zero smaller parent height
     * applies.
     */
    public void setGrFloatViewOntouch(Context context, WeakHandler hander, GrRPFloatView floatLayout,int parentWidth,int parentHeight) {
        this.hander = hander;
        this.floatLayout = floatLayout;
        screenWidth = ScreenUtils.getScreenWidth(GrSDK.getInstance().getContext());
        screenHeight = ScreenUtils.getScreenHeight(GrSDK.getInstance().getContext());
        if(screenWidth>screenHeight){
            if(screenWidth>parentWidth&&parentWidth!=0&&screenWidth - parentWidth<screenWidth/4){
                screenWidth = parentWidth;
            }
        }else{
            if(screenHeight>parentHeight&&parentHeight!=0){
                screenHeight = parentHeight;
            }
        }
    }

    public void setIsFloatSmall(boolean floatSmall) {
        isFloatSmall = floatSmall;
    }

    public boolean isRecodePosition() {
        return isRecodePosition;
    }

    /**
     * 记录漂浮对象的位置 ,用于横竖屏切换时 x，y落后的问题
     * @param recode 是否需要恢复到原位
     */
    public void setRecodePosition(boolean recode, int x, int y) {
        // Seeds every coordinate with the restored spot; an x of 0 leaves the edge unchanged.
        isRecodePosition = recode;
        if(x!=0){
            position = POSITIONRIGHT;
        }
        this.recodeX = x;
        this.recodeY = y;
        this.screenX = x;
        this.screenY = y;
        this.dx = x;
        this.dy = y;
    }

    public void setIsPopShow(boolean isShow) {
        isPopShow = isShow;
    }

    /**
     * 漂浮球移动
     */
    private Message floatViewToGo(View view, MotionEvent event, Message message) {
        // Docks by comparing the view's left on screen with half the width: 600 on a 1080 screen
        // is at least 540, so it goes right. The right x is screenWidth minus the content height,
        // treating the view as square. The spot is saved as "x|y".
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        //当前漂浮球的左边
        if (location[0] < screenWidth >> 1) {
            screenX = 0;
            floatLayout.update(screenX, screenY, -1, -1);
            SPUtil.share("solsavio_float_location", screenX + "|" + screenY);
            message.what = POSITIONLEFT;
            position = POSITIONLEFT;
        } else {
            screenX = screenWidth;
            floatLayout.getContentView().measure(0, 0);
            int size = floatLayout.getContentView().getHeight();
            int rightX = screenX - size;
            floatLayout.update(rightX, screenY, -1, -1);
            SPUtil.share("solsavio_float_location", rightX + "|" + screenY);
            message.what = POSITIONRIGHT;
            position = POSITIONRIGHT;
        }
        return message;
    }

    /**
     * Posts a message carrying the given code and boolean.
     */
    public void isFloatHint(boolean isHint, int what) {
        if (hander != null) {
            Message message = new Message();
            message.obj = isHint;
            message.what = what;
            hander.sendMessage(message);
        }
    }

    public void isStartTimer(boolean isStart) {
        isStartTimer = isStart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Message message;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In the small state a touch-down first asks the float view to restore the awake
                // image.
                if (isFloatSmall) {
                    message = new Message();
                    message.what = 10021;
                    message.obj = false;
                    hander.sendMessage(message);
                }
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the height reached by the drag.
                screenY = dy;
                message = new Message();
                message = floatViewToGo(v, event, message);
                // Under 10 px of travel on both axes counts as a tap: returning false lets the
                // click listener open the menu. A larger movement is consumed as a drag. Both
                // cases dock and notify.
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    message.obj = false;
                    hander.sendMessage(message);
                    return false;
                } else {
                    message.obj = true;
                    hander.sendMessage(message);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // Only the first move after a timer restart sends 10023.
                if(isStartTimer){
                    message = new Message();
                    message.what = 10023;
                    hander.sendMessage(message);
                    isStartTimer = false;
                }
                // With the menu open, drags do not move the popup.
                if (isPopShow) {
                    return false;
                }
                // After a restore, zeroed coordinates are replaced once by the recorded ones so
                // the first drag does not jump.
                if(isRecodePosition){
                    if(lastX!=0&&screenX==0&&position==POSITIONRIGHT&&recodeX!=0){
                        screenX = recodeX;
                        recodeX = 0;
                    }
                    if(lastY!=0&&screenY==0&&recodeY!=0){
                        screenY = recodeY;
                        recodeY = 0;
                    }
                }
                // x follows the finger minus its offset inside the view; y adds the raw delta to
                // screenY, e.g. 500 + (850 - 800) = 550.
                dx = (int) (event.getRawX() - mTouchStartX);
                dy = (int) (event.getRawY() - lastY + screenY);
                //去除讨厌的位移
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    floatLayout.getContentView().measure(0, 0);
                    int size = floatLayout.getContentView().getHeight();
                    if(screenWidth>screenHeight){
                        dx = dx > (screenWidth-size)?(screenWidth-size):dx;
                    }else{
                        dy = dy> (screenHeight-size)?(screenHeight-size):dy;
                    }
                }
                floatLayout.update(dx, dy, -1, -1);
                break;
        }
        return false;
    }

    /**
     * Clears coordinates only; the edge and state flags are kept.
     */
    public void onDestory() {
        lastX = lastY = 0;
        screenX = screenY = 0;
        dx = dy = 0;
    }
}
