// Stand-in for the Alipay app-payment SDK's PayTask (com.alipay.sdk.app.PayTask), which hands a signed order string
// to the Alipay wallet and blocks until the wallet answers with "resultStatus={..};memo={..};result={..}".
// No wallet or Alipay SDK exists here: this one records and logs every order string it is given and answers
// unpaid (resultStatus 6001, cancelled by the user) unless a test's own call to setAnswerPaid(true) says the
// payer paid, in which case it answers 9000 with the order string, success="true" and a signature over it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PayTask {

    private static final List<String> orders = new ArrayList<>();
    private static volatile boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays orderInfo through the wallet; blocks until the wallet answers (call it off the main thread). */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (orders) {
            orders.add(orderInfo);
        }
        Log.i("PayTask", "pay from " + activity + " loading=" + isShowPayLoading + " order=" + orderInfo);
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4001};memo={参数错误};result={}";
        }
        if (!answerPaid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        // Despite sign_type RSA, sign is a SHA-256 hex digest of the order string, not an RSA
        // signature as Alipay returns.
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"&sign_type=\"RSA\"&sign=\""
                + digest(orderInfo) + "\"}";
    }

    /** Test switch: true = the payer pays, false (default) = the payer leaves unpaid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** Order strings received so far, oldest first. */
    public static List<String> receivedOrders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    private static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
