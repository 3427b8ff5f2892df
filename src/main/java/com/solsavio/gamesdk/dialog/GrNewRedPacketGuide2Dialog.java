/*
 * Shows a non-cancelable guide dialog with a five-minute countdown and two image buttons. updata
 * starts a CountDownTimer that rewrites the remaining time each second. Expiry, or a tap on either
 * button, invokes the caller's OnCountDownCallBack.onFinish and closes the dialog, and dismiss
 * cancels the timer so it cannot fire after closing.
 */
package com.solsavio.gamesdk.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;

public class GrNewRedPacketGuide2Dialog extends GrNewRedPacketGuideCustomDialog{

    private TextView tvCountDown;
    private ImageView ivGet,ivClose;

    private OnCountDownCallBack onCountDownCallBack;

    public GrNewRedPacketGuide2Dialog(Activity activity,OnCountDownCallBack onCountDownCallBack) {
        super(activity);
        this.onCountDownCallBack = onCountDownCallBack;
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
        // timer is only set once updata runs, hence the null check. The window is closed only
        // while the activity is not destroyed.
        if (timer != null){
            timer.cancel();
        }
        if (!getActivity().isDestroyed()){
            Log.d("dayang","!isDestroyed");
            onDismiss();
        }
    }



    @SuppressLint({ "SetJavaScriptEnabled","InlinedApi" })
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        return inflater.inflate(GRR.layout.solsavio_red_packet_guide2, null);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void initView(View view) {
        tvCountDown = view.findViewById(GRR.id.gr_red_packet_guide2_time);
        ivGet = view.findViewById(GRR.id.gr_red_packet_guide2_get);
        ivClose = view.findViewById(GRR.id.gr_red_packet_guide2_close);

        ivGet.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        startShakeByPropertyAnim(ivGet);

        this.setCanceledOnTouchOutside(false);
        // Back presses and outside taps are disabled, so closing goes through the buttons or the
        // timer.
        this.setCancelable(false);
    }

    @Override
    public void updata(View view) {
        getCountDownTime();

    }

    @Override
    public void onClick(View v) {
        // Both buttons behave the same: the callback runs first and then the dialog closes,
        // whereas expiry closes first and then calls back.
        if (v == ivGet || v == ivClose){
            if (onCountDownCallBack != null){
                onCountDownCallBack.onFinish();
            }
            dismiss();
        }
    }


    private CountDownTimer timer;

    private void getCountDownTime() {
        // Runs 300000 ms in total, ticking every 1000 ms, so the day and hour parts come out 0.
        // Example: 299000 gives 0 hours, 4 minutes and 59 seconds, shown as 0:4:59; fields are not
        // zero-padded, so 245000 shows 0:4:5.
        timer = new CountDownTimer(1000 * 60 * 5, 1000) {
            @Override
            public void onTick(long time) {
                long day = time / (1000 * 60 * 60 * 24); //单位天
                time -= day * (1000 * 60 * 60 * 24);
                long hour = time / (1000 * 60 * 60); //单位时
                time -= hour * (1000 * 60 * 60);
                long minutes = time / (1000 * 60);//单位分
                time -= minutes * (1000 * 60);
                long seconds = time / (1000);//单位秒
                tvCountDown.setText(String.format("%d:%d:%d后红包失效", hour, minutes, seconds));
            }

            @Override
            public void onFinish() {
                dismiss();
                if (onCountDownCallBack != null){
                    onCountDownCallBack.onFinish();
                }
            }
        };
        timer.start();
    }


    /**
     * Notified when the countdown ends or when either button is tapped.
     */
    public interface OnCountDownCallBack{
        void onFinish();
    }

    /**
     * Pulses the view's scale from 1 to 1.1 and back over 800 ms, repeating without end.
     */
    private void startShakeByPropertyAnim(View view) {
        if (view == null) return;
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("ScaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("ScaleY", 1f, 1.1f, 1f));
        scaleAnim.setDuration(800);
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        scaleAnim.start();
    }

}
