package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Untitled full-screen window with a transparent background, so the content's art lies over the
 * game; subclasses size it in onStart.
 */
public abstract class GrCustomFullScreenDialog extends GrDialog {

    public GrCustomFullScreenDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags and background are set before super.onCreate, which sets the content view.
        // FLAG_FULLSCREEN hides the status bar while the dialog shows.
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.onCreate(savedInstanceState);
    }
}
