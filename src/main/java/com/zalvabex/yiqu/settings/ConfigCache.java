/*
 * Holds process-wide static copies of device and app values that AppConfig reads and persists, so
 * repeated lookups avoid prefs and system calls. Every field starts at 0 or null, which the
 * getters take to mean "not cached". A real value of 0 or null therefore cannot be told apart from
 * an uncached one, and it is fetched again on every call. The fields are public and
 * unsynchronised, and they are lost when the process dies, after which the persisted copy is used.
 */
package com.zalvabex.yiqu.settings;

/**
 * In-memory copies of the device and app values that AppConfig caches and persists.
 * 0 / null mean "not cached yet"; the AppConfig getters then fall back to prefs or a live lookup.
 */
public class ConfigCache {

    public static int accessibility;
    public static int adSdk;
    public static int carrier;
    public static int cpuCount;
    public static int deviceInfo;
    public static int enableAdb;
    public static int height;
    public static int liveWall;
    public static int location;
    public static int network;
    public static int sensor;
    /**
     * Zero here means not cached, so AppConfig falls back to prefs or the package info.
     */
    public static int versionCode;
    public static int width;

    public static long installTime;
    public static long timestamp;
    public static long updateTime;

    public static String androidId;
    public static String appCode;
    public static String channel;
    public static String density;
    /**
     * This cached value is what BaseRequest sends as equipmentid, through AppConfig.
     */
    public static String equipmentId;
    public static String imei;
    public static String imsi;
    public static String language;
    public static String latitude;
    public static String longitude;
    public static String mac;
    public static String manufacturer;
    public static String mobileBrand;
    public static String mobileModel;
    public static String oaid;
    public static String osRom;
    public static String osVersion;
    public static String serial;
    public static String sim;
    public static String smid;
    public static String userAgent;
    public static String versionName;
    public static String wifiMac;
    public static String wifiName;
}
