package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.utils.LogUtil;
import com.unionpay.UPPayAssistEx;

/**
 * Starts the Alipay and UnionPay payments for the pay dialog and reports to its handler:
 * -973 with the Alipay result string, -979 paid, -975 cancelled, -978 failed.
 */
public class GrControlAllPay {

    /** UnionPay mode: "00" production. */
    private static final String UPMP_MODE = "00";

    private final Activity activity;
    private final WeakHandler handler;

    public GrControlAllPay(Activity activity, WeakHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 支付宝支付: orderString is the signed order the server made (do=alipay).
     */
    public void alipay(final String orderString) {
        // PayTask.pay blocks until the user leaves the Alipay cashier and must not run on the main
        // thread, so each payment gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The result string goes on unparsed; the pay dialog decides from it whether the
                // order was paid.
                String result = payTask.pay(orderString, true);
                LogUtil.i("alipay result : " + result);
                Message msg = Message.obtain();
                msg.what = -973;
                msg.obj = result;
                // The result reaches the pay dialog only through the handler, never by touching
                // its views from this thread.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 银联支付: pays the order the server made (do=unionpay) under its order id.
     */
    public void upmpPay(final GrPayParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = UPPayAssistEx.pay(activity, params.getOrderID(), UPMP_MODE);
                LogUtil.i("upmp result : " + result);
                // Compared ignoring case. Any other result, null included, is reported as failed
                // (-978).
                if (UPPayAssistEx.RESULT_SUCCESS.equalsIgnoreCase(result)) {
                    handler.sendEmptyMessage(-979);
                } else if (UPPayAssistEx.RESULT_CANCEL.equalsIgnoreCase(result)) {
                    handler.sendEmptyMessage(-975);
                } else {
                    handler.sendEmptyMessage(-978);
                }
            }
        }).start();
    }
}
