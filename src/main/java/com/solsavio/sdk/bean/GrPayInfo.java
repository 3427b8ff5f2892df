/*
 * Read-only order reply. ret is text here, not an int, so it must be compared as a string.
 * discount starts as "", so getDiscount returns "" rather than null unless the field is filled
 * with null.
 */
package com.solsavio.sdk.bean;

/**
 * Reply to request 20 (order id).
 */
public class GrPayInfo {
    private String ret;
    private String orderId;
    private String extension;
    private String discount = "";
    private String paidAmount;
    private int popup;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public int getPopup() {
        return popup;
    }

    public String getMsg() {
        return msg;
    }

}
