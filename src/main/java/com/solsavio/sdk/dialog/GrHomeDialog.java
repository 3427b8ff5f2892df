package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;

/**
 * 个人中心: the logged-in account, its phone binding and real-name status, customer service, logout
 * and close. The real-name row opens the real-name dialog unless the account is verified; that
 * dialog calls setFcmStuta to show the new status.
 */
public class GrHomeDialog extends GrSmallDialog {
    private static GrHomeDialog instance;

    private TextView accountTv;
    private TextView bindPhoneTv;
    private TextView fcmTv;
    private View kefuBtn;
    private View logoutBtn;
    private View closeBtn;

    private GrHomeDialog(Activity activity) {
        super(activity);
    }

    /**
     * One dialog per activity; a call with another activity builds a new one.
     * The boolean is false at every caller; it changes nothing.
     */
    public static GrHomeDialog getInstance(Activity activity, boolean flag) {
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrHomeDialog(activity);
        }
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_home_dialog, null);
    }

    @Override
    public void initView(View view) {
        accountTv = view.findViewById(R.id.gr_home_account);
        bindPhoneTv = view.findViewById(R.id.gr_home_bindphone);
        fcmTv = view.findViewById(R.id.gr_home_fcm);
        kefuBtn = view.findViewById(R.id.gr_home_kefu);
        logoutBtn = view.findViewById(R.id.gr_home_logout);
        closeBtn = view.findViewById(R.id.gr_dialog_title_bar_button_right);
        fcmTv.setOnClickListener(this);
        kefuBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        showAccount();
        setFcmStuta();
    }

    @Override
    public void show() {
        super.show();
        // The dialog is kept between shows, so the rows are refreshed each time.
        showAccount();
        setFcmStuta();
    }

    private void showAccount() {
        // Null until onCreate has run, so calls made before the first show do nothing.
        if (accountTv == null) {
            return;
        }
        String name = UserApi.getInstance().getUserName();
        // A null user name shows as an empty account.
        accountTv.setText(getActivity().getString(R.string.gr_home_account, name == null ? "" : name));
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        // Only bindPhone "1" counts as bound. With no session the row shows unbound.
        boolean bound = session != null && "1".equals(session.getBindPhone());
        bindPhoneTv.setText(bound ? R.string.gr_home_bindphone_yes : R.string.gr_home_bindphone_no);
    }

    /**
     * UserApi's value (set by the real-name dialog and the anti-addiction checks), else the one the
     * login session came with.
     */
    private static String fcm() {
        String fcm = UserApi.getInstance().getFcm();
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        // The session is used only when UserApi has no value. An empty string from UserApi is kept
        // and reads as not verified.
        if (fcm == null && session != null) {
            fcm = session.getFcm();
        }
        return fcm;
    }

    private boolean isVerified() {
        String fcm = fcm();
        // Adults and minors both count as verified, so the real-name row opens nothing for either.
        return "1".equals(fcm) || "-1".equals(fcm);
    }

    /**
     * Shows the real-name status: "1" verified adult, "-1" verified minor, anything else not verified.
     * Does nothing while the dialog has never been shown.
     */
    public void setFcmStuta() {
        if (fcmTv == null) {
            return;
        }
        String fcm = fcm();
        if ("1".equals(fcm)) {
            fcmTv.setText(R.string.gr_home_fcm_yes);
        } else if ("-1".equals(fcm)) {
            fcmTv.setText(R.string.gr_home_fcm_minor);
        } else {
            fcmTv.setText(R.string.gr_home_fcm_no);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        } else if (v == fcmTv) {
            // Example: fcm "0" or null opens the real-name dialog, while "1" or "-1" does nothing.
            if (!isVerified()) {
                SolsavioAddictionCheck.getInstance().addictionShow(getActivity(), 0);
            }
        } else if (v == kefuBtn) {
            GrKeFuDialog.getInstance(getActivity(), 0).show();
        } else if (v == logoutBtn) {
            // This dialog is closed before logout starts. dismiss keeps the instance, so a later
            // getInstance with the same activity reuses it.
            dismiss();
            GrAPI.getInstance().grLogout(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }
}
