/*
 * Collects a real name and an 18-character ID number, checks them locally, and submits them
 * through SystemService.fcm. The integer it gets back is stored as a status string in UserApi, and
 * the home dialog is refreshed. When a handler was supplied, the result is also posted to it. The
 * type passed to the constructor picks the buttons and decides whether touching outside or
 * pressing back can close the dialog; both paths go through dialogHide. isChanging is shared
 * between onClick and the request callbacks so that only one request runs at a time.
 */
package com.gr.sdk.addictioncheck.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

/**
 * 描述	     适龄Dialog
 */
public class GrAddictionDialog extends GrSmallDialog {
    private TextView titleTv,tipsTv,cancelBtn,confirmBtn,keFuTv,confirmTv,tipsTv2;
    private EditText realNameEdit,idCardEdit;
    private ImageView titleIv;
    /**
     * Set before the request and cleared in both callbacks, so confirm taps made while a request
     * is pending are ignored.
     */
    private boolean isChanging = false;
    private int type = 0;//0:可关闭 1：不可关闭//进入游戏强制实名
    /**
     * May be null; when present it receives what 100202 with the raw result in arg1 after every
     * successful response.
     */
    private WeakHandler handler;
    public GrAddictionDialog(Activity activity, int type, WeakHandler handler) {
        super(activity);
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        super.onStart(SkinUtils.getWindowSize(),0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GrRUtil.layout("gr_addiction_check"),null);
        LogUtil.i("onCreateView");
        return view;
    }

    @Override
    public void initView(View view) {
        titleTv = view.findViewById(GrR.id.gr_title_bar_title);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        tipsTv = view.findViewById(GrRUtil.id("gr_addiction_check_tips"));
        tipsTv2 = view.findViewById(GrRUtil.id("gr_addiction_check_tips2"));
        realNameEdit = view.findViewById(GrRUtil.id("gr_addiction_check_realname_edit"));
        idCardEdit = view.findViewById(GrRUtil.id("gr_addiction_check_id_card"));
        realNameEdit.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        idCardEdit.setLayerType(EditText.LAYER_TYPE_HARDWARE, null);
        cancelBtn = view.findViewById(GrRUtil.id("gr_addiction_check_cancel_btn"));
        cancelBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(GrRUtil.id("gr_addiction_check_confirm_btn"));
        confirmBtn.setOnClickListener(this);
        confirmTv = view.findViewById(GrRUtil.id("gr_addiction_check_confirm"));
        confirmTv.setOnClickListener(this);
        keFuTv = view.findViewById(GrRUtil.id("gr_kefu"));
        keFuTv.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {
        // With cancelable off, closing only happens through onTouchOutside, onBackPressed or
        // onKeyDown, which route to dialogHide, or through cancelBtn and handleFcm.
        setCancelable(false);
        setOnOutSideListener();
        // Type 1 hides both paired buttons, so the single confirmTv is the only action; any other
        // type shows cancel and confirm.
        if (type == 1){
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            confirmTv.setVisibility(View.VISIBLE);
        }else{
            confirmBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.GONE);
        }
        titleTv.setText(GrRUtil.string("gr_addiction_check_title"));
        titleIv.setImageResource(GrRUtil.drawable("gr_addiction_check_title"));
        // 根据皮肤类型选择提示文字的高亮颜色
        String color;
        // Skin types 0, 2 and 3 each pick a highlight colour; any other skin type falls back to
        // the same colour as type 0.
        if (SkinUtils.getSkinType() == 0){
            color = "#C81E28";
        }else if (SkinUtils.getSkinType() == 2){
            color = "#ff0036";
        }else if (SkinUtils.getSkinType() == 3){
            color = "#5480ca";
        }else {
            color = "#C81E28";
        }

        // The resource string takes the opening and closing font tags as its two format arguments,
        // so the part between its placeholders is rendered in the skin colour by Html.fromHtml.
        String text = String.format(getActivity().getResources().getString(GrRUtil.string("gr_addiction_check_tips_text")),"<font color="+color+">","</font>");
        tipsTv.setText(Html.fromHtml(text));
        String text2 = String.format(getActivity().getResources().getString(GrRUtil.string("gr_addiction_check_tips_text2")),"<font color="+color+">","</font>");
        tipsTv2.setText(Html.fromHtml(text2));
    }

    @Override
    public void onClick(View view) {
        if(view == cancelBtn){
            dismiss();
        }else if(view == confirmBtn || view == confirmTv){
            // Code 29 is uploaded on every confirm tap, before any field is checked, so rejected
            // input is counted too.
            BaseApi.getInstance().uploadSDKBehavior(29);
            String realName = realNameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_not_null"));
                return;
            }
            // Length is counted in chars after trimming; a two-character name passes and a
            // nine-character name is rejected.
            if (realName.length() < 2 || realName.length() > 8) {
                ToastUtils.toastShow(GrRUtil.string("gr_real_name_limt"));
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.toastShow(GrRUtil.string("gr_idcard_not_null"));
                return;
            }
            // Only the length is checked here, so 17 or 19 characters are rejected but no digit
            // pattern is enforced.
            if (idCard.length() != 18){
                ToastUtils.toastShow(GrRUtil.string("gr_please_input_eighteen_idcard"));
                return;
            }
            toSetFcm(getActivity(),realName, idCard);
        }else if(view == keFuTv){
            BaseApi.getInstance().uploadSDKBehavior(42);
            Intent intentKfService = new Intent(getActivity(), GrOnlineServiceActivity.class);
            getActivity().startActivity(intentKfService);
        }
    }

    private void toSetFcm(final Context context, String realName, String idCard) {
        if (isChanging)
            return;

        isChanging = true;

        DialogHelper.showProgressDialog(
                context,
                GrR.style.gr_LoginDialog,
                getActivity().getString(GrR.string.gr_progress_wait));

        // On failure the progress dialog closes and the guard resets, but no status is stored and
        // the dialog stays open.
        SystemService.getInstance().fcm(getActivity(), realName, idCard, new HttpCallBack() {
            @Override
            public void onResponse(int requestCode, Object result) {
                DialogHelper.hideProgressDialog();
                isChanging = false;
                // The result is unboxed, so the response object must be an Integer.
                handleFcm((int) result);
            }

            @Override
            public void onFailure(int requestCode, String msg) {
                DialogHelper.hideProgressDialog();
                isChanging = false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing the fields here means any close path leaves empty inputs if the same instance
        // is shown again.
        realNameEdit.setText("");
        idCardEdit.setText("");
        super.dismiss();
    }

    private void handleFcm(int result){
        // Result 2 stores "1" and 1 stores "-1", both closing the dialog; any other value stores
        // "0", shows a toast and leaves the dialog open for another try.
        if (result == 2){
            UserApi.getInstance().setFcm("1");
            dismiss();
        }else if (result == 1){
            UserApi.getInstance().setFcm("-1");
            dismiss();
        }else{
            UserApi.getInstance().setFcm("0");
            ToastUtils.showLong("认证失败");
        }
        // These steps run for every result, including the failing case.
        GrDialogConfig.getInstance().setHomeBack(false);
        GrHomeDialog.getInstance(getActivity(),false).setFcmStuta();
        if (handler != null){
            Message message = new Message();
            message.what = 100202;
            message.arg1 = result;
            handler.sendMessage(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // Code 28 is uploaded after the base dialog is shown, once per show call.
        BaseApi.getInstance().uploadSDKBehavior(28);
    }

    @Override
    public void onTouchOutside() {
        dialogHide();
    }

    /**
     * dialog 收起
     */
    private void dialogHide() {
        // The ID field is checked first, and the name field only when the keyboard is not open for
        // the ID field.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), idCardEdit);
        if (!isOpen) {
            isOpen = Util.checkInputMethodVisible(getActivity(), realNameEdit);
        }
        LogUtil.i("isOpen : " + isOpen);

        if (isOpen) {
            // While the keyboard is open, the first back press or outside touch only hides it; a
            // later one closes the dialog for type 0 or shows a toast for other types.
            Util.hideSoftInputForDialogFragment(idCardEdit, getActivity());
        } else {
            if (type == 0){
                dismiss();
            }else{
                ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then the same hide logic as an outside touch.
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogHide();
        }
        // False is returned for every key, including back, so the event is never reported as
        // consumed.
        return false;
    }

}
