/*
 * Shows a message with one retry button in a small dialog, sized by GrSmallDialog.onStart. updata
 * makes it non-cancelable and fills in the message, and a retry tap dismisses it, then calls
 * TipCallback.onConfirm when a callback was given.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;

/**
 * A message with one retry button (InitFailRunnable: "初始化失败，请重试"). The button closes the
 * dialog and then calls the callback; back and outside taps do not close it.
 */
public class GrTipMsgDialog extends GrSmallDialog {
    private final String msg;
    private final TipCallback callback;
    private View retryBtn;

    public GrTipMsgDialog(Activity activity, String msg, TipCallback callback) {
        super(activity);
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_tip_msg_dialog, null);
    }

    @Override
    public void initView(View view) {
        retryBtn = view.findViewById(R.id.gr_tip_msg_retry);
        retryBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        // Non-cancelable, so back and outside taps cannot close it; only the retry button does.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.gr_tip_msg_text)).setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (v == retryBtn) {
            // Dismiss comes before onConfirm, so the callback runs with this dialog already
            // closing; with a null callback the tap only closes it.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    @Override
    public void onStart() {
        // The base onStart runs first, then the size is applied: display width times
        // SkinUtils.getWindowSize(), height capped at 90% of the display.
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    public interface TipCallback {
        void onConfirm();
    }
}
