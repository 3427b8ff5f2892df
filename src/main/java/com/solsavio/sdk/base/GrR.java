/*
 * Static mirror of a subset of the generated R class. SDK code names a resource as GrR.id.x or
 * GrR.string.x and gets the same int as com.gr.mobile.sdk.R. Each nested class matches one R
 * resource type, and each field copies the R field of the same name, so its value is fixed when
 * that nested class is first loaded.
 */
package com.solsavio.sdk.base;

/**
 * Resource ids the SDK screens use, taken from the generated com.gr.mobile.sdk.R.
 */
public final class GrR {
    /**
     * The constructor is private so the holder is never instantiated; only its static fields are
     * used.
     */
    private GrR() {
    }

    /**
     * Lower-case nested class names copy R's own shape, so swapping R for GrR in a reference
     * changes nothing else. To add an id, add a field here with the same name as in R. A resource
     * removed from R makes its line here fail to compile.
     */
    public static final class id {
        public static final int gr_account_forgetpwd_log_dialog = com.gr.mobile.sdk.R.id.gr_account_forgetpwd_log_dialog;
        public static final int gr_account_is_select = com.gr.mobile.sdk.R.id.gr_account_is_select;
        public static final int gr_account_layout = com.gr.mobile.sdk.R.id.gr_account_layout;
        public static final int gr_account_login_account = com.gr.mobile.sdk.R.id.gr_account_login_account;
        public static final int gr_account_login_fastreg = com.gr.mobile.sdk.R.id.gr_account_login_fastreg;
        public static final int gr_account_login_log = com.gr.mobile.sdk.R.id.gr_account_login_log;
        public static final int gr_account_login_more = com.gr.mobile.sdk.R.id.gr_account_login_more;
        public static final int gr_account_login_password = com.gr.mobile.sdk.R.id.gr_account_login_password;
        public static final int gr_account_login_reg = com.gr.mobile.sdk.R.id.gr_account_login_reg;
        public static final int gr_account_login_reg_phone = com.gr.mobile.sdk.R.id.gr_account_login_reg_phone;
        public static final int gr_account_reg_phone = com.gr.mobile.sdk.R.id.gr_account_reg_phone;
        public static final int gr_cbox_showpwd = com.gr.mobile.sdk.R.id.gr_cbox_showpwd;
        public static final int gr_code_forgetpwd_dialog = com.gr.mobile.sdk.R.id.gr_code_forgetpwd_dialog;
        public static final int gr_dialog_title_bar = com.gr.mobile.sdk.R.id.gr_dialog_title_bar;
        public static final int gr_dialog_title_bar_button_left = com.gr.mobile.sdk.R.id.gr_dialog_title_bar_button_left;
        public static final int gr_dialog_title_bar_button_right = com.gr.mobile.sdk.R.id.gr_dialog_title_bar_button_right;
        public static final int gr_dialog_title_bar_iv = com.gr.mobile.sdk.R.id.gr_dialog_title_bar_iv;
        public static final int gr_forgetpwd_account_dialog = com.gr.mobile.sdk.R.id.gr_forgetpwd_account_dialog;
        public static final int gr_forgetpwd_phone_dialog = com.gr.mobile.sdk.R.id.gr_forgetpwd_phone_dialog;
        public static final int gr_getcode_forgetpwd_dialog = com.gr.mobile.sdk.R.id.gr_getcode_forgetpwd_dialog;
        public static final int gr_history_account = com.gr.mobile.sdk.R.id.gr_history_account;
        public static final int gr_login_del_account = com.gr.mobile.sdk.R.id.gr_login_del_account;
        public static final int gr_login_del_password = com.gr.mobile.sdk.R.id.gr_login_del_password;
        public static final int gr_login_forget_password = com.gr.mobile.sdk.R.id.gr_login_forget_password;
        public static final int gr_login_progress = com.gr.mobile.sdk.R.id.gr_login_progress;
        public static final int gr_login_remote = com.gr.mobile.sdk.R.id.gr_login_remote;
        public static final int gr_online_service_forgetpwd = com.gr.mobile.sdk.R.id.gr_online_service_forgetpwd;
        public static final int gr_reg_layout = com.gr.mobile.sdk.R.id.gr_reg_layout;
        public static final int gr_title_bar_title = com.gr.mobile.sdk.R.id.gr_title_bar_title;
        public static final int gr_tv_login_agreement = com.gr.mobile.sdk.R.id.gr_tv_login_agreement;
    }

    /**
     * Only these two layouts have GrR names.
     */
    public static final class layout {
        public static final int gr_forgetpwd = com.gr.mobile.sdk.R.layout.gr_forgetpwd;
        public static final int gr_login_history_popup = com.gr.mobile.sdk.R.layout.gr_login_history_popup;
    }

    /**
     * These are string ids, not text; the text comes from resolving the id through a Context's
     * resources when it is used.
     */
    public static final class string {
        public static final int gr_error_parameters = com.gr.mobile.sdk.R.string.gr_error_parameters;
        public static final int gr_network_error = com.gr.mobile.sdk.R.string.gr_network_error;
        public static final int gr_progress_wait = com.gr.mobile.sdk.R.string.gr_progress_wait;
    }

    /**
     * These are style ids used where a theme or window animation resource is expected. Like every
     * field here they are plain ints, so the compiler does not check the resource type.
     */
    public static final class style {
        public static final int gr_LoginDialog = com.gr.mobile.sdk.R.style.gr_LoginDialog;
        public static final int gr_LoginDialog_red = com.gr.mobile.sdk.R.style.gr_LoginDialog_red;
        public static final int gr_dialogWindowAnim = com.gr.mobile.sdk.R.style.gr_dialogWindowAnim;
    }

    /**
     * These are drawable ids, copied the same way; the value is the id, not the image, which must
     * still be loaded through resources.
     */
    public static final class drawable {
        public static final int gr_btn_code_nom = com.gr.mobile.sdk.R.drawable.gr_btn_code_nom;
        public static final int gr_btn_code_press = com.gr.mobile.sdk.R.drawable.gr_btn_code_press;
    }

    /**
     * This is a colour resource id, not a colour value, so it must be resolved through resources
     * before it is used as an ARGB int.
     */
    public static final class color {
        public static final int gr_white = com.gr.mobile.sdk.R.color.gr_white;
    }
}
