/*
 * Converts dp to pixels and reads screen width and status-bar height from the system Resources,
 * which need no context; all values follow the system display metrics.
 */
package com.zalvabex.yiqu.utils;

import android.content.res.Resources;

/**
 * Size helpers on the system display metrics (no context needed).
 */
public class DpUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 5 dp at
        // density 2.75 is 13.75 + 0.5 = 14.25, giving 14.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the framework has no status_bar_height dimen.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
