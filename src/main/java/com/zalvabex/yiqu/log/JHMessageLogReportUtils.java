/*
 * Sends message-log reports to the server and keeps two IDs in MMKV: a clue ID that persists
 * across launches and a start clue ID that is renewed on each saveClueId call. getInstance must
 * run first, because its constructor initializes MMKV, which every read and write here depends on.
 * Until saveClueId has stored something, both getters return "-1". messageLogReport fills a
 * JHMessageLogRequest, takes the install date and new-install flag from AppConfig, signs the
 * request and posts it as JSON. A non-empty installDate in the server's reply then replaces the
 * date cached in AppConfig.
 */
package com.zalvabex.yiqu.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.SignUtil;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class JHMessageLogReportUtils {
    /**
     * MMKV keys. A missing entry reads back as "-1" through getClueId and getStartClueId.
     */
    private static final String SP_CLUE_ID = "SP_CLUE_ID";
    private static final String SP_START_CLUE_ID = "SP_START_CLUE_ID";
    private static JHMessageLogReportUtils sInstance;

    private JHMessageLogReportUtils(Context context) {
        //初始化mmkv
        MMKV.initialize(context);
    }

    /**
     * Formats the package's firstInstallTime as yyyyMMdd and caches it in AppConfig. On
     * NameNotFoundException it caches nothing and returns an empty string.
     */
    private String getInstallTime() {
        String date = "";
        PackageManager pm = MainApplication.getAppContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(MainApplication.getAppContext().getPackageName(), 0);
            date = getLongToDate(packageInfo.firstInstallTime);
            AppConfig.getInstance().setNewInstallTime(date);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument.
     */
    public static JHMessageLogReportUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (JHMessageLogReportUtils.class) {
                if (sInstance == null) {
                    sInstance = new JHMessageLogReportUtils(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Produces an eight-digit year-month-day string in the default time zone, so a device in
     * another zone can get a different day for the same instant.
     */
    private String getLongToDate(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(date));
    }

    //获取线索的ID
    public String getClueId() {
        return MMKV.defaultMMKV().decodeString(SP_CLUE_ID, "-1");
    }

    //获取启动线索的ID
    public String getStartClueId() {
        return MMKV.defaultMMKV().decodeString(SP_START_CLUE_ID, "-1");
    }

    /**
     * 消息日志上报
     *
     * @param categoryOne   一级分类
     * @param categoryTwo   二级分类
     * @param categoryThree 三级分类
     * @param logName       日志名称
     * @param logMessage    日志内容
     * @param intervals     时间间隔
     */
    public void messageLogReport(String categoryOne, String categoryTwo, String categoryThree, String logName, String logMessage, long intervals) {
        JHMessageLogRequest request = new JHMessageLogRequest();
        request.setCategoryOne(categoryOne);
        request.setCategoryTwo(categoryTwo);
        request.setCategoryThree(categoryThree);
        request.setLogName(logName);
        request.setLogMessage(logMessage);
        request.setIntervals(intervals);
        String clueId = getClueId();
        request.setClueId(clueId);
        String installDate = AppConfig.getInstance().getNewInstallTime();

        // An empty or "-1" cached date counts as unknown. getInstallTime then supplies the date
        // and caches it, so later reports skip this branch.
        if (TextUtils.isEmpty(installDate) || installDate.equals("-1")) {
            //获取本地APP的安装时间
            installDate = getInstallTime();
        }
        request.setInstallDate(installDate);
        // A flag of 1 marks the first report after a new install. That report sends the clue ID as
        // its start clue ID and clears the flag to 0. Later reports send the stored start clue ID.
        int isNew = AppConfig.getInstance().getNewInstall();
        request.setIsNewInstall(isNew);
        if (isNew == 1) {
            request.setStartClueId(clueId);
            AppConfig.getInstance().setNewInstall(0);
        } else {
            request.setStartClueId(getStartClueId());
        }
        // The body and the sppid signature are both computed from the same request object. All
        // fields must therefore be set before this point, or the signature and the body would not
        // match.
        String body = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/event/v1/log");
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(body);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // A reply without a "data" object, or with an empty installDate, leaves the cached
                // date untouched. A body that is not JSON is only printed.
                try {
                    //消息上报成功时，保存服务端返回的安装时间
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String installDate = data.optString("installDate");
                        if (!TextUtils.isEmpty(installDate)) {
                            AppConfig.getInstance().setNewInstallTime(installDate);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable resultError, boolean isCallbackError) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //保存线索ID
    public void saveClueId() {
        //获取本地的线索ID缓存，如果缓存存在就只生成新的启动线索ID
        String storedClueId = getClueId();
        // When no clue ID is stored, a single new UUID is written under both keys, so on first use
        // the clue ID and the start clue ID are equal.
        if (TextUtils.isEmpty(storedClueId) || "-1".equals(storedClueId)) {
            String clueId = UUID.randomUUID().toString();
            MMKV.defaultMMKV().encode(SP_CLUE_ID, clueId);
            MMKV.defaultMMKV().encode(SP_START_CLUE_ID, clueId);
        } else {
            String startClueId = UUID.randomUUID().toString();
            MMKV.defaultMMKV().encode(SP_START_CLUE_ID, startClueId);
        }
    }
}
