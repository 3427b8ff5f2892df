package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.WebViewUtil;

/**
 * The recharge page the red-packet page opens (JS openPayWebView): a full-screen web page. Back steps
 * back through its history and closes it when none is left; on close the red-packet page it came
 * from is reloaded after {@code time} seconds, so it shows what the recharge changed.
 */
public class GrNewRedPacketPayDialog extends GrNewRedPacketPayFullScreenDialog {

    private final String url;
    private final int time;
    private final IWebView redPacketWebView;
    private IWebView webView;

    public GrNewRedPacketPayDialog(Activity activity, String url, int time, IWebView redPacketWebView) {
        super(activity);
        this.url = url;
        this.time = time;
        this.redPacketWebView = redPacketWebView;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GRR.layout.solsavio_new_red_packet_pay, null);
    }

    @Override
    public void initView(View view) {
        FrameLayout frame = view.findViewById(GRR.id.gr_new_red_packet_pay_os);
        webView = WebViewUtil.createWebView(getActivity());
        webView.addTo(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCancelable(true);
        // Back closes through onBackPressed, but a touch outside does not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View view) {
        Log.d("xyy_hb", "pay page: " + url);
        // An empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.load(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back only while tryGoBack reports history. Otherwise back closes the whole page.
        if (webView != null && webView.tryGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposed and nulled after dismiss, so a second dismiss or a late back press skips the
        // web view.
        if (webView != null) {
            webView.dispose();
            webView = null;
        }
        if (redPacketWebView != null) {
            // The reload is posted on the shared handler. A negative time counts as 0; for
            // example, time 3 waits 3000 ms.
            HandlerUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        redPacketWebView.reloadUrl();
                    } catch (Exception e) {
                        // the red-packet page may be closed and disposed meanwhile
                        e.printStackTrace();
                    }
                }
            }, Math.max(time, 0) * 1000L);
        }
    }
}
