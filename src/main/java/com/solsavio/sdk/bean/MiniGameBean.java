/*
 * Holds popup settings from CustomerBean.xyx_info: an auto-pop flag, a pop time and the popup
 * text, with getters only.
 */
package com.solsavio.sdk.bean;

/**
 * CustomerBean.xyx_info.
 */
public class MiniGameBean {
    private int auto_pop;
    private int pop_time;
    private String pop_content;

    public int getAuto_pop() {
        return auto_pop;
    }

    public int getPop_time() {
        return pop_time;
    }

    public String getPop_content() {
        return pop_content;
    }

}
