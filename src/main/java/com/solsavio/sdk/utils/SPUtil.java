package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.net.json.JsonUtility;

/**
 * The SDK's SharedPreferences ("solsavio_sdk"). Missing keys read as false, "" and 0.
 */
public class SPUtil {
    private static final String NAME = "solsavio_sdk";
    private static final String COIN_INFO = "solsavio_coin_info";

    private static SharedPreferences sp() {
        return SdkContext.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void share(String key, boolean value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void share(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void share(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolValue(String key) {
        try {
            return sp().getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    /** The stored text, "" when the key is absent. */
    public static String getString(String key) {
        try {
            String value = sp().getString(key, "");
            // Keeps "" as the only answer for a missing value.
            return value == null ? "" : value;
        } catch (ClassCastException e) {
            return "";
        }
    }

    public static int getInt(String key) {
        try {
            return sp().getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /** The saved coin info; an empty CoinInfo (exchange_rate null) when none is saved. */
    public static CoinInfo getCoinInfo() {
        String json = getString(COIN_INFO);
        if (!json.isEmpty()) {
            try {
                // Unreadable stored JSON falls through to an empty CoinInfo and stays stored until
                // overwritten.
                CoinInfo info = (CoinInfo) JsonUtility.createStrongObjectFromJSON(CoinInfo.class, json);
                if (info != null) {
                    return info;
                }
            } catch (Exception e) {
                LogUtil.e("coin info unreadable: " + e);
            }
        }
        return new CoinInfo();
    }

    public static void setCoinInfo(CoinInfo coinInfo) {
        if (coinInfo == null) {
            // Null removes the key, so later reads give an empty CoinInfo.
            sp().edit().remove(COIN_INFO).apply();
            return;
        }
        try {
            share(COIN_INFO, JsonUtility.toJSON(coinInfo).toString());
        } catch (Exception e) {
            // If serialising fails, the previously saved value stays.
            LogUtil.e("coin info not saved: " + e);
        }
    }
}
