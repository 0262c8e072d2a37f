/*
 * Reads and writes typed values in one private SharedPreferences file. The generic getters and
 * setters take a context, with null meaning the application context; the quiz-state methods always
 * pass null and fix their own keys and defaults. Writes use apply, so they reach memory at once
 * and disk in the background.
 */
package com.zalvabex.yiqu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.yiqu.application.MainApplication;

/**
 * Static helpers over the app's preference file "gaoshou_db" (the same file as
 * AppConfig.getPrefs()), plus the saved quiz state.
 */
public class SpUtil {

    /**
     * Changing this name switches every read and write to a new, empty file, so values saved by
     * earlier runs are no longer found.
     */
    private static final String PREFS_NAME = "gaoshou_db";

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = MainApplication.getAppContext();
        }
        // Android hands out one shared SharedPreferences object per name in a process, so a value
        // written with apply is read back at once by the next get.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns without waiting for the disk write, so it can be called on the main
        // thread.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float def) {
        return prefs(context).getFloat(key, def);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    // ---- quiz state (application context) ----

    /**
     * The saved question page, 1-based; the key AppConfig.setQuestionListPage writes.
     */
    public static int getPageIndex() {
        // Page 1 until a page has been saved.
        return getInt(null, "SP_QUESTION_LIST_PAGE", 1);
    }

    public static int getQuestionPage() {
        return getPageIndex();
    }

    /**
     * The 1-based number of the current question in the idiom quiz.
     */
    public static int getAnsweredCount() {
        // Starts at 1 for the first question when nothing is saved, unlike the 0-based position
        // below.
        return getInt(null, "SP_ANSWERED_COUNT", 1);
    }

    public static void saveAnsweredCount(int count) {
        putInt(null, "SP_ANSWERED_COUNT", count);
    }

    /**
     * The position of the current question inside the loaded page of the video quiz.
     */
    public static int getQuestionPosition() {
        // 0, the first question of the page, when nothing is saved.
        return getInt(null, "SP_QUESTION_POSITION", 0);
    }

    public static void saveQuestionPosition(int position) {
        putInt(null, "SP_QUESTION_POSITION", position);
    }

    /**
     * Right answers in a row.
     */
    public static int getSerialRight() {
        // 0 until a streak is saved; the value is stored as given, without checks.
        return getInt(null, "SP_SERIAL_RIGHT", 0);
    }

    public static void saveSerialRight(int serialRight) {
        putInt(null, "SP_SERIAL_RIGHT", serialRight);
    }

    /**
     * The ad location code of the pending doubled reward ("" once it is paid).
     */
    public static void saveRewardLocationCode(String code) {
        putString(null, "SP_REWARD_LOCATION_CODE", code);
    }

    public static void savePendingResultId(String code) {
        // Writes the same key as saveRewardLocationCode.
        saveRewardLocationCode(code);
    }
}
