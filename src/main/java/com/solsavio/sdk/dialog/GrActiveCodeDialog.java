/*
 * Collects an activation code and sends it through AddictionService, with this dialog receiving
 * the reply as its own HttpCallBack. A static field holds one instance per activity and dismiss
 * clears it, so the next getInstance builds a fresh dialog. The isChecking flag lets only one
 * request run at a time, and both onResponse and onFailure reset it.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gr.mobile.sdk.R;
import com.gr.sdk.service.AddictionService;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 激活码: shown instead of the optional real-name dialog when the session asks for an activation
 * code (act_code_state 1). The code goes to the server; a refused code shows the server's message
 * and the dialog stays; an accepted one closes it and the session no longer asks. Back and outside
 * taps do not close it.
 */
public class GrActiveCodeDialog extends GrTitledTipDialog implements HttpCallBack {
    private static GrActiveCodeDialog instance;
    private EditText codeEdit;
    private View confirmBtn;
    private boolean isChecking = false;

    private GrActiveCodeDialog(Activity activity) {
        super(activity, R.layout.gr_active_code_dialog, R.string.gr_active_code_title);
    }

    public static GrActiveCodeDialog getInstance(Activity activity) {
        // A new dialog is built when none is held or the held one belongs to a different activity,
        // so one dialog is not reused across activities.
        if (instance == null || instance.getActivity() != activity) {
            instance = new GrActiveCodeDialog(activity);
        }
        return instance;
    }

    @Override
    protected void initContent(View view) {
        codeEdit = view.findViewById(R.id.gr_active_code_edit);
        confirmBtn = view.findViewById(R.id.gr_active_code_confirm);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(R.string.gr_active_code_not_null);
                return;
            }
            // This check comes after the empty test, so an empty field still shows its toast while
            // a request is pending; a second tap with a code sends nothing.
            if (isChecking) {
                return;
            }
            isChecking = true;
            AddictionService.getInstance().activeCode(getActivity(), code, this);
        }
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        // The flag is cleared first so that every reply path, a malformed body included, lets the
        // user submit again.
        isChecking = false;
        JSONObject reply;
        try {
            // A non-String result throws ClassCastException and a non-JSON string throws
            // JSONException; both end in the network-error toast.
            reply = new JSONObject((String) result);
        } catch (Exception e) {
            ToastUtils.toastShow(R.string.gr_network_error);
            return;
        }
        // Only ret 1 counts as accepted. A missing ret reads as 0 and is shown as a refusal with
        // the server's msg, which is empty if absent.
        if (reply.optInt("ret") != 1) {
            ToastUtils.toastShow(reply.optString("msg"));
            return;
        }
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        if (session != null) {
            // With no session, only the success toast and dismiss happen.
            session.setAct_code_state(0);
        }
        ToastUtils.toastShow(R.string.gr_active_code_success);
        dismiss();
    }

    @Override
    public void onFailure(int requestCode, String message) {
        isChecking = false;
        ToastUtils.toastShow(R.string.gr_network_error);
    }

    @Override
    public void dismiss() {
        // The static is cleared before closing so the next getInstance creates a new dialog
        // instead of returning this dismissed one.
        instance = null;
        super.dismiss();
    }
}
