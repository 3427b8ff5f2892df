/*
 * Base dialog that fills the whole screen on a black background, using a fullscreen no-title theme
 * by default. onCreate applies the window setup before the parent's onCreate runs.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.sdk.dialog.GrDialog;

public abstract class GrNewRedPacketPayFullScreenDialog extends GrDialog {

    public GrNewRedPacketPayFullScreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public GrNewRedPacketPayFullScreenDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when there is no window. Clearing the decor padding lets content reach the
     * edges, and the window is sized to match its parent in both directions.
     */
    public void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(Color.BLACK);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;//充满整个屏幕
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            // From Android P on, content may extend into a display cutout on the short edges, and
            // the layout flags lay it out as if the status bar were hidden, with stable insets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                WindowManager.LayoutParams cutoutParams = window.getAttributes();
                cutoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(cutoutParams);

                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // The width and height set above take effect only once they are applied here.
            window.setAttributes(wl);
        }

    }

}
