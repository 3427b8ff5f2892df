package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.lang.ref.WeakReference;

/**
 * Centred, untitled SDK dialog sized from fractions of the display. While it is showing it gets
 * the UI messages (handleMessage); after setOnOutSideListener a touch outside its window calls
 * onTouchOutside.
 */
public abstract class GrSmallDialog extends GrDialog implements UiMessageUtils.UiMessageCallback {

    private boolean outSideListener = false;
    private View rootView;

    public GrSmallDialog(Activity activity) {
        this(activity, R.style.gr_LoginDialog);
    }

    public GrSmallDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UiMessageUtils has no way to remove a listener: register a forwarder that holds this
        // dialog weakly and passes messages on only while it is showing.
        UiMessageUtils.getInstance().addListener(new MessageForwarder(this));
    }

    /**
     * rootView is kept only so that onStart can measure the content. Content set through other
     * setContentView overloads is not measured, and the height then stays WRAP_CONTENT.
     */
    @Override
    public void setContentView(View view) {
        rootView = view;
        super.setContentView(view);
    }

    /**
     * Width = display width x widthFraction; height wraps the content, capped at display height x
     * heightFraction.
     */
    public GrSmallDialog onStart(double widthFraction, double heightFraction) {
        // Returns without resizing when there is no window yet.
        Window window = getWindow();
        if (window == null) {
            return this;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) (dm.widthPixels * widthFraction);
        int maxHeight = (int) (dm.heightPixels * heightFraction);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (rootView != null) {
            // Measuring at the exact final width with unlimited height gives the true wrapped
            // height. For example, on a 1080x1920 display with fractions 0.8 and 0.9, the width is
            // 864 and the height cap is 1728. Content of 1000 px keeps WRAP_CONTENT; content of
            // 2000 px is set to 1728.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (rootView.getMeasuredHeight() > maxHeight) {
                height = maxHeight;
            }
        }
        window.setGravity(Gravity.CENTER);
        window.setLayout(width, height);
        return this;
    }

    /** From now on a touch outside the window calls onTouchOutside(). */
    public void setOnOutSideListener() {
        outSideListener = true;
    }

    public void onTouchOutside() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call below still runs, so cancel-on-touch-outside keeps working as configured.
        // onTouchOutside fires once per ACTION_DOWN only.
        if (outSideListener && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(MotionEvent event) {
        Window window = getWindow();
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        // Event coordinates are relative to this window. The slop lets a touch just past an edge
        // still count as inside.
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage msg) {
    }

    public Drawable getDrawable(int resId) {
        return getActivity().getDrawable(resId);
    }

    private static class MessageForwarder implements UiMessageUtils.UiMessageCallback {
        private final WeakReference<GrSmallDialog> dialog;

        MessageForwarder(GrSmallDialog dialog) {
            this.dialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(UiMessageUtils.UiMessage msg) {
            // The dialog is held weakly so this forwarder, which stays registered, does not keep a
            // closed dialog alive. Messages that arrive while it is hidden are dropped, not
            // queued.
            GrSmallDialog d = dialog.get();
            if (d != null && d.isShowing()) {
                d.handleMessage(msg);
            }
        }
    }
}
