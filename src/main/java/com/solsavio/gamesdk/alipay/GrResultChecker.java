package com.solsavio.gamesdk.alipay;

import android.text.TextUtils;

/**
 * Checks the result string the Alipay payment returns:
 * resultStatus={9000};memo={...};result={...&success="true"&sign_type="RSA"&sign="..."}.
 * The order itself is confirmed by the server (order-state query); this check only looks at what the
 * payment handed back.
 */
public class GrResultChecker {

    /** The result could not be read. */
    public static final int RESULT_INVALID_PARAM = 0;
    /** The result carries no signature or does not say success. */
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    /** The result says success and carries its signature. */
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private final String payResult;

    public GrResultChecker(String payResult) {
        this.payResult = payResult;
    }

    /**
     * For example, result={a=1&success="true"&sign_type="RSA"&sign="x"} gives 2, success="false"
     * gives 1, and a missing result part gives 0.
     */
    public int checkSign() {
        String result = part("result");
        if (result == null) {
            return RESULT_INVALID_PARAM;
        }
        String success = field(result, "success");
        String signType = field(result, "sign_type");
        String sign = field(result, "sign");
        if (!"true".equals(success) || TextUtils.isEmpty(signType) || TextUtils.isEmpty(sign)) {
            return RESULT_CHECK_SIGN_FAILED;
        }
        return RESULT_CHECK_SIGN_SUCCEED;
    }

    /** The text between "name={" and the matching closing "}" (null when absent). */
    private String part(String name) {
        // A null pay result reads as invalid (0).
        if (payResult == null) {
            return null;
        }
        String key = name + "={";
        int start = payResult.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        // The last '}' of the whole string closes the part, so braces inside the value are kept.
        int end = payResult.lastIndexOf('}');
        if (end < start) {
            return null;
        }
        return payResult.substring(start, end);
    }

    /** Value of key="value" (or key=value) inside an &-joined result. */
    private static String field(String result, String key) {
        for (String kv : result.split("&")) {
            int i = kv.indexOf('=');
            // i > 0 skips entries with an empty key or no '='. The first matching key wins.
            if (i > 0 && kv.substring(0, i).equals(key)) {
                String v = kv.substring(i + 1);
                // Quotes are stripped only when both ends have one; a lone quote stays.
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }
}
