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

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
