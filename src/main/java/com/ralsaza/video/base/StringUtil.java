package com.ralsaza.video.base;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * null becomes "", anything else its trimmed text.
     */
    public static String trimString(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A phone number shown with its middle four digits hidden: 138****5678.
     */
    public static String getNickName(String phone) {
        if (phone == null || phone.length() < 11) {
            return trimString(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The digits of an input field as a number string; no digits give "0".
     */
    public static String decodeString(String s) {
        String digits = TextUtils.isEmpty(s) ? "" : s.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? "0" : digits;
    }
}
