/*
 * Shows a small notice with a title bar, whose close and OK buttons both just dismiss it. One
 * instance per activity is kept in a static field that dismiss clears, so the next request builds
 * it anew.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;

/**
 * 绑定手机送礼提示：登录成功后，游戏开启了绑定手机礼包规则且账号未绑定手机时显示（由登录界面判断）。
 * 只有提示和关闭按钮。
 */
public class GrBindPhoneGiftTipsDialog extends GrSmallDialog {
    private static GrBindPhoneGiftTipsDialog instance;
    private TextView title;
    private ImageView closeBtn;
    private TextView okBtn;

    private GrBindPhoneGiftTipsDialog(Activity activity) {
        super(activity);
    }

    public static GrBindPhoneGiftTipsDialog getInstance(Activity activity) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrBindPhoneGiftTipsDialog(activity);
        }
        return instance;
    }

    @Override
    public void onStart() {
        // Passes the window size and a 0.6 factor to GrSmallDialog's sizing overload;
        // super.onStart is not called here.
        onStart(SkinUtils.getWindowSize(), 0.6);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_bind_phone_gift_tips, null);
    }

    @Override
    public void initView(View v) {
        title = v.findViewById(R.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(R.id.gr_dialog_title_bar_button_right);
        okBtn = v.findViewById(R.id.gr_bind_phone_gift_ok);
        // The shared title bar's left button is hidden and its right button is shown and used as
        // the close button.
        v.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View v) {
        title.setText(R.string.gr_bind_phone_gift_title);
    }

    @Override
    public void onClick(View v) {
        // Both buttons act the same; OK triggers nothing beyond closing.
        if (v == closeBtn || v == okBtn) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        instance = null;
        // The static is cleared before the dialog goes away, so a later getInstance on the same
        // activity starts fresh.
        super.dismiss();
    }
}
