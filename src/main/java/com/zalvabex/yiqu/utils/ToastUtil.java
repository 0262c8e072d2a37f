/*
 * Raises a short toast through the application context that MainApplication exposes, for callers
 * without a context; empty text or a missing context shows nothing, and showToast is the same
 * call.
 */
package com.zalvabex.yiqu.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalvabex.yiqu.application.MainApplication;

/**
 * A short toast on the application context, for callers without a context at hand.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg) || MainApplication.getAppContext() == null) {
            return;
        }
        Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
