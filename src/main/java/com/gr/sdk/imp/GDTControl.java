/*
 * Reports events to the GDT action SDK through one shared instance. init passes the user action
 * set id, converted from int to string, and the app secret key. register, pay and addCart then
 * send registration, purchase and add-to-cart events through ActionUtils, each flagged as
 * successful.
 */
package com.gr.sdk.imp;

import android.util.Log;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.common.GrSDK;
import com.gr.sdk.AbstractControl;
import com.gr.sdk.Constant;
import com.gr.sdk.bean.ReportBean;
import com.gr.sdk.interfaces.Control;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class GDTControl extends AbstractControl implements Control {

    private static final GDTControl mInstance = new GDTControl();

    private GDTControl() {
        register(Constant.SOLSAVIO_INIT_SDK_GDT);
    }

    public static GDTControl getInstance() {
        return mInstance;
    }

    @Override
    public void init(GrSDKParams params) {
        Log.i("GAO_RE","gdt init on");
        // The "" + prefix turns the int id into a string, so id 1234 is sent as "1234".
        GDTAction.init(
                GrSDK.getInstance().getApplication(),
                "" + params.getInt(Constant.GDT_USER_ACTION_SET_ID),
                params.getString(Constant.GDT_APP_SECRET_KEY)
        );
    }

    @Override
    public void register(String id) {
        Log.i("GAO_RE","gdt register on");
        // The registration method is sent as the id with a "Solsavio-" prefix, so id 42 becomes
        // "Solsavio-42".
        ActionUtils.onRegister("Solsavio-"+id, true);
    }

    @Override
    public void pay(ReportBean reportBean) {
        Log.i("GAO_RE","gdt pay on");
        // One item is reported in CNY, with the amount in hundredths (6 becomes 600) and the order
        // id as the purchase id. The first two arguments are null.
        ActionUtils.onPurchase(
                null,
                null,
                reportBean.getOrder_id(),
                1,
                "Solsavio",
                "CNY",
                reportBean.getPay_amount()*100,
                true
        );
    }

    @Override
    public void addCart(GrPayParams params) {
        Log.i("GAO_RE","gdt add cart on");
        // The product name fills both of the first two fields. The order id and the buy count
        // follow.
        ActionUtils.onAddToCart(
                params.getProductName(),
                params.getProductName(),
                params.getOrderID(),
                params.getBuyNum(),
                true
        );
    }
}
