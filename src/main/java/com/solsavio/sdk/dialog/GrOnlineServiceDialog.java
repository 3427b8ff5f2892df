/*
 * Picks a saved address by type and decides in show what to do with it: an empty address shows a
 * toast, a non-http(s) address goes to the system with ACTION_VIEW, and only a web address opens
 * the dialog. Inside, a WebView with JavaScript enabled loads the address, keeps http(s)
 * navigation in place and passes other schemes out. Each use builds its own instance, and no
 * static reference is kept.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * A customer-service page in a dialog: type 2 = QQ (saved qq_url), other types = the online
 * contact address (saved contact_url). Links the web view cannot open (QQ's own scheme) go to the
 * system. With no saved address it only shows "coming soon".
 */
public class GrOnlineServiceDialog extends GrSmallDialog {
    private final int type;
    private WebView webView;
    private View closeBtn;

    public GrOnlineServiceDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    private String getUrl() {
        // The address is read fresh on each call, so show and updata both see the current saved
        // value.
        return SPUtil.getString(type == 2 ? "solsavio_kfqqaddress_url" : "solsavio_kfaddress_url");
    }

    @Override
    public void show() {
        if (TextUtils.isEmpty(getUrl())) {
            ToastUtils.toastShow(getContext(), GrRUtil.string("gr_coming_soon"));
            return;
        }
        // This check runs before super.show, so a non-web address is opened outside without
        // building the dialog's views.
        if (!isWebUrl(getUrl())) {
            openOutside(getUrl());
            return;
        }
        super.show();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_online_service_dialog, null);
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.gr_online_service_web);
        closeBtn = view.findViewById(R.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http(s) links itself; returning true tells
                // it the link was handled elsewhere.
                if (isWebUrl(url)) {
                    return false;
                }
                openOutside(url);
                return true;
            }
        });
        webView.loadUrl(getUrl());
    }

    private static boolean isWebUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private void openOutside(String url) {
        try {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            // Any page still loading is stopped before the window closes; the null check covers a
            // dialog that was never shown.
            webView.stopLoading();
        }
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }
}
