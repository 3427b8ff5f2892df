package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;

/**
 * 礼包提示 after the mini-game pop-up: the server's gift text (pop_content) and one button that
 * closes it.
 */
public class GrGiftTipsDialog extends GrSmallDialog {
    private static GrGiftTipsDialog instance;
    private final String content;
    private TextView titleTv;
    private TextView contentTv;
    private View okBtn;

    private GrGiftTipsDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    public static GrGiftTipsDialog getInstance(Activity activity, String content) {
        if (instance == null || instance.getActivity() != activity || !TextUtils.equals(instance.content, content)) {
            instance = new GrGiftTipsDialog(activity, content);
        }
        return instance;
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_gift_tips_dialog, null);
    }

    @Override
    public void initView(View view) {
        titleTv = view.findViewById(R.id.gr_dialog_title_bar);
        view.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        contentTv = view.findViewById(R.id.gr_gift_tips_content);
        okBtn = view.findViewById(R.id.gr_gift_tips_ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        titleTv.setText(R.string.gr_gift_tips_title);
        if (TextUtils.isEmpty(content)) {
            contentTv.setText(R.string.gr_gift_tips_default);
        } else {
            contentTv.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        instance = null;
        super.dismiss();
    }
}
