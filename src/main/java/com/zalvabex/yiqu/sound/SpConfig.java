/*
 * Holds SharedPreferences key names and a process-wide accessor for the preferences file named
 * QuizGameSP. getInstance creates the single instance on first use with double-checked locking,
 * and every getter and put then goes through the same SharedPreferences and one shared Editor.
 * Each put and delete commits at once, writing to disk synchronously on the calling thread, so the
 * value is stored by the time the call returns.
 */
package com.zalvabex.yiqu.sound;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.yiqu.application.MainApplication;

public class SpConfig {
    public static final String CONFIG_LOOK_CLAUSE = "config_look_clause";
    public static final String FIRST_TIME_ENTER = "first_time_enter";
    public static final String FIRST_TIME_RIGHT = "first_time_right";
    public static final String FIRST_TIME_ENTER_TIME = "first_time_enter_time";
    public static final String NOTIFI_INSIDE_SHOW_POS = "notifi_inside_show_pos";

    //获得的金额数量
    public static final String USER_AMOUNT_COUNT = "user_amount_count";
    public static final String NEW_USER_03_GUIDE = "new_user_03_guide";
    public static final String NEW_USER_03_SHOW_DIALOG = "new_user_03_show_dialog";
    public static final String USER_WITHDRAW_SHOW_DIALOG = "user_withdraw_show_dialog";

    public static final String NEW_USER_03_SHOW_BTN = "new_user_03_show_btn";
    public static final String TIPS_03_SHOW = "tips_03_show";
    public static final String TUOMIN_20TI = "tuomin_20ti";
    public static final String TUOMIN_25TI = "tuomin_25ti";
    public static final String TUOMIN_35TI = "tuomin_35ti";
    public static final String TUOMIN_40TI = "tuomin_40ti";

    // 每日红包任务
    public static final String ANSWER_TASK_PREFIX = "answer_task_";

    // 每日红包SP对象前缀
    public static final String ENVELOPES_PKG_PREFIX = "envelopes_pkg_";

    public static final String USER_IS_LOGIN = "user_is_login";
    /**
     * 用户昵称
     **/
    public static final String USER_NIKE_NAME = "user_nike_name";

    /**
     * 用户头像
     **/
    public static final String USER_HEAD_IMG = "user_head_img";

    /**
     * 隐私协议地址
     **/
    public static final String SP_PRIVACY_URL = "SP_PRIVACY_URL";

    /**
     * 用户协议地址
     **/
    public static final String SP_USER_AGREEMENT_URL = "SP_USER_AGREEMENT_URL";

    /**
     * AndroidID
     **/
    public static final String SP_ANDROID_ID = "SP_ANDROID_ID";

    /**
     * 到达指定等级的数量
     **/
    public static final String SP_LEVEL = "SP_LEVEL";

    /**
     * 答题时 提示是否开启
     **/
    public static final String QUIZ_TIPS_SWITCH = "quiz_tips_switch";

    /**
     * 连续登陆推送时间
     **/
    public static final String CONTINU_LOGIN_PUSHTIME = "continu_login_pushtime";

    /**
     * 连续登陆天数
     **/
    public static final String CONTINU_LOGIN_DAYS = "continu_login_days";

    /**
     * 到达290题的时间
     **/
    public static final String ARRIVE_290_TIME = "arrive_290_time";
    public static final String ARRIVE_299_TIME = "arrive_299_time";
    public static final String ARRIVE_300_TIME = "arrive_300_time";
    public static final String ARRIVE_500_TIME = "arrive_500_time";
    public static final String ARRIVE_700_TIME = "arrive_700_time";
    public static final String ARRIVE_1000_TIME = "arrive_1000_time";
    public static final String ARRIVE_2000_TIME = "arrive_2000_time";

    private SharedPreferences.Editor editor;

    private SharedPreferences prefs;
    /**
     * volatile makes the fully built instance visible to other threads as soon as it is assigned,
     * which the unlocked first check in getInstance relies on.
     */
    private static volatile SpConfig instance;


    private SpConfig() {
        // MainApplication.getApplication() must already be non-null when the instance is first
        // created.
        prefs = MainApplication.getApplication().getSharedPreferences("QuizGameSP", Context.MODE_MULTI_PROCESS);
        // One editor is created here and reused by every put and delete; each change staged on it
        // is written by the commit that follows.
        editor = prefs.edit();
    }

    /**
     * The first check avoids locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from creating two instances.
     */
    public static SpConfig getInstance() {
        if (instance == null) {
            synchronized (SpConfig.class) {
                if (instance == null) {
                    instance = new SpConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Getters read the preferences held in memory and return the given default when the key is
     * absent; reading a key stored as another type throws ClassCastException.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * The removal is committed at once, and removing a key that is absent still commits, leaving
     * the file unchanged.
     */
    public void delete(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * The primitive result is boxed, so the returned Long is never null.
     */
    public Long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * A missing key comes back as the empty string, so callers cannot tell an absent key from one
     * stored empty.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Each put stages one change and commits it at once; the boolean from commit is not passed
     * back to the caller.
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    private SpConfig(Context context) {
        prefs = context.getSharedPreferences("QuizGameSP", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }
    
}
