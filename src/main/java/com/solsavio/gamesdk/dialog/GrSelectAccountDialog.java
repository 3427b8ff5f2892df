/*
 * Account-selection login dialog: it shows the remembered account in an edit box and logs in with
 * a stored password. A drop-down popup lists saved accounts, and picking one fills both the
 * account text and the hidden password. A login click first requires the agreement checkbox and a
 * valid input length, then starts an animated progress overlay and calls the login controller. The
 * controller's callback routes a result code through handleResponse, which shows feedback, clears
 * the busy flag and broadcasts a mapped code. A static instance field holds one live dialog
 * between construction and dismiss.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.control.GrLoginControl;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.RegisterBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrBindPhoneGiftTipsDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioFastAuth;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

public class GrSelectAccountDialog extends GrSmallDialog implements DialogInterface.OnKeyListener {
    /**
     * Static, so the list set on one dialog instance is still seen by any later instance and by
     * the adapter; clickLoginMore ignores it while it is null or empty.
     */
    private static List<LoginBean> loginInfoList;
    private EditText accountEdit;
    private CheckBox agreementCb;
    private LinearLayout accountLayout;
    private ImageView backBtn,imageRemote;
    private ImageView deleteAccount;
    private ImageView loginMore;
    private TextView loginAgreement;
    private TextView otherAccountLogin;
    private TextView title;
    private TextView loginButton;
    private ImageView titleIv;
    /**
     * Cached so setAccountText can run before initView; updata copies it into the edit box when
     * the view is refreshed.
     */
    private String accountEditText;
    private View loginProgress;
    /**
     * Only source of the login password, since the dialog has no password field; it is filled by
     * setPasswordText or by picking a history row.
     */
    private String passwordEditText;
    /**
     * Set by the constructor and cleared in dismiss, so getInstance returns the live dialog or
     * builds a fresh one after a dismiss.
     */
    private static GrSelectAccountDialog instance;
    /**
     * True from a passed login click until handleResponse runs; while set, onClick ignores every
     * view, including the progress overlay.
     */
    private boolean isLogining = false;
    private LoginHistoryAdapter adapter;
    private ListView listView;
    private PopupWindow pop;
    /**
     * Tracks whether pop is on screen, letting clickLoginMore toggle it and closePopWindow know
     * whether there is anything to close.
     */
    private boolean isShow =false;
    private boolean isAgreeModel = false;

    public GrSelectAccountDialog(Activity act){
        super(act);
        instance = this;
    }

    public static GrSelectAccountDialog getInstance(Activity act) {
        if (instance == null) {
            instance = new GrSelectAccountDialog(act);
        }
        return instance;
    }

    @Override
    public void onStart() {
        // The 0.9 factor and the skin-dependent window size are passed to the base dialog, which
        // also installs the outside-touch hook that calls onTouchOutside.
        onStart(SkinUtils.getWindowSize(),0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(GRR.layout.solsavio_select_account, null);
        LogUtil.i("onCreate");
        return view;
    }

    @Override
    public void initView(View view) {
        backBtn = view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        title = view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        accountEdit = view.findViewById(GrR.id.gr_account_login_account);
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        loginButton = view.findViewById(GrR.id.gr_account_login_log);
        otherAccountLogin =view.findViewById(GRR.id.solsavio_other_account_login_log);
        loginMore = view.findViewById(GrR.id.gr_account_login_more);
        deleteAccount = view.findViewById(GrR.id.gr_login_del_account);
        loginAgreement =  view.findViewById(GrR.id.gr_tv_login_agreement);
        accountLayout = view.findViewById(GrR.id.gr_account_layout);
        imageRemote = view.findViewById(GrR.id.gr_login_remote);
        loginProgress = view.findViewById(GrR.id.gr_login_progress);
        // The back button stays invisible, so the back key handled in onKey is the only way out
        // besides the other-login link.
        backBtn.setVisibility(View.INVISIBLE);
        loginProgress.setVisibility(View.GONE);
        loginButton.setOnClickListener(this);
        otherAccountLogin.setOnClickListener(this);
        loginProgress.setOnClickListener(this);
        loginMore.setOnClickListener(this);
        loginProgress.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
        loginAgreement.setOnClickListener(this);
        // Outside touches do not cancel the dialog; they only hide the soft keyboard through
        // onTouchOutside.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        setLoginAgreementText();
    }

    private void setLoginAgreementText(){
        // The first span covers characters 5 to 9, the user-agreement words, and the second covers
        // 10 to 14, the privacy words. The indices depend on this exact text, so any change to it
        // must move them too.
        SpannableStringBuilder loginStrings = new SpannableStringBuilder();
        loginStrings.append("阅读并同意用户协议和隐私协议");
        loginStrings.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(getActivity(),GrRegisterAgreementDialog.TYPE_USER,null).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link color follows the skin type: types 2 and 3 get their own colors, and type 0
                // and every other value share the first one.
                ds.setUnderlineText(false);
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                }else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        },5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        loginStrings.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new GrRegisterAgreementDialog(getActivity(),GrRegisterAgreementDialog.TYPE_PRIVACY,null).show();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                }else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        },10,14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        loginAgreement.setText(loginStrings);
        // LinkMovementMethod is needed for the ClickableSpan onClick handlers to receive taps.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void updata(View view) {
        title.setText(GrRUtil.string("solsavio_select_account"));
        titleIv.setImageResource(GrRUtil.drawable("solsavio_select_account_title"));
        accountEdit.setText(accountEditText);
        // Any focus change closes the history popup. The delete icon appears only when focus
        // arrives on non-empty text and hides on focus loss, so typing after focus does not reveal
        // it.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String accountEditString = accountEdit.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (accountEditString != null && !accountEditString.equals("")) {
                        deleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteAccount.setVisibility(View.GONE);
                }
            }
        });
        agreementCb = view.findViewById(GrR.id.gr_cbox_showpwd);
        // When the stored protocol flag is true the checkbox is forced unchecked; otherwise it
        // keeps whatever state the layout gives it.
        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        if (isAgreeModel){
            agreementCb.setChecked(false);
        }

    }

    public void setList(List<LoginBean> list) {
        loginInfoList = list;
    }

    @Override
    public void onClick(View view) {
        if (isLogining) {
            return;
        }
        if (view == loginButton) {
            // The behavior report is sent on every login click, before the agreement check can
            // return early.
            BaseApi.getInstance().uploadSDKBehavior(9);
            if(!agreementCb.isChecked()){
                ToastUtils.toastShow(GrRUtil.string("solsavio_user_agreement_right"));
                return;
            }
            // The busy flag is raised before validation so a double tap cannot start two logins;
            // the else branch lowers it again when validation fails.
            isLogining = true;
            String accountText = accountEdit.getText().toString();
            String passwordText = passwordEditText;
            closePopWindow();
            if (checkLoginInputText(accountText, passwordText)) {
                loginProgress.setVisibility(View.VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),GRR.anim.solsavio_login_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                loadAnimation.setInterpolator(interpolator);
                imageRemote.startAnimation(loadAnimation);
                // Both callbacks go through handleResponse. onResponse treats data as an Integer
                // result code, and onFailure maps any error to -999, the network-error case.
                GrLoginControl.getInstance().startLogin(getActivity(), 11, accountText, passwordText, new HttpCallBack() {
                    @Override
                    public void onResponse(int code, Object data) {
                        handleResponse((Integer) data);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        handleResponse(-999);
                    }
                });
            }else{
                isLogining = false;
            }

        }else if(view == loginProgress){
            // Tapping the overlay only stops the spinner and hides it. Because of the isLogining
            // guard, this branch runs only when no login is in progress.
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        }else if (view == loginMore) {
            clickLoginMore();
        } else if (view == deleteAccount) {
            accountEdit.setText("");
            deleteAccount.setVisibility(View.GONE);
        }else if (view == otherAccountLogin){
            // The stored flag "1" chooses the token request; any other value opens the SMS dialog.
            // Either way this dialog is then dismissed.
            if (SPUtil.getString("gr_flash_auth_status").equals("1")){
                //显示一键登陆界面
                SolsavioFastAuth.getInstance().requestToken();
            }else{
                //显示短信登陆界面
                new GrSmsLoginDialog(getActivity()).show();
            }
            dismiss();
        } else{
            LogUtil.i("onClick default");
        }
    }

    /**
     * Toggles the history popup. The first call, or the first after closePopWindow nulls pop,
     * builds a new PopupWindow around the reused ListView and adapter. Later calls alternate
     * dismiss and re-show using isShow.
     */
    private void clickLoginMore() {
        if (loginInfoList == null){
            return;
        }
        if (loginInfoList.size() < 1) {
           return;
        }else{
            if (pop == null) {
                if (adapter == null) {
                    adapter = new LoginHistoryAdapter();
                    listView = new ListView(getActivity());
                    Drawable color = getActivity().getDrawable(GrR.color.gr_white);
                    listView.setDivider(color);
                    listView.setDividerHeight(ScreenUtils.dip2px(getActivity(),1));
                    listView.setAdapter(adapter);
                }
                int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // With more than four entries the height is capped at 100dp so the list scrolls;
                // for example, five saved accounts give a 100dp window, while three wrap their
                // content.
                if(loginInfoList.size() > 4) {
                    windowHeight = ScreenUtils.dip2px(getActivity(), 100f);
                }
                // Width follows accountLayout's current measured width, so this must run after layout.
                // Before layout the width is 0.
                pop = new PopupWindow(listView, accountLayout.getWidth(), windowHeight);
                pop.showAsDropDown(accountLayout);
                isShow = true;
            }else if(isShow){
                pop.dismiss();
                isShow = false;
            }else if(!isShow){
                pop.showAsDropDown(accountLayout);
                isShow = true;
            }
        }
    }

    /**
     * Reads the static loginInfoList directly, so the list must be non-null when this is built;
     * clickLoginMore builds it only after its null and size checks.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LoginHistoryAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LogUtil.i("loginInfoList size:" + loginInfoList.size());
        }

        @Override
        public int getCount() {
            return loginInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are built from loginInfoList in getView, so nothing calls this for data here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int i) {
                view.setId(i);
                image.setId(i);
            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Name and password are read before view recycling so the click listener below can
            // capture this row's values.
            final String name = loginInfoList.get(i).getU();
            final String password = loginInfoList.get(i).getP();
            // A recycled row keeps its Holder in the view tag, which avoids repeated findViewById
            // calls.
            if (view == null) {
                view = inflater.inflate(GrR.layout.gr_login_history_popup, null);
                holder = new Holder();
                holder.view = view.findViewById(GrR.id.gr_history_account);
                holder.image = view.findViewById(GrR.id.gr_account_is_select);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            if (holder != null) {
                view.setId(i);
                holder.setId(i);
                holder.view.setText(name);
                // The check mark shows on the row whose name equals the current edit-box text, so
                // it moves when another account is picked.
                if (name.equals(accountEdit.getText().toString())){
                    holder.image.setVisibility(View.VISIBLE);
                }else{
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // This dismisses pop without nulling it, so the next loginMore click takes
                        // the re-show branch on the same window.
                        pop.dismiss();
                        accountEdit.setText(name);
                        setAccountText(name);
                        setPasswordText(password);
                        isShow =false;
                        // Refreshing rebinds every row so the check mark follows the new account
                        // text.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            return view;
        }
    }


    /**
     * Account needs at least 4 characters and password at least 6, and account is checked first:
     * "abc" fails on account, while "abcd" with "12345" fails on password. Each failure shows its
     * own toast.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null || account.length() < 4) {
            ToastUtils.toastShow(GRR.string.solsavio_solsavioAcount_check);
            return false;
        }
        if (password == null || password.length() < 6) {
            ToastUtils.toastShow(GRR.string.solsavio_password_null);
            return false;
        }
        return true;
    }

    /**
     * Null is ignored so the previous text remains. The edit box is updated only once initView has
     * created it; otherwise the text waits in accountEditText.
     */
    public void setAccountText(String text) {
        if (text == null){
            return;
        }
        accountEditText = text;
        if (accountEdit != null) {
            accountEdit.setText(accountEditText);
        }
    }

    public void setPasswordText(String text) {
        if (text == null){
            return;
        }
        passwordEditText = text;
    }

    /**
     * Maps login result codes to feedback: -999 to errCode -3, -998 to -4 after loginFail, and
     * -995 keeps -995 after closing the dialog. -5, -996 and unknown codes leave errCode at -100.
     * The busy flag is cleared and the errCode broadcast on every path.
     */
    public void handleResponse(int value) {
        int errCode = -100;
        imageRemote.clearAnimation();
        loginProgress.setVisibility(View.GONE);
        switch (value) {
            case -999:
                ToastUtils.toastShow(GRR.string.solsavio_network_error);
                errCode = -3;
                break;
            case -5:
                ToastUtils.toastShow(GRR.string.solsavio_error_parameters);
                break;
            case -998:
                loginFail();
                errCode = -4;
                break;
            case -996:
                ToastUtils.toastShow(GRR.string.solsavio_input_form_error);
                break;
            case -995:
                // For -995 the dialog is dismissed first; the bind-phone tips dialog then opens
                // only when the stored rule flag is set and the session's bindPhone value is not
                // "1".
                boolean bindPhoneGiftState = SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE");
                this.dismiss();
                if (bindPhoneGiftState) {
                    if (!GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")){
                        GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
                    }
                }
                errCode = -995;
                break;
            default:
                break;
        }
        isLogining = false;
        UiMessageUtils.getInstance().send(errCode);
    }
    private void loginFail(){
        // Feedback comes from the session's message when present, otherwise from its ret code;
        // nothing is shown when there is no session object.
        LoginReturn response = GrBaseInfo.getInstance().getSessionObj();
        if (GrSDK.getInstance().isH5AutoLogin()){
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        }

        if (response != null) {
            if (response.getMsg() != null) {
                ToastUtils.toastShow(response.getMsg());
            } else {
                ToastUtils.toastShow("错误码 : " + response.getRet());
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back triggers exit, and it is consumed; key-down and other keys
        // return false for default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_UP) {
                GrPlatform.newInstance().grExit(getActivity(),1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Clearing the static reference first makes getInstance build a new dialog after this one
        // closes, and behavior code 4 is reported after the base dismiss.
        instance = null;
        super.dismiss();
        BaseApi.getInstance().uploadSDKBehavior(4);
    }

    private void closePopWindow() {
        // Unlike the toggle in clickLoginMore, this also nulls pop, so the next loginMore click
        // creates a new PopupWindow with the current layout width.
        if (isShow && pop != null){
            pop.dismiss();
            pop = null;
            isShow =false;
        }
    }

    private void callRegisterListener(int code, RegisterBean userBean) {
        // Forwards a code and optional bean through the same message channel that handleResponse
        // uses.
        UiMessageUtils.getInstance().send(code, userBean);
    }

    @Override
    public void onTouchOutside() {
        // The keyboard is hidden only when it is showing for the account field, so a plain outside
        // tap changes nothing else.
        if (Util.checkInputMethodVisible(getActivity(), accountEdit)){
            Util.hideSoftInputForDialogFragment(accountEdit,getActivity());
        }
    }

    @Override
    public void show() {
        super.show();
        // Behavior code 3 is reported after the base show, pairing with code 4 in dismiss.
        BaseApi.getInstance().uploadSDKBehavior(3);
    }
}
