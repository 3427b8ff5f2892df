/*
 * Web page for the customer-service contact. onCreate builds the view and sets a WebViewClient
 * that drives the loading bar and the error panel. It then loads the address saved under
 * solsavio_kfaddress_url, or shows the no-address text. showError is the one path to the error
 * panel, and Back walks the page history before leaving.
 */
package com.solsavio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.utils.SPUtil;

/**
 * 在线客服: the saved customer-service contact address (contact_url of the last customer-service
 * reply) in a web view, with a loading bar and an error text when there is no address or the
 * page fails. Back goes back in the page first.
 */
public class GrOnlineServiceActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private View progress;
    private View errorLayout;
    private TextView errorDesc;
    private View closeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.solsavio_online_service);
        webView = findViewById(R.id.solsavio_webview_online_service);
        progress = findViewById(R.id.solsavio_web_load_progress);
        errorLayout = findViewById(R.id.solsavio_game_error_layout);
        errorDesc = findViewById(R.id.gr_error_desc);
        closeBtn = findViewById(R.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the service page's own scripts can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in this web view, where false lets it load them; any other
                // scheme goes to the system, and true stops the web view from trying to load it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main page is replaced by the error text; a failing image or script
                // inside the page leaves the page shown.
                if (request.isForMainFrame()) {
                    showError(getString(R.string.gr_online_service_load_fail));
                }
            }
        });

        String url = SPUtil.getString("solsavio_kfaddress_url");
        // A null or empty value both count as no saved address.
        if (TextUtils.isEmpty(url)) {
            showError(getString(R.string.gr_online_service_none));
        } else {
            // The error panel is hidden first, so only the web view shows while the page loads.
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    private void showError(String text) {
        // The bar is hidden here so that it is gone whichever path shows the error.
        progress.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorDesc.setText(text);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The visibility check keeps Back from stepping through a hidden page after an error;
        // otherwise the activity closes.
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity, so its page stops and gives up its
        // resources.
        webView.destroy();
        super.onDestroy();
    }
}
