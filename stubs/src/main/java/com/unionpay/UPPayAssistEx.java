// Stand-in for the UnionPay payment control (com.unionpay.UPPayAssistEx), which takes a trade number (tn) and a mode
// ("00" production, "01" test), lets the payer pay with a bank card and reports pay_result "success", "fail" or
// "cancel". No UnionPay control exists here: this one records and logs every trade number it is given and answers
// "fail" (unpaid) unless a test's own call to setAnswer(...) says otherwise. The answer is returned from pay(), which
// blocks like a payment does, so callers run it off the main thread.
package com.unionpay;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UPPayAssistEx {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    private static final List<String> trades = new ArrayList<>();
    private static volatile String answer = RESULT_FAIL;

    private UPPayAssistEx() {
    }

    /** Pays trade number tn in the given mode; returns pay_result. */
    public static String pay(Activity activity, String tn, String mode) {
        // The real control hands pay_result to onActivityResult; this stub returns it here
        // instead.
        synchronized (trades) {
            trades.add(tn);
        }
        Log.i("UPPayAssistEx", "pay from " + activity + " tn=" + tn + " mode=" + mode);
        if (tn == null || tn.isEmpty()) {
            return RESULT_FAIL;
        }
        return answer;
    }

    /** Test switch: what the payer does next ("success", "fail" or "cancel"; default "fail"). */
    public static void setAnswer(String payResult) {
        answer = payResult;
    }

    /** Trade numbers received so far, oldest first. */
    public static List<String> receivedTrades() {
        synchronized (trades) {
            return new ArrayList<>(trades);
        }
    }
}
