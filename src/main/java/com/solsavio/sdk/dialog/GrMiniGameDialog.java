package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;

/**
 * 小游戏弹窗, popped after real-name verification when the server's mini-game info says auto_pop 1.
 * With popTime > 0 it counts down and closes itself after popTime seconds; the close button closes it
 * at once. However it closes, the listener's close() runs once.
 */
public class GrMiniGameDialog extends GrSmallDialog {
    private final int popTime;
    private final MiniGameCloseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleTv;
    private TextView countdownTv;
    private View closeBtn;
    private int left;
    private boolean closed = false;

    public GrMiniGameDialog(Activity activity, int popTime, MiniGameCloseListener listener) {
        super(activity);
        this.popTime = popTime;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_mini_game_dialog, null);
    }

    @Override
    public void initView(View view) {
        titleTv = view.findViewById(R.id.gr_dialog_title_bar);
        view.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        countdownTv = view.findViewById(R.id.gr_mini_game_countdown);
        closeBtn = view.findViewById(R.id.gr_mini_game_close);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        setCancelable(false);
        titleTv.setText(R.string.gr_mini_game_title);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(tick);
                if (!closed) {
                    closed = true;
                    if (listener != null) {
                        listener.close();
                    }
                }
            }
        });
        left = popTime;
        if (left > 0) {
            tick.run();
        } else {
            countdownTv.setVisibility(View.GONE);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                dismiss();
                return;
            }
            countdownTv.setText(getActivity().getString(R.string.gr_mini_game_countdown, left));
            left--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            dismiss();
        }
    }

    public interface MiniGameCloseListener {
        void close();
    }
}
