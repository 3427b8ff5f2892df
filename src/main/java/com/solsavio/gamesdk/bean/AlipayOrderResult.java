/*
 * Holds the server's reply to an order request as a result code, a message and an order id,
 * exposed only through getters.
 */
package com.solsavio.gamesdk.bean;

/**
 * Reply to request 29 (do=unionpay).
 */
public class AlipayOrderResult {
    private int ret;
    private String msg;
    private String orderid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

}
