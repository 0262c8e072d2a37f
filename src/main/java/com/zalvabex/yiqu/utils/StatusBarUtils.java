/*
 * Makes an activity's status bar transparent and lets the window's content draw beneath it;
 * setStatusBar is a second name for the same call, and a null activity does nothing.
 */
package com.zalvabex.yiqu.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar with the content laid out under it.
 */
public class StatusBarUtils {

    public static void setStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the bar color set below, so it is cleared before the
        // window is allowed to draw its own bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets given
        // to views steady when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBar(Activity activity) {
        setStatusBarTransparent(activity);
    }
}
