/*
 * Hosts the H5 red-packet page in a WebView inside a dialog, along with a progress bar, a
 * network-error panel with a retry button, and a row of customer-service buttons. initView creates
 * the WebView and registers a page-done handler that swaps the progress bar for either the page or
 * the error panel. updata then loads h5_sdk_url with a JS bridge bound to this dialog, so initView
 * has to run before it. A back press either steps back inside the page or closes the dialog, and
 * every dismiss also clears and disposes the WebView.
 */
package com.solsavio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.impl.NewRedPacketJsInterfaceImpl;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.interfaces.IWebView;
import com.solsavio.sdk.interfaces.OnCallJsBack;
import com.solsavio.sdk.interfaces.PageDoneListener;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.WebViewUtil;

/**
 * 新版红包界面
 */
public class GrNewRedPacketDialog extends GrNewRedPacketCustomDialog{

    private LinearLayout close;
    private FrameLayout frame;
    /**
     * Created in initView by WebViewUtil and null until then; dispose tolerates that by catching
     * the exception, and the retry branch checks for null explicitly.
     */
    private IWebView webView;
    private ProgressBar loadProgress;
    private FrameLayout netWorkError;
    private Button retryBtn;

    private LinearLayout kfLayout;
    private TextView phoneKf, qqKf, onlineKf;

    /**
     * Page address given at construction; an empty value makes updata show the error panel instead
     * of loading.
     */
    private String h5_sdk_url = "";

    private static volatile GrNewRedPacketDialog instance = null;

    private static Boolean isFirstLoad = false;

    public GrNewRedPacketDialog(Activity activity, String h5_sdk_url) {
        super(activity);
        this.h5_sdk_url = h5_sdk_url;
    }


    @Override
    public void onStart() {
        onStart(1, 0.8);
    }

    @Override
    public void show() {
        onShow();
    }

    @Override
    public void dismiss() {
        onDismiss();
        // Disposing here releases the WebView on every close path, because the close button, back
        // with no history and the JS back callback all come through dismiss.
        dispose();
    }

    /**
     * 新红包销毁
     */
    public void dispose(){
        // Any failure, including a null webView when initView never ran, is only printed, so
        // closing the dialog does not throw from here.
        try {
            webView.clearCache();
            webView.dispose();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint({ "SetJavaScriptEnabled","InlinedApi" })
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        return inflater.inflate(GRR.layout.solsavio_new_red_packet, null);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void initView(View view) {
        loadProgress = view.findViewById(GRR.id.gr_new_red_packet_load_progress);
        netWorkError = view.findViewById(GRR.id.gr_new_red_packet_network_error);
        retryBtn = view.findViewById(GRR.id.gr_new_red_packet_retry);
        kfLayout = view.findViewById(GRR.id.gr_new_red_packet_kf_layout);
        phoneKf = view.findViewById(GRR.id.gr_new_red_packet_phone_kf);
        qqKf = view.findViewById(GRR.id.gr_new_red_packet_qq_kf);
        onlineKf = view.findViewById(GRR.id.gr_new_red_packet_online_kf);
        close = view.findViewById(GRR.id.gr_new_red_packet_close);

        // The customer-service row stays visible only when SOLSAVIO_CHANNELID is exactly 1; any
        // other value hides it.
        if (GrSDK.getInstance().getSDKParams().getInt("SOLSAVIO_CHANNELID") != 1){
            kfLayout.setVisibility(View.GONE);
        }

        //初始化WebView
        webView = WebViewUtil.createWebView(getActivity());

        frame = view.findViewById(GRR.id.gr_new_red_packet_os);
        // The frame receives the WebView with the params from calculatedWebViewSize, which may
        // push it down by a notch margin.
        webView.addTo(frame, calculatedWebViewSize());

        //不允许滑动
        webView.noScroll();

        // These callbacks undo the loading state set by updata and the retry button: handle
        // reveals the hidden WebView, while fail keeps it hidden and shows the error panel with
        // its retry button.
        webView.setPageDoneHandler(new PageDoneListener() {

            @Override
            public void handle(String s) throws Exception {
                Log.d("xyy_hb", "call handle");

                loadProgress.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() throws Exception {
                Log.d("xyy_hb", "call fail");

                loadProgress.setVisibility(View.GONE);
                netWorkError.setVisibility(View.VISIBLE);
            }
        });

        close.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        phoneKf.setOnClickListener(this);
        qqKf.setOnClickListener(this);
        onlineKf.setOnClickListener(this);

        // Unlike the guide dialogs, this one can be closed by tapping outside it or by pressing
        // back.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

    }

    /**
     * Compares the stored local H5 version with the stored URL version. On a mismatch the URL
     * version becomes the local one and the WebView cache is cleared, so a second call with the
     * same values does nothing. Example: local 3 and URL 4 stores 4 and clears the cache once.
     */
    private void versionCheck(){
        Log.d("xyy_hb", "开始检测url版本");

        //版本检测
        String localH5Version = SPUtil.getString("SOLSAVIO_LOCAL_H5_VERSION");
        String urlH5Version = SPUtil.getString("SOLSAVIO_URL_H5_VERSION");
        Log.d("xyy_hb", "localH5Version: " + localH5Version);
        Log.d("xyy_hb", "urlH5Version: " + urlH5Version);

        //1、localH5Version与urlH5Version一致，无需处理；2、不一致，清除本地缓存，并且更新localH5Version
        if (localH5Version.equals(urlH5Version)){
            Log.d("xyy_hb", "本地版本与url版本一致，无需清除缓存");
        } else {
            //更新本地版本
            Log.d("xyy_hb", "本地版本与url版本不一致，需清除缓存同时将url版本保存到本地版本");
            SPUtil.share("SOLSAVIO_LOCAL_H5_VERSION", urlH5Version);

            //清除webview缓存
            if (webView != null) webView.clearCache();
        }
    }

    @Override
    public void updata(View view) {
        // With no address there is nothing to retry, so the error panel is shown without its retry
        // button.
        if (TextUtils.isEmpty(h5_sdk_url)){
            //地址为空，显示网络错误界面
            loadProgress.setVisibility(View.GONE);
            netWorkError.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
        } else {
            netWorkError.setVisibility(View.GONE);

            // The WebView stays hidden and the progress bar shows until the page-done handler
            // reports success or failure.
            webView.setVisibility(View.GONE);
            loadProgress.setVisibility(View.VISIBLE);

            webView.setShow(GrConnectSDK.getInstance().isRpShow());
            // The bridge gets the activity and this dialog and is added before load starts, so it
            // is in place when the page begins running.
            webView.addJavascriptInterface(new NewRedPacketJsInterfaceImpl(getActivity(), this));
            webView.load(h5_sdk_url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // tryGoBack decides between navigating inside the page and closing. Below KitKat the
        // WebView steps back directly; from KitKat on, the page is asked through jsReturn, and its
        // answer arrives in onCallJsBack, which closes the dialog.
        if (webView.tryGoBack()) {
            Log.d("xyy_hb", "onBackPressed goBack");

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.goBack();
            } else {
                webView.jsReturn(onCallJsBack);
            }
        } else {
            Log.d("xyy_hb", "onBackPressed dismiss");
            dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies the same decision as onBackPressed to the back key; other keys are not acted on
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.tryGoBack()) {
                Log.d("xyy_hb", "onKeyDown goBack");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.goBack();
                } else {
                    webView.jsReturn(onCallJsBack);
                }
            } else {
                Log.d("xyy_hb", "onKeyDown dismiss");
                dismiss();
            }

        }
        return false;
    }

    /**
     * Returns full-size params. Only on a screen that ScreenUtils reports as notched, and only in
     * portrait, a system property sets the top margin: the text after the first colon is split on
     * commas and its second field becomes topMargin in pixels. Example: a value shaped a:b,c gives
     * topMargin c.
     */
    private FrameLayout.LayoutParams calculatedWebViewSize(){

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (ScreenUtils.hasNotchInScreenAtOppo(getActivity())){
            //仅竖屏时处理OPPO刘海
            if (ScreenUtils.getScreenWidth(getActivity()) > ScreenUtils.getScreenHeight(getActivity())){
                return layoutParams;
            }

            try {
                String notchProperty = ScreenUtils.SystemProperties.get("ro.oppo.screen.heteromorphism");
                String[] strArr = notchProperty.split(":");
                // Missing separators leave the margin at 0; a non-numeric field throws
                // NumberFormatException, which the catch swallows, also leaving 0.
                if (strArr != null && strArr.length > 1){
                    String substr = strArr[1];
                    String[] sArr = substr.split(",");
                    if (sArr != null && sArr.length > 1){
                        layoutParams.topMargin = Integer.valueOf(sArr[1]);// 刘海高度
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        if (v == close){
            dismiss();
        } else if (v == retryBtn){
            //重新加载webview
            if (webView != null){
                netWorkError.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                loadProgress.setVisibility(View.VISIBLE);

                webView.reloadUrl();
            }
        } else if (v == phoneKf) {
            //电话客服
            BaseApi.getInstance().uploadSDKBehavior(40);

            try {
                //判断是否设置客服电话
                String phone = SPUtil.getString("solsavio_kfaddress_phonenum");
                // An empty stored number shows a coming-soon toast. Otherwise ACTION_DIAL opens
                // the dialer with the number filled in, without placing the call, and a failure to
                // start it is only printed.
                if (phone.equals("")) {
                    ToastUtils.toastShow(getContext(), GrRUtil.string("gr_coming_soon"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SPUtil.getString("solsavio_kfaddress_phonenum")));
                    getActivity().startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == qqKf) {
            //QQ客服
            if (!AppUtils.isQQClientAvailable(getActivity())) {
                ToastUtils.toastShow(getContext(), GrRUtil.string("gr_install_qq"));
                return;
            }

            BaseApi.getInstance().uploadSDKBehavior(41);

            new GrOnlineServiceDialog(getActivity(), 2).show();
        } else if (v == onlineKf) {
            //在线客服
            BaseApi.getInstance().uploadSDKBehavior(42);

            getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
        }
    }


    /**
     * 关闭红包...
     */
    private final OnCallJsBack onCallJsBack = new OnCallJsBack() {

        @Override
        public void call(String s) {
            Log.d("xyy_hb","OnCallJsBack dismiss");
            dismiss();
        }
    };

    public IWebView getWebView() {
        return webView;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }
}
