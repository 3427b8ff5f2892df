/*
 * Builds the account and password login dialog, a singleton reached through getInstance, whose
 * clicks either start a login or replace it with the SMS, register, quick-register or
 * forgot-password dialog. initView wires the views once, and updata refreshes them each time the
 * dialog is shown, using account and password text stored earlier by setAccountText and
 * setPasswordText. A login goes through GrLoginControl.startLogin, whose callback ends in
 * handleResponse, which maps the outcome to a result code sent through UiMessageUtils. The
 * isLogining flag blocks all clicks while a request is pending, and dismissType decides whether
 * closing the dialog opens the account-selection dialog.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

import java.util.List;

public class GrLoginDialog extends GrSmallDialog {

    // 是否正在登录
    private boolean isLogining = false;
    /**
     * Points at the last constructed dialog and is cleared in dismiss(), so the next getInstance
     * call builds a fresh dialog.
     */
    private static GrLoginDialog instance;

    // 保存登录用户信息
    private static List<LoginBean> loginInfoList;
    private View loginProgress; // 进度条
    private ImageView imageRemote;// 齿轮
    private ImageView loginMore;
    private TextView loginButton;
    private TextView fastRegisterBtn; // 快速注册
    private TextView registerButton; // 账号注册
    private TextView smsLoginBtn; //验证码登陆
    private TextView regPhoneTv;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView title;
    private ImageView titleIv;
    private PopupWindow pop;
    private ListView listView;
    private boolean isShow = false;
    private ImageView backBtn; // 返回按钮
    private TextView forgetPassword; // 忘记密码
    /**
     * Holds the password last put into the field, either from the stored text in updata or from a
     * history row the user picked.
     */
    private String currPassword = "";
    private CheckBox agreementCb; // 同意协议勾选框，未勾选时不能登录
    private ImageView deletePassword; // 清空密码输入框内容
    private ImageView deleteAccount;// 清空账号输入框内容
    private TextView loginAgreement; //登录注册协议
    private boolean isAgreeModel = false; //注册是否同意协议
    private LinearLayout regLayout;
    private LinearLayout accountLayout; // 用户名密码框所在LinearLayout
    /**
     * Kept so that text set before the views exist can still be applied once updata runs.
     */
    private String accountEditText, passwordEditText;
    private int dismissType = 0; // 隐藏标记，非1时关闭后显示选择账号弹窗，1表示只隐藏当前dialog

    public GrLoginDialog(Activity activity) {
        super(activity);
        instance = this;
    }

    /**
     * Lazily creates the dialog; the constructor also sets instance, so a dialog built directly
     * with new becomes the singleton too.
     */
    public static GrLoginDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrLoginDialog(activity);
        }
        return instance;
    }


    @Override
    public void onStart() {
        // Sizes the window from the skin's window size with a 0.9 factor and enables the
        // outside-touch callback handled by onTouchOutside.
        onStart(SkinUtils.getWindowSize(), 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater mInflater, Bundle savedInstanceState) {
        View v = mInflater.inflate(GRR.layout.solsavio_login, null);
        LogUtil.i("onCreate");

        return v;
    }

    @Override
    public void initView(View v) {
        backBtn = v.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        title = v.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = v.findViewById(GrR.id.gr_dialog_title_bar_iv);
        accountEdit = v.findViewById(GrR.id.gr_account_login_account);
        passwordEdit = v.findViewById(GrR.id.gr_account_login_password);
        // Both input fields are given hardware layers.
        accountEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        passwordEdit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loginButton = v.findViewById(GrR.id.gr_account_login_log);

        smsLoginBtn = v.findViewById(GrR.id.gr_account_login_reg_phone);
        regPhoneTv = v.findViewById(GrR.id.gr_account_reg_phone);
        fastRegisterBtn = v.findViewById(GrR.id.gr_account_login_fastreg);
        registerButton = v.findViewById(GrR.id.gr_account_login_reg);
        loginMore = v.findViewById(GrR.id.gr_account_login_more);
        forgetPassword = v.findViewById(GrR.id.gr_login_forget_password);
        deletePassword = v.findViewById(GrR.id.gr_login_del_password);
        deleteAccount = v.findViewById(GrR.id.gr_login_del_account);
        loginAgreement = v.findViewById(GrR.id.gr_tv_login_agreement);
        accountLayout = v.findViewById(GrR.id.gr_account_layout);
        regLayout = v.findViewById(GrR.id.gr_reg_layout);

        imageRemote = v.findViewById(GrR.id.gr_login_remote);
        loginProgress = v.findViewById(GrR.id.gr_login_progress);

        // The back button is forced visible here, since this dialog always offers a way back to
        // account selection.
        backBtn.setVisibility(View.VISIBLE);

        loginProgress.setVisibility(View.GONE);
        backBtn.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        fastRegisterBtn.setOnClickListener(this);
        smsLoginBtn.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginProgress.setOnClickListener(this);
        regPhoneTv.setOnClickListener(this);

        forgetPassword.setOnClickListener(this);
        loginMore.setOnClickListener(this);
        loginProgress.setOnClickListener(this);
        deleteAccount.setOnClickListener(this);
        deletePassword.setOnClickListener(this);
        loginAgreement.setOnClickListener(this);
        // Touching outside never closes the dialog; onTouchOutside only hides the keyboard
        // instead.
        this.setCanceledOnTouchOutside(false);
        setLoginAgreementText();
    }

    /**
     * Builds the agreement text from a localized string and makes two character ranges of it
     * clickable, each opening the matching agreement dialog.
     */
    private void setLoginAgreementText() {

        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(getActivity().getString(GrRUtil.string("solsavio_read_and_agree")));

        ClickableSpan userAgreementSpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                new GrRegisterAgreementDialog(getActivity(), GrRegisterAgreementDialog.TYPE_USER, null).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置文字颜色
                ds.setUnderlineText(false);
                // The link colour follows the skin type: types 2 and 3 get their own colours, and
                // 0 or any other value falls back to the default colour.
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                } else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        };

        // Covers characters 5 to 8 of the localized text, since the end index is exclusive; if the
        // string's wording or length changes, the span lands on the wrong characters or throws
        // when the range runs past the text.
        spb.setSpan(userAgreementSpan, 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                new GrRegisterAgreementDialog(getActivity(), GrRegisterAgreementDialog.TYPE_PRIVACY, null).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置文字颜色
                ds.setUnderlineText(false);
                if (SkinUtils.getSkinType() == 0) {
                    ds.setColor(Color.parseColor("#C81E28"));
                } else if (SkinUtils.getSkinType() == 2) {
                    ds.setColor(Color.parseColor("#ff0036"));
                } else if (SkinUtils.getSkinType() == 3) {
                    ds.setColor(Color.parseColor("#5480ca"));
                } else {
                    ds.setColor(Color.parseColor("#C81E28"));
                }
            }
        };
        // Covers characters 10 to 13 of the same text, under the same dependency on the string's
        // layout.
        spb.setSpan(privacySpan, 10, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        loginAgreement.setText(spb);
        // Without LinkMovementMethod the ClickableSpans would draw but never get their clicks.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void updata(View v) {
        // Runs on each refresh, so the register row tracks the stored phone-registration flag
        // every time the dialog is shown.
        checkPhoneRegState();
        title.setText(GrRUtil.string("gr_login_title"));
        titleIv.setImageResource(GrRUtil.drawable("gr_login_title"));

        accountEdit.setText(accountEditText);
        passwordEdit.setText(passwordEditText);
        // Keeps currPassword in step with what the field now shows.
        currPassword = passwordEdit.getText().toString();

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = accountEdit.getText().toString();
                // Any focus change in the account field closes the history popup, so it cannot
                // stay open over a field being edited.
                closePopWindow();
                if (hasFocus) {
                    //判断输入框是否为空
                    if (account != null && !account.equals("")) {
                        // The clear button shows only when the field gains focus while holding
                        // text, and it hides again whenever focus leaves.
                        deleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteAccount.setVisibility(View.GONE);

                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = passwordEdit.getText().toString();
                closePopWindow();

                if (hasFocus) {
                    //判断输入框是否为空
                    if (password != null && !password.equals("")) {
                        deletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    deletePassword.setVisibility(View.GONE);
                }
            }
        });


        agreementCb = v.findViewById(GrR.id.gr_cbox_showpwd);
        // Reads the stored agreement flag into isAgreeModel, and the checkbox state follows it
        // below.
        isAgreeModel = SPUtil.getBoolValue("REGISTER_PROTOCOL_STATE");
        if (isAgreeModel) {
            agreementCb.setChecked(false);
        }


    }

    private void checkPhoneRegState() {
        // SPUtil returns a primitive boolean, which is boxed here and unboxed again in the
        // ternaries below.
        Boolean phoneRegState = SPUtil.getBoolValue("REGISTER_PHONE_STATE");
        // Phone registration, when enabled, replaces the normal register row.
        regPhoneTv.setVisibility(phoneRegState ? View.VISIBLE : View.GONE);
        regLayout.setVisibility(phoneRegState ? View.GONE : View.VISIBLE);
    }

    public void setList(List<LoginBean> list) {
        // Replaces the shared history list; an adapter created earlier keeps reading this same
        // static field.
        loginInfoList = list;
    }

    @Override
    public void onClick(View v) {
        // While a login request is pending every click is ignored, including the progress overlay
        // and the back button, until handleResponse resets the flag.
        if (isLogining) {
            return;
        }

        if (v == backBtn) {
            // Zero makes dismiss() open the account-selection dialog, which is where the back
            // button returns to.
            dismissType = 0;
            if (instance != null) {
                instance.dismiss();
            }

        } else if (v == loginButton) {
            // Reports behavior code 9 before the agreement check, so it is sent even when the
            // login is refused.
            BaseApi.getInstance().uploadSDKBehavior(9);
            if (!agreementCb.isChecked()) {
                ToastUtils.toastShow(getContext(), GrRUtil.string("solsavio_user_agreement_right"));
            } else {
                String account = "";
                String password = "";

                // Set before validation so a double tap cannot start a second request; it is reset
                // at once if the input fails the check.
                isLogining = true;

                account = accountEdit.getText().toString();
                password = passwordEdit.getText().toString();

                closePopWindow();

                boolean result = checkLoginInputText(account, password);

                if (result) {
                    loginProgress.setVisibility(View.VISIBLE);
                    // 显示加载动画
                    Animation animation = AnimationUtils
                            .loadAnimation(getActivity(),
                                    GRR.anim.solsavio_login_anim);
                    animation.setInterpolator(new LinearInterpolator());
                    imageRemote.startAnimation(animation);
                    // Set to 1 so that if handleResponse dismisses this dialog after a successful
                    // login, dismiss() will not open the account-selection dialog.
                    dismissType = 1;
                    GrLoginControl.getInstance().startLogin(getActivity(), 11, account, password,
                            new HttpCallBack() {
                                @Override
                                public void onResponse(int what, Object o) {
                                    // The success payload is cast to Integer and used as the
                                    // result code, so it must be an integer or a
                                    // ClassCastException is thrown.
                                    handleResponse((Integer) o);
                                }

                                @Override
                                public void onFailure(int what, String info) {
                                    // Every transport failure is handled as the network-error code
                                    // -999, which handleResponse turns into result -3.
                                    handleResponse(-999);
                                }
                            });

                } else {
                    isLogining = false;
                }
            }
        } else if (v == smsLoginBtn || v == regPhoneTv) {
            // Each switch to another dialog sets dismissType to 1 first, so closing this one does
            // not also pop up account selection.
            dismissType = 1;
            GrSmsLoginDialog smsLoginDialog = new GrSmsLoginDialog(getActivity());
            smsLoginDialog.show();
            this.dismiss();
        } else if (v == fastRegisterBtn) {
            // Only quick registration is guarded against double taps, since a second tap would
            // open a second register dialog.
            if (Util.isFastDoubleClick()) {
                return;
            }
            dismissType = 1;
            GrRegisterDialog quickRegisterDialog = new GrRegisterDialog(getActivity(), GrRegisterDialog.TYPE_QUICK);
            quickRegisterDialog.show();
            this.dismiss();

        } else if (v == registerButton) {
            dismissType = 1;
            GrRegisterDialog registerDialog = new GrRegisterDialog(getActivity());
            registerDialog.show();
            this.dismiss();

        } else if (v == loginProgress) {
            // Tapping the overlay only hides the spinner; it does not cancel the request, and this
            // branch is reached only after isLogining has cleared.
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        } else if (v == loginMore) {
            clickLoginMore();
        } else if (v == forgetPassword) {
            dismissType = 1;
            BaseApi.getInstance().uploadSDKBehavior(11);
            GrForgetPwdDialog forgetPwdDialog = new GrForgetPwdDialog(getActivity());
            forgetPwdDialog.show();
            this.dismiss();
        } else if (v == deleteAccount) {
            accountEdit.setText("");
            // Clearing the account also clears the password, so a saved password is never left
            // paired with a different account.
            passwordEdit.setText("");
            deleteAccount.setVisibility(View.GONE);
        } else if (v == deletePassword) {//点击清空密码
            passwordEdit.setText("");
            deletePassword.setVisibility(View.GONE);
        }  else {
            LogUtil.i("onClick default");
        }
    }

    /**
     * Toggles the login-history drop-down under the account layout, doing nothing when the history
     * is null or empty.
     */
    private void clickLoginMore() {
        if (loginInfoList == null || loginInfoList.size() < 1) {
            return;
        }
        if (pop == null) {
            // The adapter and ListView are built once and reused; closePopWindow drops only the
            // PopupWindow, so a new popup is later wrapped around the same list.
            if (adapter == null) {
                adapter = new LoginHistoryAdapter();

                listView = new ListView(getActivity());
                listView.setDivider(getActivity().getDrawable(GrR.color.gr_white));
                listView.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1.0F));
                listView.setAdapter(adapter);
            }

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Up to four entries the popup wraps its content; five or more get a fixed 100dp
            // height, so the list scrolls instead of growing.
            if (loginInfoList.size() > 4) {
                height = ScreenUtils.dip2px(getActivity(), 100.0F);
            }

            // The popup matches the account layout's width, which is only known after layout, so
            // it must not be built before the dialog is drawn.
            pop = new PopupWindow(listView, accountLayout.getWidth(), height);

            pop.showAsDropDown(accountLayout);
            isShow = true;
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow) {
            pop.showAsDropDown(accountLayout);
            isShow = true;
        }
    }

    private LoginHistoryAdapter adapter;

    /**
     * Accepts an account of at least 4 characters and a password of at least 6, and shows a toast
     * for the first rule that fails; for example "abc" fails on the account, and "abcd" with
     * "12345" fails on the password.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null || account.length() < 4) {
            ToastUtils
                    .toastShow(GRR.string.solsavio_solsavioAcount_check);
            return false;
        } else if (password == null || password.length() < 6) {
            ToastUtils.toastShow(GRR.string.solsavio_password_null);
            return false;

        } else {
            return true;
        }
    }

    /**
     * Renders the shared history list as rows of account names, each marked when it matches the
     * account field and filling both fields when tapped.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public LoginHistoryAdapter() {
            // Logs the list size, so building the adapter needs loginInfoList to be non-null;
            // clickLoginMore checks that first.
            LogUtil.i("loginInfoList size:" + loginInfoList.size());
        }

        public int getCount() {
            return loginInfoList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View v, ViewGroup parent) {
            // Reads the account and password of this row up front so the click listener below can
            // capture them as finals.
            final String name = loginInfoList.get(position).getU();
            final String password = loginInfoList.get(position).getP();

            Holder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the stored holder.
            if (v == null) {
                v = mInflater.inflate(GrR.layout.gr_login_history_popup, null);

                holder = new Holder();
                holder.view = v.findViewById(GrR.id.gr_history_account);
                holder.image = v.findViewById(GrR.id.gr_account_is_select);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }

            if (holder != null) {
                // The row and both child views take the list position as their id.
                v.setId(position);
                holder.setId(position);

                holder.view.setText(name);

                // The checkmark shows only on the row whose name equals the current account text.
                if (name.equals(accountEdit.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        accountEdit.setText(name);
                        passwordEdit.setText(password);
                        // Picking a row fills both fields and updates currPassword, and the popup
                        // stays built, so the next tap on the more button shows it again.
                        currPassword = password;
                        isShow = false;

                        // Refreshes the rows so the checkmark moves to the account just picked.
                        adapter.notifyDataSetChanged();
                    }
                });

            }

            return v;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int id) {
                this.view.setId(id);
                this.image.setId(id);
            }
        }

    }

    /**
     * Null is ignored; otherwise the text is stored for updata and also written straight into the
     * field when the views already exist.
     */
    public void setAccountText(String account) {
        if (account == null) {
            return;
        }
        accountEditText = account;
        if (accountEdit != null) {
            this.accountEdit.setText(accountEditText);
        }
    }

    /**
     * Same pattern as setAccountText: a null password is ignored, and the value is kept for the
     * next updata.
     */
    public void setPasswordText(String password) {
        if (password == null) {
            return;
        }
        passwordEditText = password;
        if (passwordEdit != null) {
            this.passwordEdit.setText(passwordEditText);
        }

    }

    // 登陆处理结果
    public void handleResponse(int code) {
        // Stops the spinner on every outcome before the code is examined.
        imageRemote.clearAnimation();
        loginProgress.setVisibility(View.GONE);

        // Codes not listed below leave resultCode at -100. For example -998 shows the server
        // message and sends -4, while -5 shows a parameter-error toast and still sends -100.
        int resultCode = -100;

        switch (code) {


            case -999:
                // network error
                ToastUtils.toastShow(GRR.string.solsavio_network_error);
                resultCode = -3;
                break;
            case -998:
                loginFail();
                resultCode = -4;
                break;
            case -996: // 输入格式错误
                ToastUtils.toastShow(GRR.string.solsavio_input_form_error);
                break;
            case -995:  //显示账号绑定手机引导提示框
                // Code -995 closes the dialog, and since dismissType is 1 after a login, no
                // account-selection dialog follows. The bind-phone tips dialog then appears only
                // when the stored rule flag is on and the session's bind-phone value is not "1".
                Boolean bindPhoneGiftState = SPUtil.getBoolValue("GAME_BIND_PHONE_GIFT_RULE");
                dismiss();
                if (bindPhoneGiftState && !GrBaseInfo.getInstance().getSessionObj().getBindPhone().equals("1")) {
                    GrBindPhoneGiftTipsDialog.getInstance(getActivity()).show();
                }
                resultCode = -995;

                break;
            case -5:
                ToastUtils.toastShow(GRR.string.solsavio_error_parameters);
                break;
            default:
                break;
        }
        // Clears the busy flag before broadcasting, so clicks work again whatever the outcome.
        isLogining = false;
        // Every response is broadcast through UiMessageUtils, including codes that show nothing in
        // this dialog.
        UiMessageUtils.getInstance().send(resultCode);

    }

    /**
     * Shows the session's message as a toast, or a generic error text followed by the session's
     * ret value when the message is null; nothing is shown when there is no session object.
     */
    private void loginFail() {
        LoginReturn loginReturn = GrBaseInfo.getInstance().getSessionObj();
        // With H5 auto login on, the spinner is stopped again here as well.
        if (GrSDK.getInstance().isH5AutoLogin()) {
            imageRemote.clearAnimation();
            loginProgress.setVisibility(View.GONE);
        }
        if (loginReturn != null) {
            if (loginReturn.getMsg() != null) {
                ToastUtils.toastShow(loginReturn.getMsg());
            } else {
                ToastUtils.toastShow(getActivity().getString(GrRUtil.string("solsavio_error_code")) + " : "
                        + loginReturn.getRet());
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing the singleton first means the guarded calls in onClick and dismiss(int) skip a
        // dialog that is already closing.
        instance = null;

        // Any dismissType other than 1 opens the account-selection dialog from the control's
        // history list, which is how a plain close returns the user there.
        if (dismissType != 1) {
            List<LoginBean> list = GrLoginControl.getInstance().getHistoryList();
            GrLoginControl.getInstance()
                    .createSelectAccountDialog(getActivity(), list);
        }

        // Behavior code 4 is reported on every dismissal, whatever its cause.
        BaseApi.getInstance().uploadSDKBehavior(4);

        super.dismiss();
    }

    /**
     * Lets outside code choose whether account selection follows; the call does nothing once this
     * dialog is no longer the current instance.
     */
    public void dismiss(int dismissType) {
        this.dismissType = dismissType;
        if (instance != null) {
            dismiss();
        }
    }

    /**
     * Dismisses the popup and drops it, so the next clickLoginMore builds a new PopupWindow around
     * the kept list.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }


    /**
     * Forwards a register result type and its bean through UiMessageUtils.
     */
    private void callRegisterListener(int type, RegisterBean registerBean) {
        UiMessageUtils.getInstance().send(type, registerBean);
    }


    /**
     * @description 处理点击dialog外部事件，需要考虑输入法相关问题
     */
    @Override
    public void onTouchOutside() {
        // Hides the keyboard only when it is showing for either field.
        if (Util.checkInputMethodVisible(getActivity(), accountEdit) || Util.checkInputMethodVisible(getActivity(), passwordEdit)) {
            Util.hideSoftInputForDialogFragment(accountEdit, getActivity());
        }
    }

    @Override
    public void show() {
        // Behavior code 3 is reported after the dialog has been shown.
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(3);

    }


}
