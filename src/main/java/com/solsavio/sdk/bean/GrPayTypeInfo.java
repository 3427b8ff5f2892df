package com.solsavio.sdk.bean;

/**
 * Reply to request 21 (charge platform flag).
 */
public class GrPayTypeInfo {
    private String ret;
    private int hide_alipay;
    private int hide_wx;
    private int hide_union_pay;
    private int alipay_way;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getHide_alipay() {
        return hide_alipay;
    }

    public void setHide_alipay(int hide_alipay) {
        this.hide_alipay = hide_alipay;
    }

    public int getHide_wx() {
        return hide_wx;
    }

    public void setHide_wx(int hide_wx) {
        this.hide_wx = hide_wx;
    }

    public int getHide_union_pay() {
        return hide_union_pay;
    }

    public void setHide_union_pay(int hide_union_pay) {
        this.hide_union_pay = hide_union_pay;
    }

    public int getAlipay_way() {
        return alipay_way;
    }

    public void setAlipay_way(int alipay_way) {
        this.alipay_way = alipay_way;
    }

}
