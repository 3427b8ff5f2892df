/*
 * Onclick checks the form, sets isRegistering and shows a progress dialog, then calls
 * LoginService. Both onResponse and onFailure route into registerResult, which ends the progress
 * dialog and clears the flag before it reads the JSON reply. On success it sets dismissType to 1
 * before it dismisses, so dismiss does not reopen the account login dialog. It then hands the new
 * account to GrControlCenter for the automatic login.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * 账号注册（账号 + 密码）与快速注册（type 1：服务器生成账号和密码）。注册成功后发送 -991（RegisterBean），
 * 再用新账号自动登录（GrControlCenter.registerSuccess，结果为 UI 消息 -995）。返回键回到账号登录界面。
 */
public class GrRegisterDialog extends GrSmallDialog implements HttpCallBack {
    /**
     * Any other type value, including the 0 that the one-argument constructor passes, gives the
     * account and password form.
     */
    public static final int TYPE_QUICK = 1;
    /**
     * These request codes are passed to LoginService. The callbacks ignore them, because both
     * requests end in registerResult.
     */
    private static final int REGISTER = 16;
    private static final int QUICK_REGISTER = 17;

    private final int type;
    private TextView title;
    private ImageView backBtn;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView registerBtn;
    private CheckBox agreementCb;
    private TextView agreementTv;
    /**
     * Set by startRegister and cleared by registerResult. While it is true, onClick drops every
     * click, back included, so a second request cannot start and the back button cannot close the
     * dialog mid-request.
     */
    private boolean isRegistering = false;
    /** 1 = 注册成功，关闭时不回到登录界面 */
    private int dismissType = 0;
    /**
     * These are filled only on the account and password path. The quick path never reads them.
     */
    private String account, password;

    public GrRegisterDialog(Activity activity) {
        this(activity, 0);
    }

    public GrRegisterDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public void onStart() {
        onStart(SkinUtils.getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_register, null);
    }

    @Override
    public void initView(View v) {
        title = v.findViewById(R.id.gr_dialog_title_bar);
        backBtn = v.findViewById(R.id.gr_dialog_title_bar_button_left);
        accountEdit = v.findViewById(R.id.gr_account_register_account_dialog);
        passwordEdit = v.findViewById(R.id.gr_account_register_password_dialog);
        registerBtn = v.findViewById(R.id.gr_account_register_log_dialog);
        agreementCb = v.findViewById(R.id.gr_cbox_register_agreement);
        agreementTv = v.findViewById(R.id.gr_tv_register_agreement);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        GrRegisterAgreementDialog.linkAgreementText(getActivity(), agreementTv);
    }

    @Override
    public void updata(View v) {
        // In quick mode both fields are disabled, because the server generates the account and
        // password. registerResult later writes them into the fields.
        if (type == TYPE_QUICK) {
            title.setText(R.string.gr_quick_register_title);
            accountEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
            accountEdit.setHint(R.string.gr_quick_register_hint);
            passwordEdit.setHint(R.string.gr_quick_register_hint);
        } else {
            title.setText(R.string.gr_register_title);
        }
        // When the stored flag is true, the box starts unchecked. The register button then refuses
        // to submit until the user ticks it.
        if (SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE")) {
            agreementCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (isRegistering) {
            return;
        }
        if (v == backBtn) {
            dismiss();
        } else if (v == registerBtn) {
            if (Util.isFastDoubleClick()) {
                return;
            }
            if (!agreementCb.isChecked()) {
                ToastUtils.toastShow(getContext(), R.string.solsavio_user_agreement_right);
                return;
            }
            // The quick path skips every field check and sends no account or password.
            if (type == TYPE_QUICK) {
                startRegister();
                LoginService.getInstance().quickRegister(QUICK_REGISTER, this);
                return;
            }
            account = accountEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // The checks run in this order: account empty, under 6 characters, over 18 characters,
            // then password under 6, all after trimming. For example, "  abc12 " trims to 5
            // characters and shows the too-short account toast. An empty password also fails the
            // length check.
            if (TextUtils.isEmpty(account)) {
                ToastUtils.toastShow(R.string.gr_username_not_null);
            } else if (account.length() < 6) {
                ToastUtils.toastShow(R.string.gr_username_lower_six);
            } else if (account.length() > 18) {
                ToastUtils.toastShow(R.string.gr_username_bigger_eighteen);
            } else if (password.length() < 6) {
                ToastUtils.toastShow(R.string.solsavio_password_null);
            } else {
                startRegister();
                LoginService.getInstance().register(REGISTER, account, password, this);
            }
        }
    }

    private void startRegister() {
        // The flag is raised before the request is sent, so a tap while the reply is pending is
        // ignored.
        isRegistering = true;
        DialogHelper.showProgressDialog(getActivity(), R.style.gr_LoginDialog,
                getContext().getString(R.string.gr_is_registering));
    }

    /** 注册结果 {ret, msg, u, p}（原始 JSON 文本）；null = 网络错误 */
    private void registerResult(String body) {
        // The progress dialog is hidden and the flag cleared first, so every outcome, including a
        // network failure, unlocks the form.
        DialogHelper.hideProgressDialog();
        isRegistering = false;
        JSONObject jo = null;
        try {
            // A null body and unparsable text both leave jo null, and both show the network error
            // toast.
            jo = body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jo == null) {
            ToastUtils.toastShow(R.string.gr_network_error);
            return;
        }
        // Any ret other than 1 is a failure, including a missing ret, which optInt reads as 0. A
        // non-empty msg is shown as is. Otherwise the code is shown, for example "<error code
        // text> : 0".
        if (jo.optInt("ret") != 1) {
            String msg = jo.optString("msg");
            ToastUtils.toastShow(!TextUtils.isEmpty(msg) ? msg
                    : getContext().getString(R.string.solsavio_error_code) + " : " + jo.optInt("ret"));
            return;
        }
        RegisterBean bean = new RegisterBean();
        bean.setU(jo.optString("u"));
        bean.setP(jo.optString("p"));
        accountEdit.setText(bean.getU());
        passwordEdit.setText(bean.getP());
        ToastUtils.toastShow(getContext().getString(R.string.gr_register_success_account, bean.getU(), bean.getP()));
        // 注册上报要在登录消息之前收到账号名（SolsavioSDK -991 → registerUp）
        UiMessageUtils.getInstance().send(-991, bean);
        // Setting this before dismiss stops dismiss from reopening the login dialog. The login
        // then starts through registerSuccess with the new account.
        dismissType = 1;
        dismiss();
        GrControlCenter.getInstance().registerSuccess(getActivity(), bean.getU(), bean.getP(), type == TYPE_QUICK);
    }

    @Override
    public void onResponse(int what, Object result) {
        // The result is passed on as text through toString, and a null result counts as a network
        // error.
        registerResult(result == null ? null : result.toString());
    }

    @Override
    public void onFailure(int what, String msg) {
        // Every failure is treated as a network error, whatever message it carries.
        registerResult(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any close other than a successful registration, such as the back button, returns the
        // user to the account login dialog.
        if (dismissType != 1) {
            GrControlCenter.getInstance().callbackLoginDialog(getActivity());
        }
    }

    @Override
    public void onTouchOutside() {
        // Taps outside the dialog only hide the soft keyboard when it is showing for either field.
        // They do not close the dialog, because setCanceledOnTouchOutside is false.
        if (Util.checkInputMethodVisible(getActivity(), accountEdit) || Util.checkInputMethodVisible(getActivity(), passwordEdit)) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        }
    }
}
