/*
 * Resolves the server base domain at runtime and holds the path constants that callers append to
 * it, as in getHOST() + EVENT_LOG. A domain stored in AppConfig prefs under
 * "sp_app_interface_domain" takes precedence. Without one, getStaticFinalDomain picks one of three
 * domain constants using the int stored under "sp_app_static_final_domain". Those constants are
 * produced by CipherUtil.decrypt once, when the class is initialized.
 */
package com.zalvabex.yiqu.net;

import com.android.common.utils.CipherUtil;
import com.zalvabex.yiqu.settings.AppConfig;

public class AppURL {
    /**
     * The value 0 makes getStaticFinalDomain choose STATIC_FINAL_DOMAIN_RELEASE.
     */
    public static final int defaultEnvironment = 0;//默认线上

    public static final String HOST = CipherUtil.decrypt("26f451c2adb705f39aff0c343c3d8d5da43eb5ee33910924a6877fb45dbcd330e5005753eb6703080923ccf6e4eccee3", "YOUR_SECRET_KEY");
    public static final String STATIC_FINAL_DOMAIN_TEST = CipherUtil.decrypt("611e8e0eeb2ee07b1f611c81b4d4b51a847104099bc18a8337db1fd21bd4d88a", "YOUR_SECRET_KEY");
    public static final String STATIC_FINAL_DOMAIN_RELEASE = CipherUtil.decrypt("611e8e0eeb2ee07b1f611c81b4d4b51a847104099bc18a8337db1fd21bd4d88a", "YOUR_SECRET_KEY");
    public static final String STATIC_FINAL_DOMAIN_ONLY = CipherUtil.decrypt("863ce22b9ce8c36b686336c1e854960c7820adb69c0a0c3944c3fef687bd9e63c9cf05172f4457152d6f4678b6bb14ed", "YOUR_SECRET_KEY");
    /**
     * Path constants start with "/" and are concatenated directly onto the domain, so the domain
     * must not end with a slash.
     */
    public static String APP_REPORT_DEVICE_INFO = "/userinfo/equipment";
    public static String APP_TOKEN_LOGIN = "/login/token";
    public static String APP_INFO_FIRST = "/app/info";
    public static final String APIURL_REEQUIPMENT_COLLECT = "/equipment/collect";
    public static String APP_BIND_USERWX = "/userinfo/bindWx";
    public static final String APPURL_USER_ANSKY = "/userinfo/ansky";
    public static final String APPURL_USER_SAF = "/userinfo/saf";
    public static String APP_BIND_WX = "/login/wx";
    public static String EVENT_LOG = "/event/log";
    //答题任务宝箱数据
    public static String VIDEO_BOX_INFO = "/answer/box/info";


    public static String VIDEO_ACCOUNT_INFO = "/answer/account/info";

    public static String VIDEO_BOX_PROFIT = "/answer/box/profit";
    //答题弹幕列表
    public static String VIDEO_DANMU_LIST = "/answer/danmu/list";
    //答题引导条数据
    public static String VIDEO_GUIDE_INFO = "/answer/guidebar/info";
    //答题任务签到列表
    public static String VIDEO_CLOCK_LIST = "/answer/clockin/list";
    //答题任务签到领取
    public static String VIDEO_CLOCK_PROFIT = "/answer/clockin/profit";

    //任务列表
    public static String VIDEO_TASK_LIST = "/answer/task/list";
    //任务领取
    public static String VIDEO_TASK_PROFIT = "/answer/task/profit";
    //任务信息
    public static String VIDEO_TASK_PROFIT_INFO = "/answer/task/info";

    //提现页信息
    public static String VIDEO_WITHDRAW_INFO = "/answer/withdraw/infoV1";
    //提现规则
    public static String VIDEO_WITHDRAW_RULES = "/answer/withdraw/rulesV1";
    //微信提现
    public static String VIDEO_WITHDRAW_WX = "/answer/withdraw/txV1";

    public static final String CY_QUESTION_ANSWER_LIST = "/answer/list";

    public static String QUESTION_LUCK_DAY_CASH_POP = "/answer/luck/dayCashPop";
    public static String QUESTION_LUCK_INFO = "/answer/luck/info";
    public static String QUESTION_LUCK_LUCK = "/answer/luck/luck";
    public static String QUESTION_LUCK_LUCK_POP = "/answer/luck/luckPop";
    public static String QUESTION_LUCK_CASH_TOAST = "/answer/luck/cashToast";
    //答题页信息
    public static final String QUESTION_ANSWER_INFO = "/answer/info";
    //答题题目
    public static final String QUESTION_ANSWER_QUESTION = "/answer/question";
    //答题收益
    public static final String QUESTION_ANSWER_PROFIT = "/answer/profit";
    public static final String QUESTION_ANSWER_LIST = "/answer/list";

    public static final String ANSWER_GUIDE_INFO = "/answer/guide/info";

    public static final String ANSWER_GUIDE_PROFIT = "/answer/guide/profit";

    public static String VIDEO_EQUIPMENT_INITADV = "/equipment/initadv";

    //提现明细
    public static final String WITHDRAW_LIST = "/withdraw/list";


    //上报无权限
    public static final String PERMISSION_DENIED_REPORT = "/ux/mbprilog";


    //权限控制
    public static final String PERMISSION_CONTROL = "/userinfo/mbpri";

    /**
     * 服务器地址
     */
    public static String getHOST() {
        // Returns exactly what getDomain returns, so a domain override stored in prefs also
        // changes every request built from getHOST.
        return getDomain();
    }

    public static String getStaticFinalDomain() {
        // With a stored value of 1 the result is the test domain; with 2 it is the "only" domain.
        // A stored 0, any other number such as 7, or a missing key (read as defaultEnvironment)
        // all give the release domain.
        int environment = AppConfig.getInstance().getPrefs().getInt("sp_app_static_final_domain", defaultEnvironment);

        String domain;
        switch (environment) {
            case 1:
                domain = STATIC_FINAL_DOMAIN_TEST;
                break;
            case 2:
                domain = STATIC_FINAL_DOMAIN_ONLY;
                break;
            case 0:
            default:
                domain = STATIC_FINAL_DOMAIN_RELEASE;
                break;
        }
        return domain;
    }

    public static String getDomain() {
        // getStaticFinalDomain is evaluated on every call, even when a stored override exists,
        // because it is passed as the default argument. Its result is used only when the key is
        // absent.
        return AppConfig.getInstance().getPrefs().getString("sp_app_interface_domain", getStaticFinalDomain());
    }
}
