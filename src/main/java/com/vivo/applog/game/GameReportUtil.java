/*
 * Static helpers that report account registration and purchase as SingleEvent objects, each built
 * with a fresh parameter map, the current epoch milliseconds as a decimal string and a duration of
 * "0", then sent through Tracker.onEvent under the same fixed first argument.
 */
package com.vivo.applog.game;

import com.vivo.applog.Retained;
import com.vivo.applog.Tracker;
import com.vivo.applog.analytics.single.SingleEvent;

import java.util.HashMap;

/**
 * 游戏服务—平台交互埋点——>Single Event事件
 */
@Retained
public class GameReportUtil {

    public static final String REGISTER = "REGISTER";                                             //注册


    public static final String PURCHASE = "PURCHASE";                                             //充值

    private static final String IsSUCCESSFUL = "isSuccessful";                                         //是否成功

    private static final String VALUE = "value";                                                       //充值数量

    private static final String CHANNELNAME = "channelName";                                         //支付渠道名称

    public static final String ACTIVE = "ACTIVE";                                                  //登录

    public static final String PLAY_SESSION = "PLAY_SESSION";                                        //游戏时长

    /**
     * 功能描述 : 游戏注册事件
     */
    public static void onEventRegister() {
        // Registration carries no parameters, so an empty map is sent.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        SingleEvent mEvent = new SingleEvent(REGISTER, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 用户充值的事件
     */
    public static void onEventPurchase(long value, String channelName, boolean isSuccessful) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // The long becomes its decimal text, e.g. 600 gives "600".
        mHashMap.put(VALUE, value + "");
        // Concatenation turns a null channelName into the text "null" instead of storing null.
        mHashMap.put(CHANNELNAME, channelName + "");
        // Boolean.toString yields exactly "true" or "false".
        mHashMap.put(IsSUCCESSFUL, Boolean.toString(isSuccessful));
        SingleEvent mEvent = new SingleEvent(PURCHASE, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }
}
