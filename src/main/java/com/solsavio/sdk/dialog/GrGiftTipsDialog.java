/*
 * Shows one gift message with an OK button that closes it. The instance is cached statically and
 * dropped on dismiss.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;

/**
 * 礼包提示 after the mini-game pop-up: the server's gift text (pop_content) and one button that
 * closes it.
 */
public class GrGiftTipsDialog extends GrTitledTipDialog {
    private static GrGiftTipsDialog instance;
    private final String content;
    private TextView contentTv;
    private View okBtn;

    private GrGiftTipsDialog(Activity activity, String content) {
        super(activity, R.layout.gr_gift_tips_dialog, R.string.gr_gift_tips_title);
        this.content = content;
    }

    public static GrGiftTipsDialog getInstance(Activity activity, String content) {
        // The dialog is also rebuilt when the text differs, because content is final and set only
        // in the constructor; TextUtils.equals treats two nulls as equal.
        if (instance == null || instance.getActivity() != activity || !TextUtils.equals(instance.content, content)) {
            instance = new GrGiftTipsDialog(activity, content);
        }
        return instance;
    }

    @Override
    protected void initContent(View view) {
        contentTv = view.findViewById(R.id.gr_gift_tips_content);
        okBtn = view.findViewById(R.id.gr_gift_tips_ok);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        // Null or empty text falls back to the default gift string.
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
        // Clearing the cache makes the next getInstance create a dialog even for the same activity
        // and text.
        instance = null;
        super.dismiss();
    }
}
