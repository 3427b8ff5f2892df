package com.gr.sdk.addictioncheck.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.widget.GrFixedPopupWindow;

/**
 * 适龄提示: the age-rating badge in the top-left corner of the game's window (before login and after
 * logout). It takes no touches; a second start while it shows does nothing; when the window is not
 * attached yet it waits for it.
 */
public class GrAgeWarnView extends GrFixedPopupWindow {
    private static GrAgeWarnView instance;

    /**
     * This is not synchronized; call it from the main thread, as popup work requires.
     */
    public static GrAgeWarnView getInstance() {
        if (instance == null) {
            instance = new GrAgeWarnView();
        }
        return instance;
    }

    private GrAgeWarnView() {
        super();
        // The popup is not touchable, so touches pass through to the game below.
        setTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void startAgeWarnView(final Activity activity) {
        // A finishing activity, or a badge that is already showing, is ignored, so repeat calls
        // are harmless.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        // Showing a popup without a window token fails, so this waits for the window to attach and
        // then tries again.
        if (decor.getWindowToken() == null) {
            decor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener is removed first so it runs only once.
                    decor.removeOnAttachStateChangeListener(this);
                    startAgeWarnView(activity);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return;
        }
        // The view is inflated with no parent, so the WRAP_CONTENT size set in the constructor
        // applies.
        View view = LayoutInflater.from(activity).inflate(GrRUtil.layout("gr_age_warnwindow"), null);
        setContentView(view);
        // This is a 12dp margin from the top-left corner; for example, density 3.0 gives 36 px.
        int margin = (int) (12 * activity.getResources().getDisplayMetrics().density);
        showAtLocation(decor, Gravity.TOP | Gravity.LEFT, margin, margin);
    }
}
