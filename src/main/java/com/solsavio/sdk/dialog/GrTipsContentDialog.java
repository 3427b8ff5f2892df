package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 防沉迷限制提示 (play time used up, anti-addiction codes 1-3): title, the message and one confirm
 * button. Back and outside taps do not close it; with type 0 confirm ends the game the way the exit
 * dialog does (UI message 100001), any other type only closes the tip.
 */
public class GrTipsContentDialog extends GrSmallDialog {
    private final String msg;
    private final int type;
    private TextView titleTv;
    private TextView msgTv;
    private View confirmBtn;

    public GrTipsContentDialog(Activity activity, String msg, int type) {
        super(activity);
        this.msg = msg;
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_tips_content_dialog, null);
    }

    @Override
    public void initView(View view) {
        titleTv = view.findViewById(R.id.gr_dialog_title_bar);
        view.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        msgTv = view.findViewById(R.id.gr_tips_content_msg);
        confirmBtn = view.findViewById(R.id.gr_tips_content_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        setCancelable(false);
        titleTv.setText(R.string.solsavio_fcm_tips_limt_title);
        msgTv.setText(msg);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            dismiss();
            if (type == 0) {
                UiMessageUtils.getInstance().send(100001);
            }
        }
    }
}
