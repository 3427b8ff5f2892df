package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the SDK dialogs. onCreate builds the content in three steps: bindLayout gives the root
 * view, initView finds the views and sets the listeners, updata fills them.
 */
public abstract class GrDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    public GrDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // getActivity returns this same activity, and the singleton getInstance methods compare
        // against it to decide whether to rebuild.
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views exist only after setContentView, and initView must find them
        // before updata fills them. This runs once per create, not on every show.
        View root = bindLayout(getLayoutInflater(), savedInstanceState);
        setContentView(root);
        initView(root);
        updata(root);
    }

    public abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void updata(View view);

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
    }
}
