/*
 * Application class that sets up process-wide state when each process starts. onCreate stores
 * static references to itself, gives non-main processes their own WebView data directory, and,
 * only in the process named after the package, initialises the SDKs and posts an ongoing
 * notification with saved amounts. Process names come from /proc/<pid>/cmdline, and isMainProcess
 * writes the name it reads into the static processName field. MultiDex is installed in
 * attachBaseContext, before onCreate runs.
 */
package com.zalvabex.yiqu.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.zalvabex.yiqu.utils.SdkManager;
import com.zalvabex.yiqu.utils.NotificationHelper;
import com.zalvabex.yiqu.utils.SpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.xutils.x;

public class MainApplication extends Application {

   public String sdkAppId = "YOUR_SDK_APP_ID";
    public String sdkSecret = "YOUR_SDK_SECRET";
    /**
     * Created in initSdks, so it stays null in non-main processes or when an earlier init step
     * throws.
     */
    public static IWXAPI wxApi;

    /**
     * Both statics are assigned at the start of onCreate and are null before that.
     */
    private static Application application;
    private static Context appContext;
    public static String processName;
    private String channelName = "kuaishou";

    /**
     * Reads two stored strings, defaulting to empty, and appends the currency unit to the first; a
     * stored "12.5" shows as "12.5元", nothing stored shows just "元".
     */
    private void refreshAmountDisplay() {
        String accountAmount = SpUtil.getString(this, "SP_ACCOUNT_AMOUNT","");
        String coinNum = SpUtil.getString(this, "SP_COIN_AMOUNT","");
        NotificationHelper.showOngoingNotification(getAppContext(),accountAmount + "元", coinNum);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Reads the process name from /proc/&lt;pid&gt;/cmdline.
     */
    public static String getProcessNameByPid(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            // Null when the file is empty, and any failure below also leaves the result null.
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // trim also removes NUL characters at either end, because it drops every char with
                // code up to U+0020.
                line = line.trim();
            }
            processName = line;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * The steps share one try, so if one throws, the ones after it are skipped and the error is
     * only printed.
     */
    private void initSdks() {
        try {
            x.Ext.init(application);
            x.Ext.setDebug(false);
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SdkManager.getInstance().init();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * False for a null context; as a side effect the static processName is overwritten on every
     * call.
     */
    public static boolean isMainProcess(Context context) {
        int processId = android.os.Process.myPid();
        processName = getProcessNameByPid(processId);
        return (context != null && context.getPackageName().equals(processName));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public boolean isAppInForeground() {
        String packageName = getApplicationContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Needs both the package's own process name and foreground importance; a null process
            // list counts as background.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        application = this;
        // Each process other than the main one keeps its WebView data in a directory of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                // Must run before this process uses any WebView, which is why it comes ahead of
                // the SDK init below.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if (isMainProcess(this)) {
            initSdks();
            refreshAmountDisplay();

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
