/*
 * Starts the app's screens from a given Activity through explicit Intents, and restarts or closes
 * the app. One eagerly built instance serves the instance methods, while openRecordPage and
 * openSettingPage are static. Every method that takes an Activity does nothing when it is null,
 * except exitApp, which still finishes all tracked activities. No state is kept between calls.
 */
package com.zalvabex.yiqu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zalvabex.yiqu.activity.RTSplashActivity;
import com.zalvabex.yiqu.activity.SettingActivity;
import com.zalvabex.yiqu.activity.SettingQuestionActivity;
import com.zalvabex.yiqu.activity.WebViewActivity;
import com.zalvabex.yiqu.activity.WithdrawRecordActivity;
import com.zalvabex.yiqu.common.AppConstants;
import com.zalvabex.yiqu.settings.ActivityTracker;

/**
 * Opens the app's screens, and restarts or leaves the app.
 */
public class AppNavigator {

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppNavigator instance = new AppNavigator();

    public static AppNavigator getInstance() {
        return instance;
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public int getStatusBarHeight(Context context) {
        // The height comes from the framework dimen resource looked up by name; getIdentifier
        // gives 0 when that resource is absent, and 0 is then returned instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Back to the start screen, which signs the device in again.
     */
    public void toLogin(Activity activity) {
        restart(activity);
    }

    /**
     * Relaunches the start screen in a fresh task.
     */
    public void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RTSplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the old task before the start screen
        // opens, so Back cannot lead into a screen of the previous session; finish() then ends the
        // caller as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Finishes every tracked activity.
     */
    public void exitApp(Activity activity) {
        // Tracked activities go first; the passed activity is finished too, and a null one is
        // simply skipped.
        ActivityTracker.finishAll();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The system's detail page of this app, where its permissions are set.
     */
    public void openPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI built from this app's own package name picks which app's detail page
        // the settings screen shows.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public void openWebPage(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The address travels nested: key "loadUrl" inside a Bundle stored under the extra
        // "webViewBundle"; both names must match what WebViewActivity reads.
        bundle.putString("loadUrl", url);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewBundle", bundle);
        activity.startActivity(intent);
    }

    public void openAccountPage(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingQuestionActivity.class));
    }

    public void openHelpPage(Activity activity) {
        openWebPage(activity, AppConstants.supportUrl);
    }

    public static void openRecordPage(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, WithdrawRecordActivity.class));
    }

    public static void openSettingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
