/*
 * The code button checks the phone, locks itself, starts a 60-second countdown and requests an
 * SMS. sendCodeResult unlocks it again if the send fails. The login button checks the form, sets
 * isLogining and calls smsLogin. smsLoginResult reads the JSON reply and, if ret is 1, starts a
 * second login through GrLoginControl with the returned u and p. Every outcome of either step ends
 * in loginFinished. dismissType decides whether closing the dialog sends the cancel message -1.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gr.mobile.sdk.R;
import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.gamesdk.control.GrLoginControl;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.dialog.GrBindPhoneGiftTipsDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import org.json.JSONObject;

/**
 * 验证码登录：手机号 + 短信验证码。没有历史账号时的第一个登录界面；服务器为新手机号建号，所以它也是手机注册。
 * 成功：保存会话，发送 -995；关闭按钮：发送 -1（取消登录）。
 */
public class GrSmsLoginDialog extends GrSmallDialog implements HttpCallBack {
    /**
     * These request codes tell onResponse and onFailure which handler to call.
     */
    private static final int SEND_CODE = 14;
    private static final int SMS_LOGIN = 15;

    private TextView title;
    private ImageView closeBtn;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeBtn;
    private TextView loginBtn;
    private TextView accountLoginBtn;
    private CheckBox agreementCb;
    private TextView agreementTv;
    /**
     * Set when the login request goes out and cleared in loginFinished. While it is true, onClick
     * ignores every button.
     */
    private boolean isLogining = false;
    /** 1 = 已登录或转到其他登录界面，关闭时不算取消 */
    private int dismissType = 0;
    /**
     * This is the number the last code was requested for. The login reads the phone field again,
     * so it may send a different number.
     */
    private String phone;

    /**
     * Counts down from 60000 ms, ticking every 1000 ms, while the code button stays disabled. It
     * is cancelled early on a failed send or on dismiss.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 45300 ms left shows "45秒后重试".
            codeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }
    };

    public GrSmsLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        onStart(SkinUtils.getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gr_sms_login, null);
    }

    @Override
    public void initView(View v) {
        title = v.findViewById(R.id.gr_dialog_title_bar);
        closeBtn = v.findViewById(R.id.gr_dialog_title_bar_button_right);
        phoneEdit = v.findViewById(R.id.gr_register_phone_dialog);
        codeEdit = v.findViewById(R.id.gr_code_register_dialog);
        codeBtn = v.findViewById(R.id.gr_getcode_register_dialog);
        loginBtn = v.findViewById(R.id.gr_sms_login_log);
        accountLoginBtn = v.findViewById(R.id.solsavio_account_password_login);
        agreementCb = v.findViewById(R.id.gr_cbox_register_agreement);
        agreementTv = v.findViewById(R.id.gr_tv_register_agreement);
        // The back button is hidden, so leaving happens only through close, which cancels, or
        // through the switch to account login.
        v.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        GrRegisterAgreementDialog.linkAgreementText(getActivity(), agreementTv);
    }

    @Override
    public void updata(View v) {
        title.setText(R.string.gr_sms_login_title);
        if (SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE")) {
            agreementCb.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (isLogining) {
            return;
        }
        if (v == closeBtn) {
            dismiss();
        } else if (v == accountLoginBtn) {
            // dismissType is set before dismiss so that switching to account login is not reported
            // as a cancel. The login dialog is requested before this one closes.
            dismissType = 1;
            GrControlCenter.getInstance().callbackLoginDialog(getActivity());
            dismiss();
        } else if (v == codeBtn) {
            // Requesting a code does not need the agreement box. Only the login button checks it.
            phone = phoneEdit.getText().toString().trim();
            if (checkPhone(phone)) {
                // The button is locked and the timer started before the reply arrives.
                // sendCodeResult undoes both if the send fails.
                codeBtn.setEnabled(false);
                if (SkinUtils.getSkinType() == 0) {
                    codeBtn.setBackground(getDrawable(R.drawable.gr_btn_code_press));
                }
                timer.start();
                LoginService.getInstance().sendSmsCode(SEND_CODE, phone, this);
            }
        } else if (v == loginBtn) {
            // Behavior 9 is uploaded on every tap of the login button, before any check.
            BaseApi.getInstance().uploadSDKBehavior(9);
            if (!agreementCb.isChecked()) {
                ToastUtils.toastShow(getContext(), R.string.solsavio_user_agreement_right);
                return;
            }
            String loginPhone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (!checkPhone(loginPhone)) {
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(R.string.gr_code_not_null);
                return;
            }
            isLogining = true;
            DialogHelper.showProgressDialog(getActivity(), R.style.gr_LoginDialog,
                    getContext().getString(R.string.gr_progress_wait));
            LoginService.getInstance().smsLogin(getActivity(), SMS_LOGIN, loginPhone, code, this);
        }
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(R.string.gr_phone_not_null);
            return false;
        }
        if (!CheckPhoneUtils.isPhoneLegal(phone)) {
            ToastUtils.toastShow(R.string.gr_phone_format_error);
            return false;
        }
        return true;
    }

    private void resetCodeButton() {
        codeBtn.setEnabled(true);
        if (SkinUtils.getSkinType() == 0) {
            codeBtn.setBackground(getDrawable(R.drawable.gr_btn_code_nom));
        }
        codeBtn.setText(R.string.gr_get_phone_code);
    }

    private void sendCodeResult(CommenHttpResult result) {
        // On success the countdown keeps running, so the button stays locked until onFinish.
        if (result != null && result.getRet() == 1) {
            ToastUtils.toastShow(R.string.gr_sended_phone_code);
            return;
        }
        // On failure the countdown stops and the button resets at once so the user can retry.
        timer.cancel();
        resetCodeButton();
        if (result == null) {
            ToastUtils.toastShow(R.string.gr_network_error);
        } else if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtils.toastShow(result.getMsg());
        }
    }

    /** 验证码校验结果 {ret, msg, u, p}（原始 JSON 文本）；通过后用该手机号的账号登录。null = 网络错误 */
    private void smsLoginResult(String body) {
        JSONObject jo = null;
        try {
            jo = body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null body, unparsable text or a ret other than 1 goes to loginFinished with -1. For
        // example, {"ret":0} has no msg, so optString returns "" and the user sees the network
        // error toast.
        if (jo == null || jo.optInt("ret") != 1) {
            loginFinished(-1, jo == null ? null : jo.optString("msg"));
            return;
        }
        // This is the second step. It logs in with the account and password the server returned,
        // and passes 11 through as given.
        GrLoginControl.getInstance().startLogin(getActivity(), 11, jo.optString("u"), jo.optString("p"), new HttpCallBack() {
            @Override
            public void onResponse(int what, Object result) {
                // The callback result is cast to Integer and taken as the login result code, where
                // -995 means success.
                loginFinished((Integer) result, null);
            }

            @Override
            public void onFailure(int what, String msg) {
                // A failed second step becomes -999, which loginFinished shows as a network error.
                loginFinished(-999, null);
            }
        });
    }

    private void loginFinished(int resultCode, String msg) {
        // Both steps end here, so the progress dialog is hidden and the lock is cleared on every
        // outcome.
        DialogHelper.hideProgressDialog();
        isLogining = false;
        // On success dismissType is set before dismiss, so no -1 is sent. The bind-phone gift tip
        // is shown only when the stored rule flag is on and the session's bindPhone is not "1".
        // The message -995 is sent last.
        if (resultCode == -995) {
            LoginReturn lr = GrBaseInfo.getInstance().getSessionObj();
            dismissType = 1;
            dismiss();
            if (SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE") && !"1".equals(lr.getBindPhone())) {
                GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
            }
            UiMessageUtils.getInstance().send(-995);
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toastShow(msg);
        } else if (resultCode == -1 || resultCode == -999) {
            ToastUtils.toastShow(R.string.gr_network_error);
        } else {
            // Any other code shows the session's message if there is one. Otherwise it shows the
            // code, for example "<error code text> : -3".
            LoginReturn lr = GrBaseInfo.getInstance().getSessionObj();
            ToastUtils.toastShow(lr != null && !TextUtils.isEmpty(lr.getMsg()) ? lr.getMsg()
                    : getContext().getString(R.string.solsavio_error_code) + " : " + resultCode);
        }
    }

    @Override
    public void onResponse(int what, Object result) {
        if (what == SEND_CODE) {
            sendCodeResult((CommenHttpResult) result);
        } else if (what == SMS_LOGIN) {
            smsLoginResult(result == null ? null : result.toString());
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        if (what == SEND_CODE) {
            sendCodeResult(null);
        } else if (what == SMS_LOGIN) {
            smsLoginResult(null);
        }
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first so that no tick or finish touches the button after the
        // dialog closes.
        timer.cancel();
        super.dismiss();
        // Behavior 4 is uploaded on every close, and show uploads behavior 3.
        BaseApi.getInstance().uploadSDKBehavior(4);
        // Only the close button leaves dismissType at 0. Success and the switch to account login
        // both set it to 1.
        if (dismissType != 1) {
            // 关闭验证码登录 = 取消登录
            UiMessageUtils.getInstance().send(-1);
        }
    }

    @Override
    public void onTouchOutside() {
        // Taps outside the dialog only hide a keyboard shown for either field. The dialog is not
        // closed.
        if (Util.checkInputMethodVisible(getActivity(), phoneEdit) || Util.checkInputMethodVisible(getActivity(), codeEdit)) {
            Util.hideSoftInputForDialogFragment(phoneEdit, getActivity());
        }
    }

    @Override
    public void show() {
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(3);
    }
}
