/*
 * Shows a dialog with a caller-given title, amount text and an image obtained from urlCode, and
 * tells the caller when the user is done. initView looks up the views and registers the dialog as
 * the click listener for the close and complete buttons. updata fills the views. onClick treats
 * both buttons the same way: it calls onComplete and then dismisses.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.utils.ImageUtils;

public class GrInterceptDialog extends GrSmallDialog {

	private ImageView closeBtn;
	private TextView titleText;
	private TextView tvComplete;
	private ImageView ivCode;
	private TextView tvMoney;
	private String title;
	private String urlCode;
	private String payMoney;
	private OnComleteListener listener;

	public GrInterceptDialog(Activity activity, String title, String urlCode, String payMoney, OnComleteListener listener) {
		super(activity);
		this.title = title;
		this.urlCode = urlCode;
		this.payMoney = payMoney;
		this.listener = listener;
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GRR.layout.solsavio_pay_intercept, null);
	}

	@Override
	public void initView(View view) {
		titleText = view.findViewById(GRR.id.solsavio_solsavio_dialog_title_bar_titletext);
		closeBtn = view.findViewById(GRR.id.solsavio_solsavio_dialog_title_bar_button_close);
		closeBtn.setOnClickListener(this);

		ivCode = view.findViewById(GRR.id.solsavio_pay_code_pic);
		tvMoney = view.findViewById(GRR.id.solsavio_pay_code_money);
		tvComplete = view.findViewById(GRR.id.solsavio_pay_code_complete);
		tvComplete.setOnClickListener(this);
	}

	@Override
	public void updata(View view) {
		titleText.setText(title);
		tvMoney.setText(payMoney);

		// The bitmap is whatever ImageUtils.sendImage returns for urlCode, fetched each time
		// updata runs.
		ivCode.setImageBitmap(ImageUtils.sendImage(urlCode));
	}

	@Override
	public void onClick(View v) {
		// Closing and completing are not told apart. The listener is called without a null check,
		// so it must be supplied, and it runs before the dialog is dismissed.
		if (v == closeBtn || v == tvComplete) {
			listener.onComplete();
			dismiss();
		}
	}

	@Override
	public void onStart() {
		// The outside-touch listener is set here, and the base class's two-argument onStart is
		// then given the skin window size and 0.9.
		super.onStart();
		setOnOutSideListener();
		onStart(SkinUtils.getWindowSize(), 0.9);
	}

	/**
	 * onComplete fires once per tap on either close or complete.
	 */
	public interface OnComleteListener {
		void onComplete();
	}

}
