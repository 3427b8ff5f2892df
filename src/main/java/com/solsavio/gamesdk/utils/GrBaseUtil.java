/*
 * Implements the GrBase hooks that show the second red-packet guide dialog and start or tear down
 * the floating button. GrSDK's getGrRedPacket() value picks the view: 0 selects GrFloatView, and
 * any other value selects GrRPFloatView. Start and destroy use the same test, so they address the
 * same view as long as that value does not change between the two calls.
 */
package com.solsavio.gamesdk.utils;

import com.solsavio.gamesdk.base.GrBase;
import com.solsavio.gamesdk.dialog.GrNewRedPacketGuide2Dialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.HandlerUtil;

public class GrBaseUtil extends GrBase {

    private GrBaseUtil() {
    }

    private static GrBaseUtil instance;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static GrBaseUtil newInstance() {
        if (instance == null)
            instance = new GrBaseUtil();
        return instance;
    }

    @Override
    public void showGuide2Dialog(final OnCallBack onCallBack) {
        // The dialog is built on the SDK's stored context, not on an activity passed in.
        // onCallBack runs when the dialog's countdown finishes, and a null callback is allowed.
        new GrNewRedPacketGuide2Dialog(GrSDK.getInstance().getContext(), new GrNewRedPacketGuide2Dialog.OnCountDownCallBack() {
            @Override
            public void onFinish() {
                if (onCallBack != null)
                    onCallBack.onCall();
            }
        }).show();
    }

    @Override
    public void startFloatView() {
        // Runs on the caller's thread, unlike onDestroyFloatView, which posts its work to the main
        // thread.
        if (GrSDK.getInstance().getGrRedPacket() == 0)
            GrFloatView.getInstance().startFloatView();
        else
            GrRPFloatView.getInstance().startFloatView();
    }

    @Override
    public void onDestroyFloatView() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Destroys only a view that reports isShowing, so calling this when nothing is
                // shown does nothing.
                if (GrSDK.getInstance().getGrRedPacket() == 0) {
                    if (GrFloatView.getInstance().isShowing())
                        GrFloatView.getInstance().onDestroyFloatView();
                } else {
                    if (GrRPFloatView.getInstance().isShowing())
                        GrRPFloatView.getInstance().onDestroyFloatView();
                }
            }
        });
    }
}
