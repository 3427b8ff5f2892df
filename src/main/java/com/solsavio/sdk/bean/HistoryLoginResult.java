package com.solsavio.sdk.bean;

import java.util.List;


/**
 * Reply to request 10: saved accounts, newest first.
 */
public class HistoryLoginResult {
    private int ret;
    private List<LoginBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<LoginBean> getData() {
        return data;
    }

    public void setData(List<LoginBean> data) {
        this.data = data;
    }

}
