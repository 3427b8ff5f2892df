package com.solsavio.sdk.bean;

import java.util.List;


/**
 * Reply to request 10: saved accounts, newest first.
 */
public class HistoryLoginResult {
    /**
     * ret has no getter. Only the account list is read from this reply.
     */
    private int ret;
    private List<LoginBean> data;

    public List<LoginBean> getData() {
        return data;
    }

}
