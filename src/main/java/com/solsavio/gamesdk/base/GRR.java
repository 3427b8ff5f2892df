/*
 * Resolves Android resource ids at run time by name and keeps them in static int fields, grouped
 * into nested classes named after resource types, so other code can write GRR.layout.x much as it
 * would R.layout.x. All the work happens in init. It takes a Context and asks its Resources for
 * each name with Resources.getIdentifier, passing the matching type string and the context's own
 * package name, then stores the result in the field of that group. The fields are shared static
 * state and hold Java's default of 0 until init has run, so init must be called before any field
 * is read. getIdentifier returns 0 for a name it cannot find, and init stores that 0 as it is, so
 * a missing resource only shows up later, where the id is used.
 */
package com.solsavio.gamesdk.base;

import android.content.Context;
import android.content.res.Resources;

//生成资源的id(开始)
public final class GRR {
    /**
     * Each of these strings is passed as the defType argument of getIdentifier and must be spelled
     * exactly like the Android resource type it names ("string", "style", "attr" and so on). A
     * wrong value here would not fail at once; every lookup in that group would return 0. The
     * fields are not final, but init only reads them.
     */
    private static String stringType="string";
    private static String styleType="style";
    private static String attrType="attr";
    private static String animType="anim";
    private static String colorType="color";
    private static String dimenType="dimen";
    private static String layoutType="layout";
    private static String idType="id";
    private static String drawableType="drawable";
    private static String stringArrayType="array";
    /**
     * Fills every field of the nested classes below, one getIdentifier call per field, in the
     * order written. The lookups do not depend on each other, so a name that is not found only
     * zeroes its own field and the rest still resolve. Calling init a second time repeats all
     * lookups and overwrites the fields with the same ids, because resource ids do not change with
     * configuration. The context must not be null, since both of the first two statements call
     * methods on it.
     */
    public static void init(Context context){
        // The Resources object is fetched once and reused for all lookups below, instead of
        // calling context.getResources() again on each line.
        Resources resources=context.getResources();
        // Lookups are scoped to this package name, so the named resources must be packaged into
        // the app that owns the context. For example, if the package holds a layout named
        // "solsavio_login", the call with ("solsavio_login", "layout", packageName) returns its
        // id; if it does not, the call returns 0 and layout.solsavio_login stays 0.
        String packageName=context.getPackageName();


        //R.string下id的赋值
        string.solsavio_fcm_title=resources.getIdentifier("solsavio_fcm_title",stringType,packageName);
        // Every line in this group has the same shape: the resource name as a literal, stringType,
        // and the package, with the result stored in the string field of the same name. Adding a
        // string takes both a field in the nested string class and a line here; a field declared
        // without a line in init keeps 0. Traced: getIdentifier("solsavio_cancel", "string", pkg)
        // yields the id that getString later resolves to text. If the name is absent it yields 0,
        // and Resources.getString(0) throws Resources.NotFoundException.
        string.solsavio_account_input_hint=resources.getIdentifier("solsavio_account_input_hint",stringType,packageName);
        string.solsavio_solsavioAcount_check=resources.getIdentifier("solsavio_solsavioAcount_check",stringType,packageName);
        string.solsavio_account_login_button_left=resources.getIdentifier("solsavio_account_login_button_left",stringType,packageName);
        string.solsavio_account_login_tip_forget_password=resources.getIdentifier("solsavio_account_login_tip_forget_password",stringType,packageName);
        string.solsavio_progress_wait=resources.getIdentifier("solsavio_progress_wait",stringType,packageName);
        string.solsavio_account_login_title=resources.getIdentifier("solsavio_account_login_title",stringType,packageName);
        string.solsavio_is_logining=resources.getIdentifier("solsavio_is_logining",stringType,packageName);
        string.solsavio_activity_relogin=resources.getIdentifier("solsavio_activity_relogin",stringType,packageName);
        string.solsavio_password_null=resources.getIdentifier("solsavio_password_null",stringType,packageName);
        string.solsavio_set_password_password=resources.getIdentifier("solsavio_set_password_password",stringType,packageName);
        string.solsavio_set_password_password_hint=resources.getIdentifier("solsavio_set_password_password_hint",stringType,packageName);
        string.solsavio_password_input_hint=resources.getIdentifier("solsavio_password_input_hint",stringType,packageName);
        string.solsavio_remote_call_failed=resources.getIdentifier("solsavio_remote_call_failed",stringType,packageName);
        string.solsavio_img_desc=resources.getIdentifier("solsavio_img_desc",stringType,packageName);
        string.solsavio_network_error=resources.getIdentifier("solsavio_network_error",stringType,packageName);
        string.solsavio_error_input=resources.getIdentifier("solsavio_error_input",stringType,packageName);
        string.solsavio_no_login=resources.getIdentifier("solsavio_no_login",stringType,packageName);
        string.solsavio_is_loading=resources.getIdentifier("solsavio_is_loading",stringType,packageName);
        string.solsavio_is_checking=resources.getIdentifier("solsavio_is_checking",stringType,packageName);
        string.solsavio_loginfail=resources.getIdentifier("solsavio_loginfail",stringType,packageName);
        string.solsavio_register_account=resources.getIdentifier("solsavio_register_account",stringType,packageName);
        string.solsavio_register_account_prompt=resources.getIdentifier("solsavio_register_account_prompt",stringType,packageName);
        string.solsavio_register_success=resources.getIdentifier("solsavio_register_success",stringType,packageName);
        string.solsavio_register_password=resources.getIdentifier("solsavio_register_password",stringType,packageName);
        string.solsavio_show_cancel=resources.getIdentifier("solsavio_show_cancel",stringType,packageName);
        string.solsavio_show_ensure=resources.getIdentifier("solsavio_show_ensure",stringType,packageName);
        string.solsavio_title_back=resources.getIdentifier("solsavio_title_back",stringType,packageName);
        string.solsavio_title_exit=resources.getIdentifier("solsavio_title_exit",stringType,packageName);
        string.solsavio_register_text=resources.getIdentifier("solsavio_register_text",stringType,packageName);
        string.solsavio_is_registering=resources.getIdentifier("solsavio_is_registering",stringType,packageName);
        string.solsavio_register_already_exist=resources.getIdentifier("solsavio_register_already_exist",stringType,packageName);
        string.solsavio_input_form_error=resources.getIdentifier("solsavio_input_form_error",stringType,packageName);
        string.solsavio_unknown_error=resources.getIdentifier("solsavio_unknown_error",stringType,packageName);
        string.solsavio_important_update=resources.getIdentifier("solsavio_important_update",stringType,packageName);
        string.solsavio_version_force_normal_2=resources.getIdentifier("solsavio_version_force_normal_2",stringType,packageName);
        string.solsavio_version_force_normal=resources.getIdentifier("solsavio_version_force_normal",stringType,packageName);
        string.solsavio_version_intro_normal_2=resources.getIdentifier("solsavio_version_intro_normal_2",stringType,packageName);
        string.solsavio_version_intro_normal=resources.getIdentifier("solsavio_version_intro_normal",stringType,packageName);
        string.solsavio_update_tip=resources.getIdentifier("solsavio_update_tip",stringType,packageName);
        string.solsavio_update_not_wifi_tip=resources.getIdentifier("solsavio_update_not_wifi_tip",stringType,packageName);
        string.solsavio_update_now=resources.getIdentifier("solsavio_update_now",stringType,packageName);
        string.solsavio_cancel=resources.getIdentifier("solsavio_cancel",stringType,packageName);
        // These three progress strings are separate resources with separate ids. The trailing
        // digit is part of each resource name, so each one is looked up on its own and none is
        // derived from another.
        string.solsavio_app_download_progress_1=resources.getIdentifier("solsavio_app_download_progress_1",stringType,packageName);
        string.solsavio_app_download_progress_2=resources.getIdentifier("solsavio_app_download_progress_2",stringType,packageName);
        string.solsavio_app_download_progress_3=resources.getIdentifier("solsavio_app_download_progress_3",stringType,packageName);
        string.solsavio_version_update_download_percent=resources.getIdentifier("solsavio_version_update_download_percent",stringType,packageName);
        string.solsavio_downapp_finish_instant=resources.getIdentifier("solsavio_downapp_finish_instant",stringType,packageName);
        string.solsavio_downapp_install_confirm_title=resources.getIdentifier("solsavio_downapp_install_confirm_title",stringType,packageName);
        string.solsavio_instant=resources.getIdentifier("solsavio_instant",stringType,packageName);
        string.solsavio_version_update_loaded=resources.getIdentifier("solsavio_version_update_loaded",stringType,packageName);
        string.solsavio_version_update_loading=resources.getIdentifier("solsavio_version_update_loading",stringType,packageName);
        string.solsavio_version_download_progress=resources.getIdentifier("solsavio_version_download_progress",stringType,packageName);
        string.solsavio_version_download_progress_2=resources.getIdentifier("solsavio_version_download_progress_2",stringType,packageName);
        string.solsavio_alipay_fail=resources.getIdentifier("solsavio_alipay_fail",stringType,packageName);
        string.solsavio_pay_mobile=resources.getIdentifier("solsavio_pay_mobile",stringType,packageName);
        string.solsavio_pay_unicom=resources.getIdentifier("solsavio_pay_unicom",stringType,packageName);
        string.solsavio_pay_telcom=resources.getIdentifier("solsavio_pay_telcom",stringType,packageName);
        string.solsavio_pay_jcard=resources.getIdentifier("solsavio_pay_jcard",stringType,packageName);
        string.solsavio_error_parameters=resources.getIdentifier("solsavio_error_parameters",stringType,packageName);
        string.solsavio_forget_password=resources.getIdentifier("solsavio_forget_password",stringType,packageName);
        string.solsavio_personal_center_title=resources.getIdentifier("solsavio_personal_center_title",stringType,packageName);
        string.solsavio_personal_center_account=resources.getIdentifier("solsavio_personal_center_account",stringType,packageName);
        string.solsavio_personal_center_bindphone=resources.getIdentifier("solsavio_personal_center_bindphone",stringType,packageName);
        string.solsavio_personal_center_bindphone_no=resources.getIdentifier("solsavio_personal_center_bindphone_no",stringType,packageName);
        string.solsavio_personal_center_changepwd=resources.getIdentifier("solsavio_personal_center_changepwd",stringType,packageName);
        string.solsavio_changepwd_title=resources.getIdentifier("solsavio_changepwd_title",stringType,packageName);
        string.solsavio_resetpwd_title=resources.getIdentifier("solsavio_resetpwd_title",stringType,packageName);
        string.solsavio_logout_account=resources.getIdentifier("solsavio_logout_account",stringType,packageName);
        string.solsavio_personal_center_bind_no=resources.getIdentifier("solsavio_personal_center_bind_no",stringType,packageName);
        string.solsavio_personal_center_bindemail=resources.getIdentifier("solsavio_personal_center_bindemail",stringType,packageName);
        string.solsavio_personal_center_persondata=resources.getIdentifier("solsavio_personal_center_persondata",stringType,packageName);
        string.solsavio_personal_center_link=resources.getIdentifier("solsavio_personal_center_link",stringType,packageName);
        string.solsavio_personal_center_gift=resources.getIdentifier("solsavio_personal_center_gift",stringType,packageName);
        string.solsavio_personal_center_msg=resources.getIdentifier("solsavio_personal_center_msg",stringType,packageName);
        string.solsavio_personal_center_homepage=resources.getIdentifier("solsavio_personal_center_homepage",stringType,packageName);
        // This one asks for "app_name" without the solsavio_ prefix, so it resolves to whatever
        // string the host app defines under that name.
        string.app_name=resources.getIdentifier("app_name",stringType,packageName);
        string.solsavio_network_none=resources.getIdentifier("solsavio_network_none",stringType,packageName);
        string.solsavio_network_wifi=resources.getIdentifier("solsavio_network_wifi",stringType,packageName);
        string.solsavio_network_2g=resources.getIdentifier("solsavio_network_2g",stringType,packageName);
        string.solsavio_network_3g=resources.getIdentifier("solsavio_network_3g",stringType,packageName);
        string.solsavio_network_4g=resources.getIdentifier("solsavio_network_4g",stringType,packageName);
        string.solsavio_network_mobile=resources.getIdentifier("solsavio_network_mobile",stringType,packageName);
        string.solsavio_limit_input_password_str=resources.getIdentifier("solsavio_limit_input_password_str",stringType,packageName);
        string.solsavio_limit_input_num=resources.getIdentifier("solsavio_limit_input_num",stringType,packageName);


        //R.style下id的赋值
        style.solsavio_AppTheme=resources.getIdentifier("solsavio_AppTheme",styleType,packageName);
        // Style ids follow the same pattern with styleType. Resource names are case-sensitive, so
        // mixed-case names such as "solsavio_LoginDialog" must match the style's declared name
        // letter for letter, or the field is 0.
        style.solsavio_LoginDialog=resources.getIdentifier("solsavio_LoginDialog",styleType,packageName);
        style.solsavio_LoginDialog_red=resources.getIdentifier("solsavio_LoginDialog_red",styleType,packageName);
        style.solsavio_TipDialog=resources.getIdentifier("solsavio_TipDialog",styleType,packageName);
        style.solsavio_dialogWindowAnim=resources.getIdentifier("solsavio_dialogWindowAnim",styleType,packageName);
        style.solsavio_MenuLeftWindowAnim=resources.getIdentifier("solsavio_MenuLeftWindowAnim",styleType,packageName);
        style.solsavio_MenuRightWindowAnim=resources.getIdentifier("solsavio_MenuRightWindowAnim",styleType,packageName);
        style.solsavio_login_input_area=resources.getIdentifier("solsavio_login_input_area",styleType,packageName);
        style.solsavio_pay_choice_view_style=resources.getIdentifier("solsavio_pay_choice_view_style",styleType,packageName);
        style.solsavio_title_text_style=resources.getIdentifier("solsavio_title_text_style",styleType,packageName);
        style.solsavio_title_btn_text_style=resources.getIdentifier("solsavio_title_btn_text_style",styleType,packageName);
        style.solsavio_content_text_style=resources.getIdentifier("solsavio_content_text_style",styleType,packageName);
        style.solsavio_pay_text_clause=resources.getIdentifier("solsavio_pay_text_clause",styleType,packageName);
        style.solsavio_option_edittext_style=resources.getIdentifier("solsavio_option_edittext_style",styleType,packageName);
        style.solsavio_option_textview_style=resources.getIdentifier("solsavio_option_textview_style",styleType,packageName);
        style.solsavio_option_margin_style=resources.getIdentifier("solsavio_option_margin_style",styleType,packageName);
        style.solsavio_option_item_margin_style=resources.getIdentifier("solsavio_option_item_margin_style",styleType,packageName);
        style.solsavio_textview_0=resources.getIdentifier("solsavio_textview_0",styleType,packageName);
        style.solsavio_popwindow_anim_style=resources.getIdentifier("solsavio_popwindow_anim_style",styleType,packageName);
        style.solsavio_loading_dialog=resources.getIdentifier("solsavio_loading_dialog",styleType,packageName);

        //R.attr下id的赋值
        attr.solsavio_corner_radius=resources.getIdentifier("solsavio_corner_radius",attrType,packageName);
        // Attribute ids are resolved as single ints. getIdentifier returns only one id per name,
        // so this class has no int arrays of the kind an R class holds for a declared styleable.
        // Code that reads these attributes from a TypedArray has to build any such array itself.
        attr.solsavio_custom_background=resources.getIdentifier("solsavio_custom_background",attrType,packageName);


        //R.anim下id的赋值
        anim.solsavio_login_anim=resources.getIdentifier("solsavio_login_anim",animType,packageName);

        //R.color下id的赋值
        color.solsavio_white=resources.getIdentifier("solsavio_white",colorType,packageName);
        // "solsavio_black" is looked up both as a color here and as a layout further down. The type
        // argument keeps the two apart, so both fields can share the name.
        color.solsavio_black=resources.getIdentifier("solsavio_black",colorType,packageName);
        // Color fields receive resource ids, not color values. A caller still passes them to
        // getColor or an equivalent to get the ARGB value. An id of 0 from a missing name makes
        // that call throw Resources.NotFoundException.
        color.solsavio_progress_text=resources.getIdentifier("solsavio_progress_text",colorType,packageName);
        color.solsavio_blue=resources.getIdentifier("solsavio_blue",colorType,packageName);
        color.solsavio_orange=resources.getIdentifier("solsavio_orange",colorType,packageName);

        //R.dimen下id的赋值
        dimen.solsavio_margin_size=resources.getIdentifier("solsavio_margin_size",dimenType,packageName);
        // Dimension ids are resolved here. Converting one to pixels is left to callers, through
        // methods such as getDimensionPixelSize, which apply the device density at that point.
        dimen.solsavio_option_item_marginLeft=resources.getIdentifier("solsavio_option_item_marginLeft",dimenType,packageName);
        dimen.solsavio_register_agreement_text_size=resources.getIdentifier("solsavio_register_agreement_text_size",dimenType,packageName);
        dimen.solsavio_portrait_add_text_size=resources.getIdentifier("solsavio_portrait_add_text_size",dimenType,packageName);
        dimen.solsavio_option_margin_top=resources.getIdentifier("solsavio_option_margin_top",dimenType,packageName);
        dimen.solsavio_rippleStrokeWidth=resources.getIdentifier("solsavio_rippleStrokeWidth",dimenType,packageName);
        dimen.solsavio_rippleRadius=resources.getIdentifier("solsavio_rippleRadius",dimenType,packageName);

        //R.layout下id的赋值
        layout.solsavio_pay_frame_solsavio=resources.getIdentifier("solsavio_pay_frame_solsavio",layoutType,packageName);
        // This is the layout named "solsavio_black". It is a separate resource from the color of the
        // same name, set above under the color type.
        layout.solsavio_black=resources.getIdentifier("solsavio_black",layoutType,packageName);
        // Layout ids resolved here are meant for inflation. A field left at 0 because its name was
        // not found cannot be inflated, and LayoutInflater fails on it with
        // Resources.NotFoundException.
        layout.solsavio_custom_tip_dialog=resources.getIdentifier("solsavio_custom_tip_dialog",layoutType,packageName);
        layout.solsavio_new_red_packet=resources.getIdentifier("solsavio_new_red_packet",layoutType,packageName);
        layout.solsavio_red_packet_guide=resources.getIdentifier("solsavio_red_packet_guide",layoutType,packageName);
        layout.solsavio_service_floatwindow=resources.getIdentifier("solsavio_service_floatwindow",layoutType,packageName);
        layout.solsavio_red_packet_guide2=resources.getIdentifier("solsavio_red_packet_guide2",layoutType,packageName);
        layout.solsavio_new_red_packet_pay=resources.getIdentifier("solsavio_new_red_packet_pay",layoutType,packageName);
        layout.solsavio_loading_dialog_view=resources.getIdentifier("solsavio_loading_dialog_view",layoutType,packageName);
        layout.solsavio_select_account=resources.getIdentifier("solsavio_select_account",layoutType,packageName);
        layout.solsavio_phone_register=resources.getIdentifier("solsavio_phone_register",layoutType,packageName);
        layout.solsavio_login=resources.getIdentifier("solsavio_login",layoutType,packageName);
        layout.solsavio_register=resources.getIdentifier("solsavio_register",layoutType,packageName);
        layout.solsavio_title_bar=resources.getIdentifier("solsavio_title_bar",layoutType,packageName);
        layout.solsavio_pay_intercept=resources.getIdentifier("solsavio_pay_intercept",layoutType,packageName);
        layout.solsavio_red_packet=resources.getIdentifier("solsavio_red_packet",layoutType,packageName);


        //R.id下id的赋值
        id.solsavio_web_load_progress=resources.getIdentifier("solsavio_web_load_progress",idType,packageName);
        // View ids are resolved with the "id" type. They exist only if some layout or values file
        // declares them, for example with @+id. A 0 here means no such id was declared under this
        // package, and a view lookup with it will not find the intended view.
        id.solsavio_game_error_layout=resources.getIdentifier("solsavio_game_error_layout",idType,packageName);
        // This field is filled from the resource named "gr_error_desc", not "solsavio_error_desc".
        // Renaming the view id in a layout means changing this literal, not the field name.
        id.solsavio_error_desc=resources.getIdentifier("gr_error_desc",idType,packageName);
        id.solsavio_pay_sdkversion=resources.getIdentifier("solsavio_pay_sdkversion",idType,packageName);
        id.solsavio_pay_solsavio_layout_wechat_discount=resources.getIdentifier("solsavio_pay_solsavio_layout_wechat_discount",idType,packageName);
        id.solsavio_pay_solsavio_layout_alipay_discount=resources.getIdentifier("solsavio_pay_solsavio_layout_alipay_discount",idType,packageName);
        id.solsavio_pay_solsavio_layout_upmp_discount=resources.getIdentifier("solsavio_pay_solsavio_layout_upmp_discount",idType,packageName);
        id.solsavio_pay_code_pic=resources.getIdentifier("solsavio_pay_code_pic",idType,packageName);
        id.solsavio_pay_code_money=resources.getIdentifier("solsavio_pay_code_money",idType,packageName);
        id.solsavio_pay_code_complete=resources.getIdentifier("solsavio_pay_code_complete",idType,packageName);
        id.solsavio_webview_online_service=resources.getIdentifier("solsavio_webview_online_service",idType,packageName);
        id.solsavio_solsavio_dialog_title_bar_titletext=resources.getIdentifier("solsavio_solsavio_dialog_title_bar_titletext",idType,packageName);
        id.solsavio_solsavio_dialog_title_bar_button_close=resources.getIdentifier("solsavio_solsavio_dialog_title_bar_button_close",idType,packageName);
        id.solsavio_pay_solsavio_layout_wechat=resources.getIdentifier("solsavio_pay_solsavio_layout_wechat",idType,packageName);
        id.solsavio_pay_solsavio_layout_alipay=resources.getIdentifier("solsavio_pay_solsavio_layout_alipay",idType,packageName);
        id.solsavio_pay_solsavio_layout_upmp=resources.getIdentifier("solsavio_pay_solsavio_layout_upmp",idType,packageName);
        id.solsavio_pay_paymoney_solsavio=resources.getIdentifier("solsavio_pay_paymoney_solsavio",idType,packageName);
        id.solsavio_pay_gamename_solsavio=resources.getIdentifier("solsavio_pay_gamename_solsavio",idType,packageName);
        id.solsavio_pay_rolename_solsavio=resources.getIdentifier("solsavio_pay_rolename_solsavio",idType,packageName);
        id.solsavio_pay_solsavio_kf_phone=resources.getIdentifier("solsavio_pay_solsavio_kf_phone",idType,packageName);
        // From here on several ids use the gr_ prefix rather than solsavio_. The literal and the
        // field name are the same in each of these lines.
        id.gr_custom_tip_dialog_msg=resources.getIdentifier("gr_custom_tip_dialog_msg",idType,packageName);
        // The three gr_custom_tip_dialog ids are looked up separately, though they appear to
        // belong together. If one of them is renamed in its layout, only its own literal here
        // needs changing.
        id.gr_custom_tip_dialog_cancel_btn=resources.getIdentifier("gr_custom_tip_dialog_cancel_btn",idType,packageName);
        id.gr_custom_tip_dialog_confirm_btn=resources.getIdentifier("gr_custom_tip_dialog_confirm_btn",idType,packageName);
        id.gr_new_red_packet_load_progress=resources.getIdentifier("gr_new_red_packet_load_progress",idType,packageName);
        id.gr_new_red_packet_network_error=resources.getIdentifier("gr_new_red_packet_network_error",idType,packageName);
        id.gr_new_red_packet_retry=resources.getIdentifier("gr_new_red_packet_retry",idType,packageName);
        id.gr_new_red_packet_kf_layout=resources.getIdentifier("gr_new_red_packet_kf_layout",idType,packageName);
        id.gr_new_red_packet_phone_kf=resources.getIdentifier("gr_new_red_packet_phone_kf",idType,packageName);
        id.gr_new_red_packet_qq_kf=resources.getIdentifier("gr_new_red_packet_qq_kf",idType,packageName);
        id.gr_new_red_packet_online_kf=resources.getIdentifier("gr_new_red_packet_online_kf",idType,packageName);
        id.gr_new_red_packet_close=resources.getIdentifier("gr_new_red_packet_close",idType,packageName);
        id.gr_new_red_packet_os=resources.getIdentifier("gr_new_red_packet_os",idType,packageName);
        id.gr_fl_floatwindows=resources.getIdentifier("gr_fl_floatwindows",idType,packageName);
        id.gr_img_floatwindows=resources.getIdentifier("gr_img_floatwindows",idType,packageName);
        id.gr_img2_floatwindows=resources.getIdentifier("gr_img2_floatwindows",idType,packageName);
        id.gr_red_packet_guide_bg=resources.getIdentifier("gr_red_packet_guide_bg",idType,packageName);
        id.gr_red_packet_guide_bt=resources.getIdentifier("gr_red_packet_guide_bt",idType,packageName);
        id.gr_red_packet_guide_close=resources.getIdentifier("gr_red_packet_guide_close",idType,packageName);
        id.gr_red_packet_guide2_time=resources.getIdentifier("gr_red_packet_guide2_time",idType,packageName);
        id.gr_red_packet_guide2_get=resources.getIdentifier("gr_red_packet_guide2_get",idType,packageName);
        id.gr_red_packet_guide2_close=resources.getIdentifier("gr_red_packet_guide2_close",idType,packageName);
        id.gr_new_red_packet_pay_os=resources.getIdentifier("gr_new_red_packet_pay_os",idType,packageName);
        // The prefix switches back to solsavio_ for the last ids. Order inside the group has no
        // effect, since every statement sets a different field from its own lookup.
        id.solsavio_dialog_view=resources.getIdentifier("solsavio_dialog_view",idType,packageName);
        id.solsavio_lv_circularring=resources.getIdentifier("solsavio_lv_circularring",idType,packageName);
        id.solsavio_loading_text=resources.getIdentifier("solsavio_loading_text",idType,packageName);
        id.solsavio_other_account_login_log=resources.getIdentifier("solsavio_other_account_login_log",idType,packageName);
        id.solsavio_account_password_login=resources.getIdentifier("solsavio_account_password_login",idType,packageName);


        //R.drawable下id的赋值
        drawable.gr_toolbar_normalbtn=resources.getIdentifier("gr_toolbar_normalbtn",drawableType,packageName);
        // Drawable ids are resolved with drawableType. The literal must match the drawable's
        // resource name exactly, including its spelling. As in the lines above, the literal and
        // field name are identical here, so a rename means changing both.
        drawable.gr_toolbar_normalbtn_left=resources.getIdentifier("gr_toolbar_normalbtn_left",drawableType,packageName);
        drawable.solsavio_toolbar_redpacket=resources.getIdentifier("solsavio_toolbar_redpacket",drawableType,packageName);
        drawable.solsavio_toolbar_redpacket_left=resources.getIdentifier("solsavio_toolbar_redpacket_left",drawableType,packageName);
        // getIdentifier matches on resource name and type only; the file extension is not part of
        // the name. So these entries resolve the same way whatever image format backs them, and
        // how they are decoded is up to the caller.
        drawable.solsavio_toolbar_redpacket_gif=resources.getIdentifier("solsavio_toolbar_redpacket_gif",drawableType,packageName);
        drawable.solsavio_toolbar_redpacket_left_gif=resources.getIdentifier("solsavio_toolbar_redpacket_left_gif",drawableType,packageName);
        drawable.solsavio_wake_up_red_packet=resources.getIdentifier("solsavio_wake_up_red_packet",drawableType,packageName);
        drawable.solsavio_notice_red_packet_left=resources.getIdentifier("solsavio_notice_red_packet_left",drawableType,packageName);
        drawable.solsavio_notice_red_packet_right=resources.getIdentifier("solsavio_notice_red_packet_right",drawableType,packageName);
        drawable.solsavio_dormancy_red_packet_left=resources.getIdentifier("solsavio_dormancy_red_packet_left",drawableType,packageName);
        drawable.solsavio_dormancy_red_packet_right=resources.getIdentifier("solsavio_dormancy_red_packet_right",drawableType,packageName);
        drawable.solsavio_red_paket_guide_bg=resources.getIdentifier("solsavio_red_paket_guide_bg",drawableType,packageName);
        drawable.solsavio_red_paket_guide_bt=resources.getIdentifier("solsavio_red_paket_guide_bt",drawableType,packageName);
        // Last lookup in init. Once it returns, every field assigned above holds either a real id
        // or 0 for a name that could not be found.
        drawable.solsavio_loading_dots_dot=resources.getIdentifier("solsavio_loading_dots_dot",drawableType,packageName);
    }
    /**
     * Holds string resource ids. The fields are public, static and not final, so they are not
     * compile-time constants. They cannot serve as switch case labels, and each read sees whatever
     * init last stored, or 0 before init. Within this class only init writes them.
     */
    public final static class string{
        public static  int solsavio_fcm_title;
        public static  int solsavio_account_input_hint;
        public static  int solsavio_solsavioAcount_check;
        public static  int solsavio_account_login_button_left;
        public static  int solsavio_account_login_tip_forget_password;
        public static  int solsavio_progress_wait;
        public static  int solsavio_account_login_title;
        public static  int solsavio_is_logining;
        public static  int solsavio_activity_relogin;
        public static  int solsavio_password_null;
        public static  int solsavio_set_password_password;
        public static  int solsavio_set_password_password_hint;

        public static  int solsavio_password_input_hint;
        public static  int solsavio_remote_call_failed;
        public static  int solsavio_img_desc;
        public static  int solsavio_network_error;
        public static  int solsavio_error_input;
        public static  int solsavio_no_login;
        public static  int solsavio_is_loading;
        public static  int solsavio_is_checking;
        public static  int solsavio_loginfail;
        public static  int solsavio_register_account;
        public static  int solsavio_register_account_prompt;
        public static  int solsavio_register_success;
        public static  int solsavio_register_password;
        public static  int solsavio_set_password_password_again;
        public static  int solsavio_show_cancel;
        public static  int solsavio_show_ensure;
        public static  int solsavio_title_back;

        /**
         * The blank lines in this class have no effect. A new field can be added anywhere among
         * them, as long as init assigns it.
         */
        public static  int solsavio_title_exit;
        public static  int solsavio_register_text;
        public static  int solsavio_is_registering;
        public static  int solsavio_register_already_exist;
        public static  int solsavio_input_form_error;
        public static  int solsavio_unknown_error;
        public static  int solsavio_important_update;
        public static  int solsavio_version_force_normal_2;
        public static  int solsavio_version_force_normal;
        public static  int solsavio_version_intro_normal_2;

        public static  int solsavio_version_intro_normal;
        public static  int solsavio_update_tip;
        public static  int solsavio_update_not_wifi_tip;
        public static  int solsavio_update_now;
        public static  int solsavio_cancel;
        public static  int solsavio_app_download_progress_1;
        public static  int solsavio_app_download_progress_2;
        public static  int solsavio_app_download_progress_3;
        public static  int solsavio_version_update_download_percent;
        public static  int solsavio_downapp_finish_instant;

        public static  int solsavio_downapp_install_confirm_title;
        public static  int solsavio_instant;
        public static  int solsavio_version_update_loaded;
        /**
         * The extra space between static and int has no effect; this field behaves like the
         * others.
         */
        public static   int solsavio_version_update_loading;
        public static  int solsavio_version_download_progress;
        public static  int solsavio_version_download_progress_2;
        public static  int solsavio_alipay_fail;
        public static  int solsavio_pay_mobile;
        public static  int solsavio_pay_unicom;
        public static  int solsavio_pay_telcom;

        public static  int solsavio_pay_jcard;
        public static  int solsavio_error_parameters;
        public static  int solsavio_forget_password;
        public static  int solsavio_personal_center_title;
        public static  int solsavio_personal_center_account;
        public static  int solsavio_personal_center_bindphone;
        public static  int solsavio_personal_center_bindphone_no;
        public static  int solsavio_personal_center_changepwd;
        public static  int solsavio_changepwd_title;
        public static  int solsavio_resetpwd_title;

        public static  int solsavio_logout_account;
        public static  int solsavio_personal_center_bind_no;
        public static  int solsavio_personal_center_bindemail;
        public static  int solsavio_personal_center_persondata;
        public static  int solsavio_personal_center_link;
        public static  int solsavio_personal_center_gift;
        public static  int solsavio_personal_center_msg;
        public static  int solsavio_personal_center_homepage;
        public static  int app_name;

        /**
         * The network-type strings are looked up in init in the same order as declared here. Their
         * order only matters for readability, since each is assigned by name.
         */
        public static  int solsavio_network_none;
        public static  int solsavio_network_wifi;
        public static  int solsavio_network_2g;
        public static  int solsavio_network_3g;
        public static  int solsavio_network_4g;
        public static  int solsavio_network_mobile;
        public static  int solsavio_limit_input_password_str;
        public static  int solsavio_limit_input_num;
    }
    /**
     * Holds style ids. Like every group here, these are plain mutable ints that are 0 until init
     * runs, so they are read at use time rather than inlined at compile time.
     */
    public final static class style{
        public static  int solsavio_AppTheme;
        public static  int solsavio_LoginDialog;
        public static  int solsavio_LoginDialog_red;
        public static  int solsavio_TipDialog;
        public static  int solsavio_dialogWindowAnim;
        public static  int solsavio_MenuLeftWindowAnim;
        public static  int solsavio_MenuRightWindowAnim;
        public static  int solsavio_login_input_area;
        public static  int solsavio_pay_choice_view_style;
        public static  int solsavio_title_text_style;

        public static  int solsavio_title_btn_text_style;
        public static  int solsavio_content_text_style;
        public static  int solsavio_pay_text_clause;
        public static  int solsavio_option_edittext_style;
        public static  int solsavio_option_textview_style;
        public static  int solsavio_option_margin_style;
        public static  int solsavio_option_item_margin_style;
        public static  int solsavio_textview_0;
        public static  int solsavio_popwindow_anim_style;
        public static  int solsavio_loading_dialog;
    }
    /**
     * Holds the two attribute ids set in init, each a single int as getIdentifier returns it.
     */
    public final static class attr{
        public static  int solsavio_corner_radius;
        public static  int solsavio_custom_background;
    }
    /**
     * Holds one animation id, the kind of value AnimationUtils.loadAnimation takes. It is 0 until
     * init has run or if the name is not found.
     */
    public final static class anim{
        public static  int solsavio_login_anim;
    }
    /**
     * Holds color resource ids, not color values. The two-step read, first the id from here and
     * then the value from Resources, is needed for every field in this class.
     */
    public final static class color{
        public static  int solsavio_white;
        public static  int solsavio_black;
        public static  int solsavio_progress_text;
        public static  int solsavio_blue;
        public static  int solsavio_orange;

    }
    /**
     * Holds dimension resource ids. Their pixel sizes depend on the device, so they are resolved
     * by callers and not stored here.
     */
    public final static class dimen{
        public static  int solsavio_margin_size;
        public static  int solsavio_option_item_marginLeft;
        public static  int solsavio_register_agreement_text_size;
        public static  int solsavio_portrait_add_text_size;
        public static  int solsavio_option_margin_top;

        public static  int solsavio_rippleStrokeWidth;
        public static  int solsavio_rippleRadius;
    }
    /**
     * Holds layout ids for inflation. Declared as static final class like the other groups, just
     * with the modifiers in a different order, which changes nothing.
     */
    public static final class layout{
        public static  int solsavio_pay_frame_solsavio;
        public static  int solsavio_black;
        public static  int solsavio_custom_tip_dialog;
        public static  int solsavio_new_red_packet;
        public static  int solsavio_red_packet_guide;
        public static  int solsavio_service_floatwindow;
        public static  int solsavio_red_packet_guide2;
        public static  int solsavio_new_red_packet_pay;
        public static  int solsavio_loading_dialog_view;
        public static  int solsavio_select_account;

        public static  int solsavio_phone_register;
        public static  int solsavio_login;
        public static  int solsavio_register;
        public static  int solsavio_title_bar;
        public static  int solsavio_pay_intercept;
        public static  int solsavio_red_packet;
    }
    /**
     * Holds view ids. A field here can only get a non-zero value if the matching id name is
     * declared somewhere in the package's resources.
     */
    public final static class id{
        public static  int solsavio_web_load_progress;
        public static  int solsavio_game_error_layout;
        public static  int solsavio_error_desc;
        public static  int solsavio_pay_sdkversion;
        public static  int solsavio_pay_solsavio_layout_wechat_discount;
        public static  int solsavio_pay_solsavio_layout_alipay_discount;
        public static  int solsavio_pay_solsavio_layout_upmp_discount;
        public static  int solsavio_pay_code_pic;
        public static  int solsavio_pay_code_money;
        public static  int solsavio_pay_code_complete;

        public static  int solsavio_webview_online_service;
        public static  int solsavio_solsavio_dialog_title_bar_titletext;
        public static  int solsavio_solsavio_dialog_title_bar_button_close;
        public static  int solsavio_pay_solsavio_layout_wechat;
        public static  int solsavio_pay_solsavio_layout_alipay;
        public static  int solsavio_pay_solsavio_layout_upmp;
        public static  int solsavio_pay_paymoney_solsavio;
        public static  int solsavio_pay_gamename_solsavio;
        public static  int solsavio_pay_rolename_solsavio;
        public static  int solsavio_pay_solsavio_kf_phone;

        /**
         * The gr_-prefixed id fields start here. Field names match their lookup literals one to
         * one, unlike solsavio_error_desc above.
         */
        public static  int gr_custom_tip_dialog_msg;
        public static  int gr_custom_tip_dialog_cancel_btn;
        public static  int gr_custom_tip_dialog_confirm_btn;
        public static  int gr_new_red_packet_load_progress;
        public static  int gr_new_red_packet_network_error;
        public static  int gr_new_red_packet_retry;
        public static  int gr_new_red_packet_kf_layout;
        public static  int gr_new_red_packet_phone_kf;
        public static  int gr_new_red_packet_qq_kf;
        public static  int gr_new_red_packet_online_kf;

        public static  int gr_new_red_packet_close;
        public static  int gr_new_red_packet_os;
        public static  int gr_fl_floatwindows;
        public static  int gr_img_floatwindows;
        public static  int gr_img2_floatwindows;
        public static  int gr_red_packet_guide_bg;
        public static  int gr_red_packet_guide_bt;
        public static  int gr_red_packet_guide_close;
        public static  int gr_red_packet_guide2_time;
        public static  int gr_red_packet_guide2_get;

        public static  int gr_red_packet_guide2_close;
        public static  int gr_new_red_packet_pay_os;
        /**
         * The last five id fields go back to the solsavio_ prefix and are assigned at the end of
         * the id group in init.
         */
        public static  int solsavio_dialog_view;
        public static  int solsavio_lv_circularring;
        public static  int solsavio_loading_text;
        public static  int solsavio_other_account_login_log;
        public static  int solsavio_account_password_login;
    }
    /**
     * Holds drawable ids, with both gr_ and solsavio_ prefixed names, each set from a lookup of
     * the identical literal in init.
     */
    public final static class drawable{
        public static  int gr_toolbar_normalbtn;
        public static  int gr_toolbar_normalbtn_left;
        public static  int solsavio_toolbar_redpacket;
        public static  int solsavio_toolbar_redpacket_left;
        public static  int solsavio_toolbar_redpacket_gif;
        public static  int solsavio_toolbar_redpacket_left_gif;
        public static  int solsavio_wake_up_red_packet;
        public static  int solsavio_notice_red_packet_left;
        public static  int solsavio_notice_red_packet_right;
        public static  int solsavio_dormancy_red_packet_left;

        public static  int solsavio_dormancy_red_packet_right;
        public static  int solsavio_red_paket_guide_bg;
        public static  int solsavio_red_paket_guide_bt;
        /**
         * Last drawable field, assigned by the final statement of init.
         */
        public static  int solsavio_loading_dots_dot;
    }
}
//生成资源的id(结束)
