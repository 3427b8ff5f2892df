package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 防沉迷限制提示 (play time used up, anti-addiction codes 1-3): title, the message and one confirm
 * button. Back and outside taps do not close it; with type 0 confirm ends the game the way the exit
 * dialog does (UI message 100001), any other type only closes the tip.
 */
public class GrTipsContentDialog extends GrTitledTipDialog {
    private final String msg;
    private final int type;
    private TextView msgTv;
    private View confirmBtn;

    public GrTipsContentDialog(Activity activity, String msg, int type) {
        super(activity, R.layout.gr_tips_content_dialog, R.string.solsavio_fcm_tips_limt_title);
        this.msg = msg;
        this.type = type;
    }

    @Override
    protected void initContent(View view) {
        msgTv = view.findViewById(R.id.gr_tips_content_msg);
        confirmBtn = view.findViewById(R.id.gr_tips_content_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        setCancelable(false);
        msgTv.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            // The tip is closed before message 100001 is sent, so the exit flow starts with no tip
            // on screen.
            dismiss();
            if (type == 0) {
                UiMessageUtils.getInstance().send(100001);
            }
        }
    }
}
