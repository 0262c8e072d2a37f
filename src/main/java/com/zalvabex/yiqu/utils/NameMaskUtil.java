/*
 * Two independent helpers: an instance method that prints an amount with two decimals, and a
 * static one that keeps a name's first character and masks the rest.
 */
package com.zalvabex.yiqu.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Money formatting for the header, and masking of user names.
 */
public class NameMaskUtil {

    private static final NameMaskUtil instance = new NameMaskUtil();

    public static NameMaskUtil getInstance() {
        return instance;
    }

    /**
     * Two decimals, e.g. 1.5 -> "1.50".
     */
    public String format(float amount) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Keeps the first character and masks the rest, e.g. "张三丰" -> "张**".
     */
    public static String mask(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The result keeps the input length, and a one-character name comes back unchanged, e.g.
        // "A" gives "A".
        StringBuilder masked = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }
}
