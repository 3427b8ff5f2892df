package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The one shared progress dialog (layout solsavio_loading_dialog_view: LoadingDots and
 * the text solsavio_loading_text). hideProgressDialog is a no-op when nothing shows.
 */
public class DialogHelper {
    /**
     * Only read and written inside runOnMainThread, so all access is on the main thread and needs
     * no lock.
     */
    private static Dialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, 0, msg);
    }

    /** style 0 = the loading theme solsavio_loading_dialog. */
    public static void showProgressDialog(final Context context, final int style, final String msg) {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The previous dialog is dismissed first, so at most one shows, even when the new
                // one is then not shown.
                dismissCurrent();
                // A finishing activity cannot host a new window, so nothing is shown.
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                String pkg = context.getPackageName();
                // A nonzero style is taken as a theme resource id as is.
                int theme = style != 0 ? style
                        : context.getResources().getIdentifier("solsavio_loading_dialog", "style", pkg);
                Dialog dialog = new Dialog(context, theme);
                View view = View.inflate(context,
                        context.getResources().getIdentifier("solsavio_loading_dialog_view", "layout", pkg), null);
                TextView text = view.findViewById(
                        context.getResources().getIdentifier("solsavio_loading_text", "id", pkg));
                if (text != null) {
                    text.setText(msg);
                    // Without a message only the dots are shown.
                    text.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
                }
                dialog.setContentView(view);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                    // Stored only after show succeeds, so a failed show leaves nothing to dismiss.
                    progressDialog = dialog;
                } catch (Exception e) {
                    LogUtil.e("progress dialog not shown: " + e);
                }
            }
        });
    }

    public static void hideProgressDialog() {
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissCurrent();
            }
        });
    }

    private static void dismissCurrent() {
        Dialog dialog = progressDialog;
        // Cleared before dismissing, so a failing dismiss still forgets the dialog.
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("progress dialog not dismissed: " + e);
            }
        }
    }
}
