/*
 * Holds string keys for per-channel configuration and stored flags, the numbers that pick which
 * channel to initialise, a few integer report codes, and resource names for the addiction-check
 * and age-warning views. The keys and names are plain strings, so they only work while they match
 * the values stored or declared elsewhere.
 */
package com.gr.sdk;

/**
 * 全局常量
 */
public class Constant {
    /**
     * Keys for channel configuration values and shared flags. The SOLSAVIO_INIT_SDK_* numbers select
     * which channel is initialised.
     */
    public static String YSDK_OPENKEY = "YSDK_OPENKEY";

    /**
     * QL渠道字段------------------------------start
     */
    public static final String QL_APPID = "QL_APPID";
    /**
     * QL渠道字段------------------------------end
     */

    /**
     * GISM渠道字段------------------------------start
     */
    public static final String GISM_APPID = "GISM_APPID";
    public static final String GISM_APPNAME = "GISM_APPNAME";
    /**
     * GISM渠道字段------------------------------end
     */
    /**
     * channel 渠道字段------------------------------start
     */
    public static final String SOLSAVIO_CHANNELID = "SOLSAVIO_CHANNELID";
    /**
     * These three are integer codes rather than lookup keys, and each value is distinct.
     */
    public static final int SOLSAVIO_REPORT_PAY = 800001;
    public static final int SOLSAVIO_VIRTUAL_REPORT = 800002;
    public static final int SOLSAVIO_REPORT_REGISTER = 800003;
    /**
     * Not final, unlike most keys here, so any code can reassign it; the same holds for
     * YSDK_OPENKEY and the GDT and YSDK_GDT keys below.
     */
    public static String SOLSAVIO_GAME_VERSION = "SOLSAVIO_GAME_VERSION";
    public static final String SOLSAVIO_REGISTER_UP = "SOLSAVIO_REGISTER_UP";
    /**
     * The stored key text differs from the constant's name, so search for the value, not the name,
     * when tracing where it is read or written.
     */
    public static final String SOLSAVIO_DAY_RETENTION = "pay_another_day_open";
    public static final String SOLSAVIO_DAY_TIME = "SOLSAVIO_DAY_TIME";
    public static final String SOLSAVIO_ORDER_STATE = "SOLSAVIO_ORDER_STATE";

    public static final String KUAISHOU_APPID = "KUAISHOU_APPID";
    public static final String KUAISHOU_APPNAME = "KUAISHOU_APPNAME";

    public static final String TOUTIAO_APPNAME = "TOUTIAO_APPNAME";
    public static final String TOUTIAO_AID = "TOUTIAO_AID";
    public static final String SOLSAVIO_TOUTIAO_IS_OPEN = "SOLSAVIO_TOUTIAO_IS_OPEN";

    /**
     * These two keys also differ from their constant names.
     */
    public static final String BD_APP_ID="appkey_avscan";
    public static final String BD_APP_SECRET_KEY="seckey_avscan";

    public static final String VIVO_SRC_ID="VIVO_SRC_ID";

    public static final String BD_REQUEST_PERMISSIONS="BD_REQUEST_PERMISSIONS";

    public static final String IS_SHOW_GUIDE="IS_SHOW_GUIDE";

    public static String GDT_USER_ACTION_SET_ID = "GDT_USER_ACTION_SET_ID";
    public static String GDT_APP_SECRET_KEY = "GDT_APP_SECRET_KEY";
    public static String GDT_INIT_SWITCH = "GDT_INIT_SWITCH";
    public static String YSDK_GDT_LAST_TIME = "YSDK_GDT_LAST_TIME";
    public static String YSDK_GDT_STAY_OUT = "YSDK_GDT_STAY_OUT";
    // 平台渠道
    public static final String SOLSAVIO_INIT_SDK_TYPE = "SOLSAVIO_INIT_SDK_TYPE";
    // 头条渠道
    public static final int SOLSAVIO_INIT_SDK_TOUTIAO = 1;
    // 优量汇渠道
    public static final int SOLSAVIO_INIT_SDK_GDT = 2;
    // 快手渠道
    public static final int SOLSAVIO_INIT_SDK_KS = 3;
    // 百度渠道
    public static final int SOLSAVIO_INIT_SDK_BAIDU = 4;
    // 归米渠道
    public static final int SOLSAVIO_INIT_SDK_GISM = 5;
    // 爱奇艺渠道
    public static final int SOLSAVIO_INIT_SDK_IQYQL = 6;
    // vivo渠道
    public static final int SOLSAVIO_INIT_SDK_VIVO = 7;

    /**
     * Resource names held as plain strings, not generated R ids, so they must match the resource
     * names exactly and a renamed resource must be renamed here too.
     */
    public static final class layout {
        public static final String gr_age_warnwindow                       = "gr_age_warnwindow";
        public static final String gr_addiction_check                      = "gr_addiction_check";
    }

    /**
     * String resource names for the addiction-check screen, under the same exact-match rule.
     */
    public static final class string {
        public static final String gr_addiction_check_title                = "gr_addiction_check_title";
        public static final String gr_addiction_check_tips_text            = "gr_addiction_check_tips_text";
        public static final String gr_addiction_check_tips_text2           = "gr_addiction_check_tips_text2";
    }

    /**
     * View id names, under the same exact-match rule; a missing id is not caught when the code is
     * compiled.
     */
    public static final class id {
        public static final String gr_img_age_warnwindows                  = "gr_img_age_warnwindows";
        public static final String gr_kefu                                 = "gr_kefu";
        public static final String gr_tip                                  = "gr_tip";
        public static final String gr_addiction_check_tips                 = "gr_addiction_check_tips";
        public static final String gr_addiction_check_tips2                = "gr_addiction_check_tips2";
        public static final String gr_addiction_layout                     = "gr_addiction_layout";
        public static final String gr_addiction_check_confirm              = "gr_addiction_check_confirm";
        public static final String gr_addiction_check_id_card              = "gr_addiction_check_id_card";
        public static final String gr_addiction_check_realname_edit        = "gr_addiction_check_realname_edit";

        public static final String gr_addiction_check_cancel_btn           = "gr_addiction_check_cancel_btn";
        public static final String gr_addiction_check_confirm_btn          = "gr_addiction_check_confirm_btn";
    }

}
