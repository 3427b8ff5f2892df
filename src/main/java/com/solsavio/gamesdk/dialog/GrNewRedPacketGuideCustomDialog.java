/*
 * Base for the guide dialogs: fixes the dialog style, adds a window-sizing helper, and gives
 * direct routes to the parent's show and dismiss.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrCustomFullScreenDialog;

public abstract class GrNewRedPacketGuideCustomDialog extends GrCustomFullScreenDialog{

    public GrNewRedPacketGuideCustomDialog(Activity activity) {
        super(activity, GrR.style.gr_LoginDialog_red);
    }

    /**
     * Sizes the window as fractions of the display, truncated to int: a 1080 x 2340 display with
     * 1.0 and 0.8 gives 1080 x 1872.
     */
    public GrNewRedPacketGuideCustomDialog onStart(double wid, double hig) {
        super.onStart();

        //设置 Dialog 窗口的大小
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowsWidth = metrics.widthPixels;
        int windowsHeight = metrics.heightPixels;
        this.getWindow().setLayout((int) (windowsWidth * wid), (int) (windowsHeight * hig));


        return this;
    }

    /**
     * onShow and onDismiss reach the parent's show and dismiss, so subclasses that override show
     * or dismiss can delegate here without recursing.
     */
    public void onShow() {
        super.show();
    }

    public void onDismiss() {
        super.dismiss();
    }
}
