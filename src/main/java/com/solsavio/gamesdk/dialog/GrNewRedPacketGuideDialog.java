/*
 * Shows a non-cancelable guide screen with a background image and a pulsing button image, each
 * loaded from a URL with a bundled drawable as fallback. Tapping the button closes this guide and
 * opens GrNewRedPacketDialog with the session's H5 address, then clears the float view's notice
 * and starts its dormancy. The close button only closes the guide.
 */
package com.solsavio.gamesdk.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrSDK;

public class GrNewRedPacketGuideDialog extends GrNewRedPacketGuideCustomDialog{

    private ImageView ivBg, ivShow, ivClose;

    /**
     * Image addresses for the background and the button; empty values make showImg load the
     * bundled drawables instead.
     */
    private String bgUrl,btUrl;

    public GrNewRedPacketGuideDialog(Activity activity, String bgUrl,String btUrl) {
        super(activity);

        this.bgUrl = bgUrl;
        this.btUrl = btUrl;
    }


    @Override
    public void onStart() {
        onStart(1.0,1.0);
    }

    @Override
    public void show() {
        onShow();
    }

    @Override
    public void dismiss() {
        onDismiss();
    }


    @SuppressLint({ "SetJavaScriptEnabled","InlinedApi" })
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        return inflater.inflate(GRR.layout.solsavio_red_packet_guide, null);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void initView(View view) {
        ivBg = view.findViewById(GRR.id.gr_red_packet_guide_bg);
        ivShow = view.findViewById(GRR.id.gr_red_packet_guide_bt);
        ivClose = view.findViewById(GRR.id.gr_red_packet_guide_close);

        ivShow.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        showImg(ivBg,GRR.drawable.solsavio_red_paket_guide_bg,bgUrl);
        showImg(ivShow,GRR.drawable.solsavio_red_paket_guide_bt,btUrl);

        startShakeByPropertyAnim(ivShow);

        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }


    /**
     * Loads through Glide with the SDK context. An empty url loads defaultRes directly, and a
     * failed url load also falls back to defaultRes through error. When the SDK context is null
     * nothing is loaded, leaving whatever the layout provides.
     */
    private void showImg(ImageView iv,int defaultRes,String url){
        if (GrSDK.getInstance().getContext() != null){
            RequestOptions options = new RequestOptions()
                    .error(defaultRes);
            Glide.with(GrSDK.getInstance().getContext())
                    .load(TextUtils.isEmpty(url) ? defaultRes : url)
                    .apply(options)
                    .into(iv);
        }
    }

    @Override
    public void updata(View view) {

    }

    @Override
    public void onClick(View v) {
        if (v == ivShow){
            // This guide closes before the red-packet dialog opens; the float view's notice is
            // cleared and its dormancy started only after the new dialog is shown.
            dismiss();
            GrNewRedPacketDialog redPacketDialog = new GrNewRedPacketDialog(getActivity(), GrBaseInfo.getInstance().getSessionObj().getH5_sdk_url());
            redPacketDialog.show();
            GrRPFloatView.getInstance().setHasNotice(false);
            GrRPFloatView.getInstance().startRedPacketDormancy();
        }else if (v == ivClose){
            dismiss();
        }
    }


    //缩放动画
    private void startShakeByPropertyAnim(View view) {
        if (view == null) return;
        // Same pulse as in the second guide: scale goes from 1 to 1.1 and back in 800 ms,
        // repeating without end.
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("ScaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("ScaleY", 1f, 1.1f, 1f));
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        scaleAnim.start();
    }


}
