package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrCustomFullScreenDialog;

/** Base of the red-packet page: an untitled window sized as fractions of the display. */
public abstract class GrNewRedPacketCustomDialog extends GrCustomFullScreenDialog {

    public GrNewRedPacketCustomDialog(Activity activity) {
        super(activity, GrR.style.gr_LoginDialog_red);
    }

    /** Sizes the window to wid × display width and hig × display height. */
    public GrNewRedPacketCustomDialog onStart(double wid, double hig) {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sizes are fractions of the whole display, not of the parent. For example, wid 0.9 on a
        // 1080 px wide display gives 972 px; the cast truncates.
        this.getWindow().setLayout((int) (metrics.widthPixels * wid), (int) (metrics.heightPixels * hig));
        // Returns this so callers can chain further setup.
        return this;
    }

    public void onShow() {
        super.show();
    }

    public void onDismiss() {
        super.dismiss();
    }
}
