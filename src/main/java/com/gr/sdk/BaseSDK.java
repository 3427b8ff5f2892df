/*
 * Template for a channel SDK adapter: the framework calls the public methods ending in SDK, which
 * log and hand off to the protected hooks a subclass implements. initSDK reads parameters and runs
 * init, then runs a login that was asked for before init had finished. loginSDK sets the token
 * callback each time, defers login until init is done, skips it without a network connection and
 * otherwise moves the state to StateLogin. The order of the state enum carries meaning, since
 * isInited and isLogined compare ordinals.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;

import org.json.JSONObject;

public abstract class BaseSDK {
    /**
     * This class itself only ever assigns StateLogin.
     */
    protected SDKState state = SDKState.StateDefault;

    /**
     * Set when login is asked for before init; initSDK checks it after init() returns.
     */
    protected boolean loginAfterInit;

    /**
     * Order matters: isInited is true from StateInited on, so StateLogin and StateLogined also
     * count as inited, and reordering the constants changes both checks.
     */
    public enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    /**
     * 初始化方法, 框架触发 子类具体实现内容
     * @param params
     */
    public void initSDK(GrSDKParams params){
        this.getParams(params);
        LogUtil.i("f init sdk");
        this.init();

        if (loginAfterInit){
            loginSDK();
        }

    }
    /**
     * login方法, 框架触发 子类具体实现内容
     */
    public void loginSDK(){
        LogUtil.i("f login sdk");
        // The callback is replaced on every call, deferred ones included, so getTokenSuccess
        // reaches this instance.
        GrSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData(String token) {
                LogUtil.i("f gettoken success");
                getTokenSuccess(token);
            }
        });
        // Before init the request is remembered and init() is called, but the login itself only
        // happens when initSDK later sees loginAfterInit, not in this call.
        if (!this.isInited()) {
            loginAfterInit = true;
            this.init();
            return;
        }

//        判断网络是否畅通
        if (!NetWorkUtil.isConnected()) {
            return;
        }
        state = SDKState.StateLogin;
        this.login();
    }
    /**
     * logout方法, 框架触发 子类具体实现内容
     */
    public void logoutSDK(){
        LogUtil.i("f logout sdk");
        this.logout();
    }
    /**
     * exit方法, 框架触发 子类具体实现内容
     */
    public void exitSDK(){
        LogUtil.i("f exit sdk");
        this.exit();
    }
    /**
     * submit_extra_data方法, 框架触发 子类具体实现内容
     */
    public void submitExtraDataSDK(GrUserExtraData data){
        LogUtil.i("f submitExtraData sdk");
        this.submitExtraData(data);
    }

    /**
     * reportAgent方法, 框架触发 子类具体实现内容
     */
    public void reportAgentSDK(GrAgentReportBean bean){
        LogUtil.i("f reportAgent sdk");
        this.reportAgent(bean);
    }
    /**
     * submit_media_data方法, 框架触发 子类具体实现内容
     */
    public void submitMediaDataSDK(String type,final JSONObject jsonObject){
        LogUtil.i("f submitMediaData sdk");
        this.submitMediaData(type,jsonObject);
    }

    /**
     * pay方法, 框架触发 子类具体实现内容
     */
    public void paySDK(GrPayParams params){
        LogUtil.i("f pay sdk");
        this.pay(params);
    }
    /**
     * 认证结果
     */
    public void loginAuthResultSDK(GrTokenBean tokenBean){
        LogUtil.i("f pay sdk");
        this.loginAuthResult(tokenBean);
    }

    protected boolean isInited(){
        // StateLogin has ordinal 3, which is at least the 2 of StateInited, so isInited is true
        // while isLogined, which needs 4, is false.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }
    public boolean isLogined(){
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected void reportAgent(GrAgentReportBean bean){

    }

    /**
     * 初始化SDK相关方法
     */
    protected abstract void init();
    /**
     * 获取gaore参数, 框架触发 子类具体实现内容
     */
    protected abstract void getParams(GrSDKParams params);
    /**
     * 登录渠道, 框架触发 子类具体实现内容
     */
    protected abstract void login();
    /**
     * 获取token, 框架触发 子类具体实现内容
     */
    protected abstract void getTokenSuccess(String token);
    /**
     * 登出渠道, 框架触发 子类具体实现内容
     */
    protected abstract void logout();
    /**
     * 退出渠道, 框架触发 子类具体实现内容
     */
    protected abstract void exit();
    /**
     * 提交游戏数据, 框架触发 子类具体实现内容
     */
    protected abstract void submitExtraData(GrUserExtraData userExtraData);
    /**
     * 提交游戏数据, 框架触发 子类具体实现内容
     */
    protected void submitMediaData(String type,JSONObject extra){

    }
    /**
     * 支付渠道, 框架触发 子类具体实现内容
     */
    protected abstract void pay(GrPayParams payInfo);
    /**
     * 认证结果
     */
    protected void loginAuthResult(GrTokenBean tokenBean){

    }
}
