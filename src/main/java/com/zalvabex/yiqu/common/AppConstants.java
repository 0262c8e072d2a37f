/*
 * Application-wide constants: the database and shared-preferences names, six boolean switches and
 * two base URLs. All are static; every field except flagFour is final.
 */
package com.zalvabex.yiqu.common;

public class AppConstants {
    public static final String dbName = "QuizGameDB";//数据库名称
    public static final String spName = "QuizGameSP";//SP存储名称
    // 功能开关
    public static final boolean flagOne = false;
    public static final boolean flagTwo = true;
    public static final boolean flagThree = false;
    /**
     * Not final, so any code can reassign it at runtime. The final primitive and String constants
     * around it are compile-time constants, which Java inlines into the classes that read them, so
     * changing one means recompiling those readers.
     */
    public static boolean flagFour = false;
    public static final boolean flagFive = false;
    public static final boolean flagSix = true;
    public static final String supportUrl = "https://support.qq.com/products/YOUR_PRODUCT_ID";
    public static final String musicBaseUrl = "http://assets.example/audio/music/";
}
