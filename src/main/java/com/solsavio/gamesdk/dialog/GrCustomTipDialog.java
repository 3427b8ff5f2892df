/*
 * Shows a dialog with a caller-supplied message and two caller-labelled buttons, and reports which
 * button was pressed through Callback. The constructor only stores the texts and the callback.
 * updata fills the views and wires both buttons, and onStart sizes the window from the screen.
 * Each button dismisses the dialog before calling its callback method, and a null callback simply
 * closes it.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrSmallDialog;

public class GrCustomTipDialog extends GrSmallDialog {
	private String msg;
	private String confirmText;
	private String cancelText;

	private Callback callback;

	public GrCustomTipDialog(Activity activity, String msg, String confirmText, String cancelText, Callback callback) {
		super(activity, GrR.style.gr_LoginDialog_red);
		this.msg = msg;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.callback = callback;
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GRR.layout.solsavio_custom_tip_dialog, null);
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void updata(View view) {
		// Back-key cancelling is turned off, so the two buttons are meant to be the way out.
		setCancelable(false);

		TextView msgTv = view.findViewById(GRR.id.gr_custom_tip_dialog_msg);
		msgTv.setText(msg);

		Button cancelBtn = view.findViewById(GRR.id.gr_custom_tip_dialog_cancel_btn);
		cancelBtn.setText(cancelText);
		Button confirmBtn = view.findViewById(GRR.id.gr_custom_tip_dialog_confirm_btn);
		confirmBtn.setText(confirmText);

		// Dismissal comes first, so the callback runs after the dialog has started closing.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != callback) {
					callback.cancel();
				}
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (null != callback) {
					callback.confirm();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Landscape and portrait get different fractions, truncated by the int cast: 1920x1080
		// landscape gives 825x594, and 1080x1920 portrait gives 918x672.
		if (dm.widthPixels > dm.heightPixels) {
			getWindow().setLayout((int) (dm.widthPixels * 0.43), (int) (dm.heightPixels * 0.55));
		} else {
			getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.heightPixels * 0.35));
		}
		setOnOutSideListener();
	}

	/**
	 * Exactly one of these two methods is called per button tap, matching the button pressed.
	 */
	public interface Callback {
		void confirm();

		void cancel();
	}
}
