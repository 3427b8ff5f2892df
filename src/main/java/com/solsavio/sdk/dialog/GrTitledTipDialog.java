package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.sdk.SkinUtils;

/**
 * A small tip of the anti-addiction flow: its own layout under the shared title bar (fixed title, no back button),
 * sized like the other small dialogs. initContent finds the rest of the views.
 */
public abstract class GrTitledTipDialog extends GrSmallDialog {
    private final int layoutRes;
    private final int titleRes;

    protected GrTitledTipDialog(Activity activity, int layoutRes, int titleRes) {
        super(activity);
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base onStart runs first, then the window is sized from the skin's width fraction
        // with the height capped at 90% of the display.
        onStart(SkinUtils.getWindowSize(), 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, null);
    }

    /**
     * Every layout passed in must include the shared title bar ids. The title and left-button
     * changes happen before initContent, so subclasses only look up their own views.
     */
    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.gr_dialog_title_bar)).setText(titleRes);
        view.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        initContent(view);
    }

    protected abstract void initContent(View view);
}
