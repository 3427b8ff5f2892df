/*
 * Builds a two-button exit prompt with no static instance, so each caller creates and shows its
 * own. updata has nothing to fill because the layout is fixed.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * "退出游戏" confirmation. Confirm sends UI message 100001 (exit confirmed), which GrConnectSDK
 * (built-in path) and SolsavioSDK (plug-in path) handle; cancel only closes the dialog.
 */
public class GrExitDialog extends GrSmallDialog {
    private View confirmBtn;
    private View cancelBtn;
    /**
     * Passed by GrPlatform.grExit(activity, dailynotice); it changes nothing on screen.
     */
    private final int flag;

    public GrExitDialog(Activity activity) {
        // 0 is the default flag; the value is only stored.
        this(activity, 0);
    }

    public GrExitDialog(Activity activity, int flag) {
        super(activity);
        this.flag = flag;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_exit_dialog, null);
    }

    @Override
    public void initView(View view) {
        confirmBtn = view.findViewById(R.id.gr_exit_confirm);
        cancelBtn = view.findViewById(R.id.gr_exit_cancel);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            // Dismiss is requested before message 100001 is sent, so its handlers run with this
            // prompt already closing.
            dismiss();
            UiMessageUtils.getInstance().send(100001);
        } else if (v == cancelBtn) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart runs first, then GrSmallDialog's overload receives the window size and a
        // 0.9 factor.
        onStart(SkinUtils.getWindowSize(), 0.9);
    }
}
