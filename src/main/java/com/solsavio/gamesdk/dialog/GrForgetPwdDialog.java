/*
 * Runs a two-step forgotten-password flow. The get-code button validates the account and phone and
 * asks LoginService to send an SMS code (request 18). The confirm button validates them again,
 * plus the code, and asks for the code to be checked (request 19). Both go through toFindPwd,
 * which shows a progress dialog and sets isChanging. onResponse and onFailure route by request
 * code to the result handlers, which hide the progress and clear the flag. On a successful check
 * the entered values are saved with SPUtil, GrSetPwdDialog is shown, and dismissType 1 stops
 * dismiss from reopening the login dialog or blanking those saved values.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.control.GrControlCenter;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.CheckPhoneUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.lang.ref.WeakReference;

public class GrForgetPwdDialog extends GrSmallDialog implements HttpCallBack {
	private TextView title;
	private ImageView titleIv;
	private EditText accountEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView phoneBtn;
	private TextView confirmBtn;
	private TextView onlineServiceBtn;
	private ImageView backBtn;
	private boolean isChanging = false; // 密码是否正在找回
	private String userAccount, code, phone;
	/**
	 * The countdown writes to the get-code button through this reference, which initView sets; the
	 * timer is only started from that button's click, after initView.
	 */
	private WeakReference<TextView> weakText;
	private int dismissType = 0;// 1 表示已跳转到设置密码界面，关闭时不回到登录界面
	// 设置电话号码发送的状态信息并开始计时60s
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 45,600 ms left shows "45秒后重试".
			weakText.get().setText(millisUntilFinished / 1000 + "秒后重试");
		}

		@Override
		public void onFinish() {
			// Restores the get-code button. findPasswordCodeResult also calls this directly after
			// a network failure, so the button comes back without waiting the full 60 s.
			weakText.get().setEnabled(true);
			// Only skin type 0 swaps the background drawable; other skins keep theirs and only the
			// enabled state and text change.
			if (SkinUtils.getSkinType() == 0) {
				weakText.get().setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
			}
			weakText.get().setText(GrRUtil.string("gr_get_phone_code"));
		}
	};

	public GrForgetPwdDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
		onStart(SkinUtils.getWindowSize(), 0.9).setOnOutSideListener();
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(GrR.style.gr_dialogWindowAnim);
		return inflater.inflate(GrR.layout.gr_forgetpwd, null);
	}

	@Override
	public void initView(View view) {
		title = view.findViewById(GrR.id.gr_dialog_title_bar);
		titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
		onlineServiceBtn = view.findViewById(GrR.id.gr_online_service_forgetpwd);
		// 账号
		accountEdit = view.findViewById(GrR.id.gr_forgetpwd_account_dialog);
		// 注册用的手机号码
		phoneEdit = view.findViewById(GrR.id.gr_forgetpwd_phone_dialog);
		// 手机验证码
		codeEdit = view.findViewById(GrR.id.gr_code_forgetpwd_dialog);

		accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		phoneEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		codeEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// 返回按钮
		backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
		// 获取手机验证码按钮
		phoneBtn = view.findViewById(GrR.id.gr_getcode_forgetpwd_dialog);
		// 确定按钮
		confirmBtn = view.findViewById(GrR.id.gr_account_forgetpwd_log_dialog);

		onlineServiceBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		// With the default outside-touch close turned off, onTouchOutside below decides between
		// hiding the keyboard and closing.
		setCanceledOnTouchOutside(false);
		weakText = new WeakReference<>(phoneBtn);
	}

	@Override
	public void updata(View view) {
		title.setText(GrRUtil.string("gr_forget_pwd_title"));
		titleIv.setImageResource(GrRUtil.drawable("gr_forget_pwd_title"));
	}

	@Override
	public void onClick(View v) {
		// These checks are separate ifs rather than else-ifs, but v is a single view, so at most
		// one branch runs.
		if (v == onlineServiceBtn) {
			getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
		}
		if (v == backBtn) {
			dismiss();
		}
		if (v == phoneBtn) {
			phone = phoneEdit.getText().toString().trim();
			userAccount = accountEdit.getText().toString().trim();
			// Validation stops at the first failure, in this order: empty account, account shorter
			// than 6 or longer than 18, empty phone, bad phone format. An account "abc12" (5
			// chars) shows only the too-short toast.
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
			} else if (userAccount.length() < 6) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
			} else if (userAccount.length() > 18) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
			} else {
				if (!CheckPhoneUtils.isPhoneLegal(phone)) {
					ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
				} else {
					// The button is disabled and the countdown started before the request goes
					// out, so a second tap cannot send another code. findPasswordCodeResult gives
					// the button back if sending fails.
					if (SkinUtils.getSkinType() == 0) {
						phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_press));
					}
					timer.start();
					phoneBtn.setEnabled(false);
					// 发送短信验证码到相应注册手机
					toFindPwd(userAccount, phone, "", 1);
				}
			}
		}
		if (v == confirmBtn) {
			// The behaviour upload happens on every confirm tap, before and regardless of
			// validation.
			BaseApi.getInstance().uploadSDKBehavior(12);
			// All three fields are re-read here, so edits made after requesting the code are what
			// get checked.
			code = codeEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			userAccount = accountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_not_null"));
			} else if (userAccount.length() < 6) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_lower_six"));
			} else if (userAccount.length() > 18) {
				ToastUtils.toastShow(GrRUtil.string("gr_username_bigger_eighteen"));
			} else if (TextUtils.isEmpty(phone)) {
				ToastUtils.toastShow(GrRUtil.string("gr_phone_not_null"));
			} else {
				if (!CheckPhoneUtils.isPhoneLegal(phone)) {
					ToastUtils.toastShow(GrRUtil.string("gr_phone_format_error"));
				} else {
					// The code is only checked for being non-empty; its correctness is decided by
					// the server in request 19.
					if (TextUtils.isEmpty(code)) {
						ToastUtils.toastShow(GrRUtil.string("gr_code_not_null"));
					} else {
						toFindPwd(userAccount, phone, code, 2);
					}
				}
			}
		}
	}

	// 忘记密码实现逻辑
	private void toFindPwd(String username, String phone, String code, int forget_pwd) {
		// While a request is pending, further calls are dropped without a toast; only the two
		// result handlers clear isChanging.
		if (isChanging) {
			return;
		}
		isChanging = true;
		DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, getContext().getString(GrR.string.gr_progress_wait));
		// 1 sends the SMS code under request code 18, and any other value checks the code under
		// 19. These numbers must match the switches in onResponse and onFailure.
		if (forget_pwd == 1) {
			LoginService.getInstance().findPasswordCode(18, username, phone, this);
		} else {
			LoginService.getInstance().findPasswordCodeCheck(19, username, phone, code, this);
		}
	}

	@Override
	public void dismiss() {
		// Every close clears the fields and stops the countdown, whatever caused it.
		accountEdit.setText("");
		phoneEdit.setText("");
		codeEdit.setText("");
		if (timer != null) {
			timer.cancel();
		}
		// With dismissType 0 (back button, outside touch, message -983, dialog detached early),
		// the login dialog is shown again and the three saved values are blanked.
		if (dismissType != 1) {
			GrControlCenter.getInstance().callbackLoginDialog(getActivity());
			SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", "");
			SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", "");
			SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", "");
		}
		super.dismiss();
	}

	// 找回密码短信验证码发送后的回调信息
	private void findPasswordCodeResult(CommenHttpResult result) {
		DialogHelper.hideProgressDialog();
		isChanging = false;
		// A null result comes only from onFailure.
		if (result == null) {
			ToastUtils.toastShow(GrR.string.gr_network_error);
			// No code was sent: the button is given back at once, as onFinish does.
			timer.cancel();
			timer.onFinish();
		} else {
			// On ret 1 the countdown keeps running. Any other ret cancels it and restores the
			// button as onFinish would, then shows the server message if there is one.
			if (result.getRet() == 1) {
				ToastUtils.toastShow(GrRUtil.string("gr_sended_phone_code"));
			} else {
				timer.cancel();
				phoneBtn.setEnabled(true);
				if (SkinUtils.getSkinType() == 0) {
					phoneBtn.setBackground(getDrawable(GrR.drawable.gr_btn_code_nom));
				}
				phoneBtn.setText(GrRUtil.string("gr_get_phone_code"));
				if (!TextUtils.isEmpty(result.getMsg())) {
					ToastUtils.toastShow(result.getMsg());
				}
			}
		}
	}

	// 找回密码短信验证码校验后的回调信息
	private void findPasswordCodeCheckResult(CommenHttpResult result) {
		DialogHelper.hideProgressDialog();
		isChanging = false;
		// A failed check has no button state to restore, so only the network-error toast is shown.
		if (result == null) {
			ToastUtils.toastShow(GrR.string.gr_network_error);
		} else {
			if (result.getRet() == 1) {
				ToastUtils.toastShow(GrRUtil.string("gr_verify_code_success"));
				// 需要把已填参数账号保存到本地
				SPUtil.share("SOLSAVIO_FORGET_PWD_ACCOUNT", userAccount);
				SPUtil.share("SOLSAVIO_FORGET_PWD_PHONE", phone);
				SPUtil.share("SOLSAVIO_FORGET_PWD_CODE", code);
				// 跳转到重置密码页面
				new GrSetPwdDialog(getActivity(), userAccount).show();
				// dismissType must be set before dismiss(), or dismiss would reopen the login
				// dialog and blank the values just saved.
				dismissType = 1;
				dismiss();
			} else if (!TextUtils.isEmpty(result.getMsg())) {
				ToastUtils.toastShow(result.getMsg());
			}
		}
	}

	@Override
	public void onResponse(int requestCode, Object result) {
		// Results are cast to CommenHttpResult, and unknown request codes are ignored.
		switch (requestCode) {
		case 18: // 找回密码
			findPasswordCodeResult((CommenHttpResult) result);
			break;
		case 19: // 找回密码短信校验
			findPasswordCodeCheckResult((CommenHttpResult) result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, String msg) {
		// The failure message is not shown; passing null makes the handler show its generic
		// network-error toast.
		switch (requestCode) {
		case 18: // 找回密码
			findPasswordCodeResult(null);
			break;
		case 19: // 找回密码验证码校验
			findPasswordCodeCheckResult(null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onTouchOutside() {
		// If the keyboard is open for any of the three fields, the first outside touch only hides
		// it, and a later touch closes the dialog.
		boolean isOpen = Util.checkInputMethodVisible(getActivity(), accountEdit) || Util.checkInputMethodVisible(getActivity(), phoneEdit) || Util.checkInputMethodVisible(getActivity(), codeEdit);
		LogUtil.i("isOpen : " + isOpen);
		if (isOpen) {
			Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
		} else {
			dismiss();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Cancelling here stops onTick from running on after the window is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void handleMessage(@NonNull UiMessageUtils.UiMessage msg) {
		// A UI message with id -983 closes the dialog through dismiss, so it gets the same cleanup
		// as the back button.
		if (msg.getId() == -983) {
			dismiss();
		}
	}

}
