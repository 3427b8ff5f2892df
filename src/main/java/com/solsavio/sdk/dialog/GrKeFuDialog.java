/*
 * Turns three buttons into three contact routes: a dialer with the saved phone number, a QQ
 * service dialog, and the online service activity. Each route reports a behaviour code (40, 41,
 * 42) through BaseApi. Every route reads its saved value at tap time, so a newer saved address is
 * used without rebuilding the dialog. The static instance is tied to one activity and is not
 * cleared on dismiss.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 客服中心: phone, QQ and online customer service, the same three entries the red-packet page and
 * its JS bridge offer, from the address the server last gave (GrConnectSDK.KfAddressResult).
 */
public class GrKeFuDialog extends GrSmallDialog {
    private static GrKeFuDialog instance;

    private View phoneKf;
    private View qqKf;
    private View onlineKf;
    private View closeBtn;

    private GrKeFuDialog(Activity activity) {
        super(activity);
    }

    /**
     * One dialog per activity; type is 0 at the only caller and changes nothing.
     */
    public static GrKeFuDialog getInstance(Activity activity, int type) {
        // The instance is kept across dismissals, so reopening on the same activity reuses the
        // views that were already built.
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrKeFuDialog(activity);
        }
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_kefu_dialog, null);
    }

    @Override
    public void initView(View view) {
        phoneKf = view.findViewById(R.id.gr_kefu_phone);
        qqKf = view.findViewById(R.id.gr_kefu_qq);
        onlineKf = view.findViewById(R.id.gr_kefu_online);
        closeBtn = view.findViewById(R.id.gr_dialog_title_bar_button_right);
        phoneKf.setOnClickListener(this);
        qqKf.setOnClickListener(this);
        onlineKf.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        } else if (v == phoneKf) {
            //电话客服
            BaseApi.getInstance().uploadSDKBehavior(40);
            // The tap is reported before the number is checked, so code 40 is sent even when only
            // the coming-soon toast appears; a null or empty number both lead to that toast.
            String phone = SPUtil.getString("solsavio_kfaddress_phonenum");
            if (phone == null || phone.equals("")) {
                ToastUtils.toastShow(getContext(), GrRUtil.string("gr_coming_soon"));
            } else {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; the user still places the call.
                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        } else if (v == qqKf) {
            //QQ客服
            if (!AppUtils.isQQClientAvailable(getActivity())) {
                // Without a QQ client the method returns before code 41 is reported, and no dialog
                // opens.
                ToastUtils.toastShow(getContext(), GrRUtil.string("gr_install_qq"));
                return;
            }
            BaseApi.getInstance().uploadSDKBehavior(41);
            // Type 2 makes GrOnlineServiceDialog use the saved QQ address; a new dialog is built
            // on each tap.
            new GrOnlineServiceDialog(getActivity(), 2).show();
        } else if (v == onlineKf) {
            //在线客服
            BaseApi.getInstance().uploadSDKBehavior(42);
            // Online service runs as its own activity rather than in a dialog.
            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }
}
