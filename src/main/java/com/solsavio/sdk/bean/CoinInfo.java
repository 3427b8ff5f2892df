/*
 * Holds ret and exchange_rate as read from the reply; exchange_rate stays text, so any arithmetic
 * must parse it first.
 */
package com.solsavio.sdk.bean;

/**
 * Reply to request 7; also kept by SPUtil.
 */
public class CoinInfo {
    private int ret;
    private String exchange_rate;

    public int getRet() {
        return ret;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    @Override
    public String toString() {
        return "CoinInfo{ret=" + ret + ", exchange_rate=" + exchange_rate + "}";
    }

}
