/*
 * Shows the user or privacy agreement page in a WebView inside a small centred dialog, and turns
 * the two agreement names in the "read and agree" text into links that open that dialog.
 * agreementUrl builds the signed page address from the app id, game version, network state and
 * device fields. initView finds the title, close button and WebView, and updata sets the title and
 * loads the address for the stored type. Each AgreementSpan click shows a new dialog of its type
 * with no dismiss listener.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;

/**
 * 协议页：type 1 = 用户协议，type 2 = 隐私协议，取自服务器 /user_protocol.php（与一键登录页的协议链接相同）。
 * 第三个参数：关闭时要通知的监听（可为 null）。
 */
public class GrRegisterAgreementDialog extends GrSmallDialog {
    public static final int TYPE_USER = 1;
    public static final int TYPE_PRIVACY = 2;

    private final int type;
    private TextView title;
    private ImageView closeBtn;
    private WebView webView;

    /**
     * A null onClose sets no dismiss listener at all.
     */
    public GrRegisterAgreementDialog(Activity activity, int type, DialogInterface.OnDismissListener onClose) {
        super(activity);
        this.type = type;
        if (onClose != null) {
            setOnDismissListener(onClose);
        }
    }

    /** 协议页地址 */
    public static String agreementUrl(int type) {
        // sign is the MD5 of gameId followed directly by ver, and PhoneModel.getBase() is appended
        // as is between the network and type parameters.
        String gameId = GrBaseInfo.getInstance().getAppId();
        String ver = AppUtils.getSolsavioGameVersion(GrSDK.getInstance().getContext());
        return GrSDK.getInstance().getDomain() + "/user_protocol.php?gameid=" + gameId + "&gameversion=" + ver
                + "&sign=" + MD5Util.getMD5String(gameId + ver) + "&network=" + NetWorkUtil.getNetworkStateName()
                + PhoneModel.getBase() + "&type=" + type;
    }

    /** "阅读并同意用户协议和隐私协议"：两段可点的协议名，各打开对应的协议页（同登录界面）。 */
    public static void linkAgreementText(final Activity activity, TextView textView) {
        // The two spans cover character offsets 5 to 9 and 10 to 14 of this string resource, so a
        // translation or reworded text must keep the agreement names at those offsets; setSpan
        // throws if the text is shorter than 14 characters.
        SpannableStringBuilder spb = new SpannableStringBuilder(activity.getString(R.string.solsavio_read_and_agree));
        spb.setSpan(new AgreementSpan(activity, TYPE_USER), 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spb.setSpan(new AgreementSpan(activity, TYPE_PRIVACY), 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spb);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static class AgreementSpan extends ClickableSpan {
        private final Activity activity;
        private final int type;

        AgreementSpan(Activity activity, int type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            // Each tap builds and shows a fresh dialog for this span's type.
            new GrRegisterAgreementDialog(activity, type, null).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Skin types 2 and 3 get their own link colours; any other value gets the default red,
            // always without underline.
            if (SkinUtils.getSkinType() == 2) {
                ds.setColor(Color.parseColor("#ff0036"));
            } else if (SkinUtils.getSkinType() == 3) {
                ds.setColor(Color.parseColor("#5480ca"));
            } else {
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }
    }

    @Override
    public void onStart() {
        // Width is SkinUtils.getWindowSize() times the display width, and height wraps the content
        // up to 90% of the display height (GrSmallDialog.onStart).
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_register_agreement, null);
    }

    @Override
    public void initView(View v) {
        title = v.findViewById(R.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(R.id.gr_dialog_title_bar_button_right);
        webView = v.findViewById(R.id.gr_agreement_webview);
        v.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        // Setting a WebViewClient keeps links opened from the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void updata(View v) {
        // Any type other than TYPE_PRIVACY gets the user agreement title, while the raw type still
        // goes into the page address.
        title.setText(type == TYPE_PRIVACY ? R.string.gr_privacy_agreement_title : R.string.gr_user_agreement_title);
        webView.loadUrl(agreementUrl(type));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        }
    }

    /**
     * Null until initView has run.
     */
    public WebView getWebView() {
        return webView;
    }
}
