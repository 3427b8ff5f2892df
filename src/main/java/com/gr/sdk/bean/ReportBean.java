/*
 * The class has getters but no setters or constructor, so its values come only from whatever fills
 * its fields. Fields left unfilled read as null or 0, except msg.
 */
package com.gr.sdk.bean;

/**
 * Reply of /getReport.php and /getVirtualReport.php.
 */
public class ReportBean {
    /**
     * Starts empty, so getMsg gives an empty string rather than null when nothing sets it.
     */
    private String msg = "";
    private String order_id;
    private String ori_order_id;
    private int pay_amount;
    /**
     * Reads 0 when never set, as do the other int fields.
     */
    private int code;
    private int is_virtual_report;
    /**
     * The only long field; a value beyond the int range fits here.
     */
    private long next_request_time;
    private String user_name;

    public String getMsg() {
        return msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOri_order_id() {
        return ori_order_id;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getCode() {
        return code;
    }

    public int getIs_virtual_report() {
        return is_virtual_report;
    }

    public long getNext_request_time() {
        return next_request_time;
    }

    public String getUser_name() {
        return user_name;
    }

}
