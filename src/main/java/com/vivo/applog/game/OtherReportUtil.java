/*
 * Static helpers that report in-game actions as SingleEvent objects: each method except
 * onEventOther fills a fresh String-to-String map, stamps the event with the current epoch
 * milliseconds as a decimal string and a duration of "0", and passes it to Tracker.onEvent under
 * the same fixed first argument. onEventOther instead sends the caller's own map. The methods keep
 * no state between calls, so they can be called in any order.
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
public class OtherReportUtil {

    //一ECTYPE相关事件
    public static final String START_PLAY = "START_PLAY";
    /**
     * START_PLAY and END_PLAY are sent by separate calls that share nothing, so no check here
     * makes an end follow a start.
     */
    public static final String END_PLAY = "END_PLAY";
    //用户金币、经验相关事件
    public static final String COST_COINS = "COST_COINS";
    public static final String GET_COINS = "GET_COINS";
    //注册用户信息、其他相关信息
    public static final String INIT_INFO = "INIT_INFO";
    public static final String LEVELUP = "LEVELUP";
    public static final String OTHER = "OTHER";
    /**
     * The private constants are parameter-map keys; METHOD, COINTYPE and LEV are each used by more
     * than one event, so renaming one changes every event that uses it.
     */
    private static final String ECTYPENAME = "ectypeName";    		//副本类型名
    private static final String RESULT = "result";            			//副本结果
    /**
     * Holds the instance time passed to onEventEndPlay, which is separate from the SingleEvent
     * duration argument that every method here sets to "0".
     */
    private static final String DURATION = "duration";        			//副本耗时
    private static final String METHOD = "method";            			//充入、消耗途径
    private static final String COINTYPE = "coinType";      			//金币类型
    private static final String COINNUM = "coinNum";          			//金币数量
    private static final String LEV = "lev";                  			//玩家游戏等级
    private static final String COINLEFT = "coinLeft";       				//玩家剩余金币数量
    private static final String GETEXP = "getExp";                   	//玩家获得经验
    private static final String AFLEV = "aflev";                    		//玩家升级到的等级

    /**
     * 功能描述 : 开始副本
     */
    public static void onEventStartPlay(String ectypeName) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // HashMap accepts a null value, so a null ectypeName is stored as a null entry rather than
        // failing here.
        mHashMap.put(ECTYPENAME, ectypeName);
        SingleEvent mEvent = new SingleEvent(START_PLAY, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 结束副本
     */
    public static void onEventEndPlay(String ectypeName, String result, int duration) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put(ECTYPENAME, ectypeName);
        mHashMap.put(RESULT, result);
        // Concatenation turns the int into its decimal text, e.g. 95 becomes "95".
        mHashMap.put(DURATION, duration + "");
        SingleEvent mEvent = new SingleEvent(END_PLAY, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 玩家获得金币
     */
    public static void onEventGetCoins(String coinType, String method, int coinNum) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put(COINTYPE, coinType);
        // Same three keys as onEventCostCoins, so only the event id tells earning from spending.
        mHashMap.put(METHOD, method);
        mHashMap.put(COINNUM, coinNum + "");
        SingleEvent mEvent = new SingleEvent(GET_COINS, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 玩家消耗金币
     */
    public static void onEventCostCoins(String coinType, String method, int coinNum) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put(COINTYPE, coinType);
        mHashMap.put(METHOD, method);
        mHashMap.put(COINNUM, coinNum + "");
        SingleEvent mEvent = new SingleEvent(COST_COINS, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 玩家升级
     */
    public static void onEventLevelUp(int lev, int getExp, String method, int aflev) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // The three ints are stringified the same way, e.g. lev 4, getExp 120 and aflev 5 give
        // "4", "120" and "5".
        mHashMap.put(LEV, lev + "");
        mHashMap.put(GETEXP, getExp + "");
        mHashMap.put(METHOD, method);
        mHashMap.put(AFLEV, aflev + "");
        SingleEvent mEvent = new SingleEvent(LEVELUP, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 初始化、刷新用户金币等信息
     */
    public static void onEventInitInfo(int lev, String coinType, int coinLeft) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // Reuses the LEV key from level-up events and the COINTYPE key from coin events.
        mHashMap.put(LEV, lev + "");
        mHashMap.put(COINTYPE, coinType);
        mHashMap.put(COINLEFT, coinLeft + "");
        SingleEvent mEvent = new SingleEvent(INIT_INFO, String.valueOf(System.currentTimeMillis()), "0", mHashMap);
        Tracker.onEvent("888888", mEvent);
    }

    /**
     * 功能描述 : 其他
     */
    public static void onEventOther(HashMap<String, String> otherInfo) {
        // The caller's map goes to SingleEvent unchanged, with no copy taken in this method, and
        // its keys are whatever the caller chose.
        SingleEvent mEvent = new SingleEvent(OTHER, String.valueOf(System.currentTimeMillis()), "0", otherInfo);
        Tracker.onEvent("888888", mEvent);
    }
}
