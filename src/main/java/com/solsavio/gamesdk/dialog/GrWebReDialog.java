/*
 * The caller gives the dialog a pay address, an order id, a referer and a channel. updata installs
 * a WebViewClient that sends http and https links back through load and passes every other scheme
 * to openWallet, then loads the pay address. load adds the Referer header only when a referer is
 * given. The close button is the only way out, because back and outside taps are disabled. It
 * stops loading, closes the dialog, then sends -290.
 */
package com.solsavio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Web cashier: loads the pay page the server gave (with the Referer header when one is given) and
 * hands wallet links (weixin://, alipays://) to the wallet app. Closing it asks for the order state
 * (UI message -290), as the QR dialog's "complete" does.
 */
public class GrWebReDialog extends GrSmallDialog {

    private final String payUrl;
    private final String orderId;
    private final String refererUrl;
    /**
     * The value "alipay" selects the Alipay title and missing-app text. Any other value, null
     * included, selects WeChat.
     */
    private final String channel;

    private TextView titleText;
    private ImageView closeBtn;
    private WebView webView;

    public GrWebReDialog(Activity activity, String payUrl, String orderId, String refererUrl, String channel) {
        super(activity);
        this.payUrl = payUrl;
        this.orderId = orderId;
        this.refererUrl = refererUrl;
        this.channel = channel;
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
        // The back key does not close the dialog, so the close button, with its -290 message, is
        // the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.solsavio_web_recharge, null);
    }

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.gr_dialog_title_bar);
        closeBtn = view.findViewById(R.id.gr_dialog_title_bar_button_right);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        view.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        webView = view.findViewById(R.id.solsavio_web_recharge_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void updata(View view) {
        titleText.setText("alipay".equals(channel) ? R.string.solsavio_web_recharge_alipay : R.string.solsavio_web_recharge_wechat);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on for the pay page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never navigates by itself. Web links
                // are reloaded through load so they carry the Referer again, and every other
                // scheme goes to openWallet.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    load(url);
                    return true;
                }
                openWallet(url);
                return true;
            }
        });
        LogUtil.i("web recharge " + channel + " order " + orderId + " : " + payUrl);
        load(payUrl);
    }

    private void load(String url) {
        // An empty or null referer loads the page without extra headers.
        if (TextUtils.isEmpty(refererUrl)) {
            webView.loadUrl(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", refererUrl);
            webView.loadUrl(url, headers);
        }
    }

    /** weixin:// and alipays:// links are paid in the wallet app. */
    private void openWallet(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The flag lets the wallet app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow("alipay".equals(channel) ? R.string.solsavio_web_recharge_no_alipay : R.string.solsavio_web_recharge_no_wechat);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            // The order state is requested only after the dialog has closed, whether or not the
            // payment finished.
            dismiss();
            UiMessageUtils.getInstance().send(-290);
        }
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            // Loading stops before the window goes away, so a pending page or wallet redirect is
            // not handled after close.
            webView.stopLoading();
        }
        super.dismiss();
    }
}
