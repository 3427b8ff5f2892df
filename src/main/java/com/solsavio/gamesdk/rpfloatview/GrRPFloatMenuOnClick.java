package com.solsavio.gamesdk.rpfloatview;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.solsavio.gamesdk.dialog.GrNewRedPacketDialog;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;

/**
 * Tap on the red-packet float ball: opens the red-packet page of the signed-in user and clears the
 * ball's notice. While the page is open the ball is in its "menu shown" state (10020); closing the
 * page ends it (10025), which restarts the ball's dormancy count.
 */
public class GrRPFloatMenuOnClick implements View.OnClickListener {

    private final boolean isRedPacket;
    private final Activity activity;

    public GrRPFloatMenuOnClick(boolean isRedPacket, Activity activity) {
        this.isRedPacket = isRedPacket;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A finishing activity cannot show a dialog. Showing one on it would fail, so the tap is
        // ignored instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        // No session gives an empty url rather than null, so the dialog always gets a string.
        String url = session == null ? "" : session.getH5_sdk_url();
        GrNewRedPacketDialog dialog = new GrNewRedPacketDialog(activity, url);
        // The listener is set before show() so that every way of closing the page ends the 10020
        // state.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // This runs however the page closes: back, a tap outside, or a dismiss from code.
                GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10025);
            }
        });
        dialog.show();
        GrRPFloatView.getInstance().setHasNotice(false);
        GrRPFloatViewOnTouch.getInstance().isFloatHint(false, 10020);
    }
}
