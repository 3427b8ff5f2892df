/*
 * The caller passes in the account. The phone number and SMS code are read from stored values at
 * submit time, not kept in the dialog. A submit sets isChanging and shows a progress dialog, and
 * both callbacks route into setPasswordResult, which ends the progress dialog and clears the flag.
 * Because dismiss always reopens the account login dialog, both success and the back button land
 * there.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

/**
 * 重置密码：忘记密码的短信校验通过后（GrForgetPwdDialog 保存了账号、手机号、验证码），输入新密码两次并提交。
 * 成功或返回都回到账号登录界面；成功时清掉保存的三项。
 */
public class GrSetPwdDialog extends GrSmallDialog implements HttpCallBack {
    /**
     * This request code is passed to LoginService. The callbacks ignore it, since there is only
     * one request.
     */
    private static final int SET_PASSWORD = 22;

    /**
     * The account is shown in the title line and sent with the new password. It is not read from
     * storage.
     */
    private final String account;
    private TextView title;
    private TextView accountTv;
    private ImageView backBtn;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView confirmBtn;
    /**
     * While this is true, onClick drops every click, back included, until the reply arrives.
     */
    private boolean isChanging = false;

    public GrSetPwdDialog(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    public void onStart() {
        onStart(SkinUtils.getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_set_pwd, null);
    }

    @Override
    public void initView(View v) {
        title = v.findViewById(R.id.gr_dialog_title_bar);
        backBtn = v.findViewById(R.id.gr_dialog_title_bar_button_left);
        accountTv = v.findViewById(R.id.gr_setpwd_account);
        newPwdEdit = v.findViewById(R.id.gr_setpwd_new_password);
        confirmPwdEdit = v.findViewById(R.id.gr_setpwd_confirm_password);
        confirmBtn = v.findViewById(R.id.gr_setpwd_confirm);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void updata(View v) {
        title.setText(R.string.gr_setpwd_title);
        accountTv.setText(getContext().getString(R.string.gr_setpwd_account, account));
    }

    @Override
    public void onClick(View v) {
        if (isChanging) {
            return;
        }
        if (v == backBtn) {
            dismiss();
        } else if (v == confirmBtn) {
            String pwd = newPwdEdit.getText().toString().trim();
            String again = confirmPwdEdit.getText().toString().trim();
            // The checks run in this order: empty, under 6 characters, then a mismatch, all after
            // trimming. For example, "abc123" and "abc124" pass the first two checks and stop at
            // the not-same toast.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(R.string.gr_setpwd_new_pwd_not_null);
            } else if (pwd.length() < 6) {
                ToastUtils.toastShow(R.string.gr_setpwd_new_pwd_lower_six);
            } else if (!pwd.equals(again)) {
                ToastUtils.toastShow(R.string.gr_setpwd_pwd_not_same);
            } else {
                isChanging = true;
                DialogHelper.showProgressDialog(getActivity(), R.style.gr_LoginDialog, getContext().getString(R.string.gr_progress_wait));
                // The phone and code come from the stored values that the SMS step saved. This
                // dialog does not check them before sending.
                LoginService.getInstance().setPassword(SET_PASSWORD, account, SPUtil.getString("SOLSAVIO_FORGET_PWD_PHONE"),
                        SPUtil.getString("SOLSAVIO_FORGET_PWD_CODE"), pwd, this);
            }
        }
    }

    private void setPasswordResult(CommenHttpResult result) {
        DialogHelper.hideProgressDialog();
        isChanging = false;
        // A null result comes from onFailure and shows the network error toast. The dialog stays
        // open for a retry.
        if (result == null) {
            ToastUtils.toastShow(R.string.gr_network_error);
        } else if (result.getRet() == 1) {
            ToastUtils.toastShow(R.string.gr_setpwd_success);
            // The three stored values are cleared only on success, so a failed attempt can be
            // retried with the same phone and code.
            SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", "");
            SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", "");
            dismiss();
        } else if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtils.toastShow(result.getMsg());
        }
    }

    @Override
    public void onResponse(int what, Object result) {
        // onResponse expects a CommenHttpResult and casts to it directly.
        setPasswordResult((CommenHttpResult) result);
    }

    @Override
    public void onFailure(int what, String msg) {
        setPasswordResult(null);
    }

    @Override
    public void dismiss() {
        // Every close returns to the account login dialog, whether after success or from the back
        // button.
        super.dismiss();
        GrControlCenter.getInstance().callbackLoginDialog(getActivity());
    }

    @Override
    public void onTouchOutside() {
        if (Util.checkInputMethodVisible(getActivity(), newPwdEdit) || Util.checkInputMethodVisible(getActivity(), confirmPwdEdit)) {
            Util.hideSoftInputForDialogFragment(newPwdEdit, getActivity());
        }
    }
}
