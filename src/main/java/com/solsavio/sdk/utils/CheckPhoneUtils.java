package com.solsavio.sdk.utils;

import java.util.regex.Pattern;

public class CheckPhoneUtils {
    /**
     * 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
     */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneLegal(String phone) {
        // Surrounding whitespace is trimmed before matching; null is not legal.
        return phone != null && MAINLAND_MOBILE.matcher(phone.trim()).matches();
    }
}
