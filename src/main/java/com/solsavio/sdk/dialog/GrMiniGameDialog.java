/*
 * Drives a one-second countdown on the main looper. tick shows the remaining seconds, decrements
 * left and reschedules itself until left reaches 0, then dismisses. The dismiss listener set in
 * updata stops pending ticks and, guarded by closed, calls the listener once, so the countdown end
 * and the close button share one exit path.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;

/**
 * 小游戏弹窗, popped after real-name verification when the server's mini-game info says auto_pop 1.
 * With popTime > 0 it counts down and closes itself after popTime seconds; the close button closes it
 * at once. However it closes, the listener's close() runs once.
 */
public class GrMiniGameDialog extends GrTitledTipDialog {
    private final int popTime;
    private final MiniGameCloseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView countdownTv;
    private View closeBtn;
    private int left;
    private boolean closed = false;

    public GrMiniGameDialog(Activity activity, int popTime, MiniGameCloseListener listener) {
        super(activity, R.layout.gr_mini_game_dialog, R.string.gr_mini_game_title);
        this.popTime = popTime;
        this.listener = listener;
    }

    @Override
    protected void initContent(View view) {
        countdownTv = view.findViewById(R.id.gr_mini_game_countdown);
        closeBtn = view.findViewById(R.id.gr_mini_game_close);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending tick stops the countdown from calling dismiss or touching
                // views after the dialog is gone.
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
            // The first tick runs at once. Example: popTime 3 shows 3, 2, 1 at 0s, 1s and 2s, and
            // the dialog dismisses at 3s.
            tick.run();
        } else {
            // With popTime 0 or negative the countdown is hidden, and only the close button ends
            // the dialog.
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
            // The text is set before left is decremented, so the number shown is the seconds still
            // remaining.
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
