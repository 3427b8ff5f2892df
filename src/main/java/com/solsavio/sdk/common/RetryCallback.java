package com.solsavio.sdk.common;

import com.solsavio.sdk.dialog.GrTipMsgDialog;

/**
 * Retry button of the init-failed dialog: runs the SDK init again with the same activity and callback.
 */
class RetryCallback implements GrTipMsgDialog.TipCallback {
    private final InitFailRunnable runnable;

    RetryCallback(InitFailRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onConfirm() {
        // Reuses the listener the SDK already holds, so the retry needs no callback from the game.
        runnable.sdk.initSDK(runnable.activity, runnable.sdk.getCallBackListener());
    }
}
