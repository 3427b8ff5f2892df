package com.gr.sdk.bean;

/**
 * Reply of /getReport.php and /getVirtualReport.php.
 */
public class ReportBean {
    private String msg = "";
    private String order_id;
    private String ori_order_id;
    private int pay_amount;
    private int code;
    private int is_virtual_report;
    private long next_request_time;
    private String user_name;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOri_order_id() {
        return ori_order_id;
    }

    public void setOri_order_id(String ori_order_id) {
        this.ori_order_id = ori_order_id;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIs_virtual_report() {
        return is_virtual_report;
    }

    public void setIs_virtual_report(int is_virtual_report) {
        this.is_virtual_report = is_virtual_report;
    }

    public long getNext_request_time() {
        return next_request_time;
    }

    public void setNext_request_time(long next_request_time) {
        this.next_request_time = next_request_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
