/*
 * Holds the account history fetched from the server and builds the account-select and login
 * dialogs from it, merged with a comma-separated list of names saved on the device. Its two login
 * methods send a login request and turn the LoginReturn into an integer result code for the
 * caller's callback. Exceptions thrown while the reply is handled are reported through onFailure.
 * A successful login saves the credentials and the account name locally, and may show the floating
 * view.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrSelectAccountDialog;
import com.solsavio.gamesdk.utils.GrBaseUtil;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GrLoginControl {

    private static GrLoginControl mLoginControl;
    /**
     * Created on first use; the history list stored here is shared by all callers.
     */
    public static GrLoginControl getInstance(){
        if(mLoginControl == null){
            mLoginControl = new GrLoginControl();
        }
        return mLoginControl;
    }

    /**
     * Set by GrControlCenter after the history request succeeds and read by createLoginDialog. It
     * stays null until then.
     */
    private List<LoginBean> historyList;
    private GrLoginControl(){

    }

    public void setHistoryList(List<LoginBean> historyList) {
        this.historyList = historyList;
    }

    public List<LoginBean> getHistoryList(){
        return historyList;
    }


    /**
     * The account and password fields are filled from the first entry only when the list has one.
     * The list is passed to the dialog even when it is null.
     */
    public void createSelectAccountDialog(Activity activity, List<LoginBean> list) {
        GrSelectAccountDialog accountDialog = GrSelectAccountDialog.getInstance(activity);

        if (list != null && list.size() > 0) {
            LoginBean bean = list.get(0);
            accountDialog.setAccountText(bean.getU());
            accountDialog.setPasswordText(bean.getP());
        }

        accountDialog.setList(list);
        accountDialog.show();
    }

    /**
     * The dialog receives the merged list from changeList, which is never null, and is filled from
     * its first entry.
     */
    public void createLoginDialog(Activity activity){
        GrLoginDialog loginDialog = GrLoginDialog.getInstance(activity);
        List<LoginBean> sets =  GrLoginControl.getInstance().getHistoryList();
        List<LoginBean> list = changeList(sets);
        if(list.size() > 0){
            LoginBean loginBean = list.get(0);
            loginDialog.setAccountText(loginBean.getU());
            loginDialog.setPasswordText(loginBean.getP());
        }
        loginDialog.setList(list);
        loginDialog.show();//登录界面
    }

    /**
     * Merges server entries with the names saved in history_account. With no saved names the
     * result is the server list, or an empty list. With saved names and no server list, each name
     * becomes a bean holding only a username. When the server list has fewer than 14 entries, all
     * of them are kept and the saved names not already present are appended, up to 14 in total.
     * Example: server [a, b] and saved "c,a,d" give [a, b, c, d].
     */
    private static List<LoginBean> changeList(List<LoginBean> sets){
        String history = SPUtil.getString("history_account");
        List<LoginBean> listnew = new ArrayList<>();
        if(!TextUtils.isEmpty(history)){
            List<String> accountlist = new ArrayList<>();
            if(history.contains(",")){
                // Both branches give the same result for one name: "c" yields [c], and "c,a"
                // yields [c, a]. The list is only read afterwards.
                accountlist = Arrays.asList(history.split(","));
            }else{
                accountlist.add(history);
            }
            if(sets == null || sets.size() < 0){
                for(int i=0;i<accountlist.size();i++){
                    LoginBean sa = new LoginBean();
                    sa.setU(accountlist.get(i));
                    listnew.add(sa);
                }
            }else{
                if(sets.size() < 14){
                    listnew.addAll(sets);
                    List<String> slist = new ArrayList<>();
                    for(int j=0;j<sets.size();j++){
                        slist.add(sets.get(j).getU());
                    }
                    for(int i=0;i<accountlist.size();i++){
                        if(!slist.contains(accountlist.get(i))){
                            LoginBean sb = new LoginBean();
                            sb.setU(accountlist.get(i));
                            // This check caps the merged list at 14 entries, even when more saved
                            // names remain.
                            if(listnew.size() < 14){
                                listnew.add(sb);
                            }
                        }
                    }
                }
            }

        }else{
            if(sets != null)
                listnew.addAll(sets);
        }
        return listnew;
    }

    /**
     * Result codes: getRet() 1 stores the session, saves the credentials and gives -995. Error -5
     * gives -5. Any other error, or a null reply, gives -100. The session object is stored only on
     * success here.
     */
    public void startAutoLogin(final Context context, final int code, final String user, final String password, final HttpCallBack httpCallBack){
        LoginService.getInstance().login(context, code , user , password, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object object) {
                try {
                    LoginReturn lr = (LoginReturn) object;
                    int resultCode = -5;
                    if(lr != null){
                        if (lr.getRet() == 1) {
                            GrBaseInfo.getInstance().setSessionObj(lr);
                            resultCode = -995;
                            loginResult(lr, user, password);
                        }else if(lr.getError() == -5){
                            resultCode = -5;
                        }else{
                            resultCode = -100;
                        }
                    }else{
                        resultCode = -100;
                    }
                    // The outer code passed in is echoed back, so the caller can route the answer
                    // by its own request code.
                    httpCallBack.onResponse(code,resultCode);
                }catch (Exception e){
                    e.printStackTrace();
                    httpCallBack.onFailure(code,e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallBack.onFailure(code,msg);
            }
        });
    }

    /**
     * Saves the account and password under the keys that GrControlCenter replays when the
     * solsavio_login flag is set. The floating view starts only when getHidewindow() is 0.
     */
    public void loginResult(LoginReturn loginReturn, String user, String password){
        GrSDK.getInstance().setH5AutoLoginStatus(true);
        SPUtil.share("solsavio_account", user);
        SPUtil.share("solsavio_password", password);
        saveHistoryAccount(user);
        if (loginReturn.getHidewindow() == 0) {
            GrBaseUtil.newInstance().startFloatView();
        }
    }


    /**
     * Unlike startAutoLogin, the session object is stored before the reply is checked, even when
     * it is null. Result codes: null gives -3; getRet() 1 gives -995; error -5 or -2 keeps -5; any
     * other error gives -998. Every non-success case except a null reply turns off H5 auto-login.
     */
    public void startLogin(final Context context, final int code, final String user, final String password, final HttpCallBack  httpCallBack){
        LoginService.getInstance().login(context, code , user, password, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object object) {
                try {
                    LoginReturn lr = (LoginReturn) object;
                    GrBaseInfo.getInstance().setSessionObj(lr);
                    int resultCode = -5;
                    if(lr == null){
                        resultCode = -3;
                    }else{
                        if (lr.getRet() == 1) {
                            resultCode = -995;
                            //只有成功之后才触发这个方法
                            loginResult(lr, user, password);
                        }else if(lr.getError() == -5){
                            GrSDK.getInstance().setH5AutoLoginStatus(false);
                        }else if(lr.getError() == -2){

                            GrSDK.getInstance().setH5AutoLoginStatus(false);
                        }  else
                        {
                            resultCode = -998;
                            GrSDK.getInstance().setH5AutoLoginStatus(false);
                        }
                    }
                    httpCallBack.onResponse(code,resultCode);
                }catch (Exception e){
                    e.printStackTrace();
                    httpCallBack.onFailure(code,e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallBack.onFailure(code,msg);
            }
        });
    }

    /**
     * New names are put in front, so the most recent login comes first. For example, history "b,c"
     * plus a login by "a" becomes "a,b,c", and a second login by "a" leaves it unchanged. An empty
     * username writes nothing.
     */
    private void saveHistoryAccount(String username){
        String history = SPUtil.getString("history_account");
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(username)){
            if(!TextUtils.isEmpty(history)){
                // compare whole entries so that an account that is a prefix of another one is still saved
                if(!Arrays.asList(history.split(",")).contains(username)){
                    sb.append(username).append(",").append(history);
                    SPUtil.share("history_account",sb.toString());
                }
            }else{
                sb.append(username);
                SPUtil.share("history_account",sb.toString());
            }
        }
    }


}
