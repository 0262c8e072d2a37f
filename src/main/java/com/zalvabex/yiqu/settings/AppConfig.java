/*
 * Keeps device and app facts in two tiers. init fills static fields of ConfigCache from
 * DeviceUtils, Build, PhoneUtils and RomUtils, and writes most of them to the private preferences
 * file. Getters read the in-memory field first, then the stored value, and often use a fresh
 * lookup as the default. The class also stores plain flags, counters, A/B test values and
 * timestamps that live only in preferences. getUserAgent, getHeight, getCpuCount and cacheCpuCount
 * pass the static appContext straight to DeviceUtils, so init or initContext must run before they
 * are used.
 */
package com.zalvabex.yiqu.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.common.utils.DateUtils;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.RomUtils;
import com.android.common.utils.StringUtils;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.utils.CommonUtils;
import com.zalvabex.yiqu.utils.DeviceUtils;

/**
 * 设备信息与配置的缓存及持久化
 */
public class AppConfig {
    /**
     * Name of the preferences file that every read and write in this class goes through, opened in
     * MODE_PRIVATE.
     */
    private static final String PREFS_NAME = "gaoshou_db";

    /**
     * Created lazily by getPrefs and static, so every caller shares one preferences handle for the
     * life of the process.
     */
    private static SharedPreferences prefs;

    /**
     * Set by init, initContext or getPrefs; the DeviceUtils fallbacks in the getters read it
     * directly.
     */
    private static Context appContext;

    /**
     * Holds no state of its own, because every field is static; the singleton is only a handle for
     * calling the methods.
     */
    private static AppConfig instance;

    /**
     * The serial is stored only when non-empty. An empty lookup leaves an earlier stored serial in
     * place, and getSerial then still finds it through its preferences fallback.
     */
    private void cacheSerial() {
        ConfigCache.serial = DeviceUtils.getSerial();
        if (!StringUtils.isEmpty(ConfigCache.serial)) {
            getPrefs().edit().putString("serial", ConfigCache.serial).commit();
        }
    }

    /**
     * Zero counts as unset and is not persisted; getAdSdk reads only the memory field, never
     * preferences.
     */
    private void cacheAdSdk(int adSdk) {
        ConfigCache.adSdk = adSdk;
        if (ConfigCache.adSdk != 0) {
            getPrefs().edit().putInt("adsdk", ConfigCache.adSdk).commit();
        }
    }

    /**
     * Stored unconditionally, so an empty lookup overwrites any SIM value saved on an earlier run.
     */
    private void cacheSim(Context context) {
        ConfigCache.sim = DeviceUtils.getSimInfo(context);
        getPrefs().edit().putString("sim", ConfigCache.sim).commit();
    }

    /**
     * Kept in memory only and refreshed on each init; getNetwork has no preferences fallback.
     */
    private void cacheNetwork(Context context) {
        ConfigCache.network = DeviceUtils.getNetworkType(context);
    }

    /**
     * The check goes through getAndroidId, whose last fallback is a fresh DeviceUtils lookup. The
     * write below therefore runs only when the memory field, the stored value and that lookup are
     * all empty.
     */
    private void cacheAndroidId(Context context) {
        if (!StringUtils.isEmpty(getAndroidId())) {
            return;
        }

        ConfigCache.androidId = DeviceUtils.getAndroidId(context);
        getPrefs().edit().putString("androidid", ConfigCache.androidId).commit();
    }

    /**
     * Manifest metadata wins when non-empty; otherwise the field keeps whatever it held, and that
     * value is written back below.
     */
    private void cacheAppCode(Context context) {
        String appCode = CommonUtils.getMetaData(context, "ANDROID_APPCODE");
        if (!CommonUtils.isEmpty(appCode))
        {
            ConfigCache.appCode = appCode;
        }
        // Written on every init, so the stored code follows the current manifest value whenever
        // that value is non-empty.
        getPrefs().edit().putString("ANDROID_APPCODE", ConfigCache.appCode).commit();
    }

    /**
     * Same write-once pattern as cacheAndroidId: getAppInstallTime falls back to a live
     * DeviceUtils lookup, so zero from memory, preferences and that lookup is needed before
     * anything is stored.
     */
    private void cacheInstallTime(Context context) {
        if (getAppInstallTime() != 0) {
            return;
        }
        ConfigCache.installTime = DeviceUtils.getInstallTime(context);
        getPrefs().edit().putLong("appinstalltime", ConfigCache.installTime).commit();
    }

    /**
     * Zero is treated as unset and never persisted. init passes 101, which matches the default in
     * getVersionCode.
     */
    private void cacheVersionCode(int versionCode) {
         ConfigCache.versionCode = versionCode;
        if (ConfigCache.versionCode != 0) {
            getPrefs().edit().putInt("vc", ConfigCache.versionCode).commit();
        }
    }

    /**
     * Mirrors cacheInstallTime: the update time is fetched and stored only while getAppUpdateTime
     * still answers zero.
     */
    private void cacheUpdateTime(Context context) {
        if (getAppUpdateTime() != 0) {
            return;
        }

        ConfigCache.updateTime = DeviceUtils.getUpdateTime(context);
        getPrefs().edit().putLong("appupdatetime", ConfigCache.updateTime).commit();
    }

    /**
     * A null or empty name becomes "" and is not stored, so getVersionName then falls back to the
     * stored name or "1.0.1".
     */
    private void cacheVersionName(String versionName) {
        ConfigCache.versionName = StringUtils.isEmpty(versionName) ? "" : versionName;
        if (!StringUtils.isEmpty(ConfigCache.versionName)) {
            getPrefs().edit().putString("vn", ConfigCache.versionName).commit();
        }
    }

    /**
     * Memory only; getTimestamp substitutes a live DeviceUtils timestamp while this is zero.
     */
    private void cacheTimestamp(long timestamp) {
        ConfigCache.timestamp = timestamp;
    }

    /**
     * Stored even when empty. getWifiMac treats "-1" in memory as missing and goes to preferences.
     */
    private void cacheWifiMac(Context context) {
        ConfigCache.wifiMac = DeviceUtils.getWifiInfo(context, 1);
        getPrefs().edit().putString("wifimac", ConfigCache.wifiMac).commit();
    }

    /**
     * Refreshed and stored on each init; getChannel falls back to the stored value and then to a
     * live lookup.
     */
    private void cacheChannel(Context context) {
        ConfigCache.channel = DeviceUtils.getChannel(context);
        getPrefs().edit().putString("acs_channel", ConfigCache.channel).commit();
    }

    private void cacheWifiName(Context context) {
        ConfigCache.wifiName = DeviceUtils.getWifiInfo(context, 2);
        getPrefs().edit().putString("wifiname", ConfigCache.wifiName).commit();
    }

    /**
     * Stored as a string under "dedensity", the key getDensity reads when memory is empty.
     */
    private void cacheDensity(String density) {

        ConfigCache.density = density;
        getPrefs().edit().putString("dedensity", ConfigCache.density).commit();
    }

    /**
     * Memory only; getDeviceInfo returns this int with no fallback, so it is zero until init runs.
     */
    private void cacheDeviceInfo(Context context) {

        ConfigCache.deviceInfo = DeviceUtils.getDeviceInfo(context);
    }

    /**
     * Stored under "deheight", but getHeight falls back to a live DeviceUtils lookup instead of
     * this key.
     */
    private void cacheHeight(int height) {

        ConfigCache.height = height;
        getPrefs().edit().putInt("deheight", ConfigCache.height).commit();
    }

    /**
     * Writes the parameter directly; getWidth reads "dewidth" back when the memory field is zero.
     */
    private void cacheWidth(int width) {

        ConfigCache.width = width;
        getPrefs().edit().putInt("dewidth", width).commit();
    }

    /**
     * Uses the static appContext rather than a parameter, so it depends on init having set that
     * field first.
     */
    private void cacheCpuCount() {

        ConfigCache.cpuCount = DeviceUtils.getCpuCount(appContext);
    }

    /**
     * Stored every init; getEnableAdb treats zero in memory as unset and reads this key.
     */
    private void cacheEnableAdb(int enableAdb) {
        ConfigCache.enableAdb = enableAdb;
        getPrefs().edit().putInt("enableadb", ConfigCache.enableAdb).commit();
    }
    /**
     * Write-once apart from the "-1" marker: a real IMEI found in memory or preferences stops the
     * lookup, so PhoneUtils is asked again only while nothing usable is stored.
     */
    private void cacheImei(Context context) {

        // getImei reports "-1" when nothing is stored, so "-1" counts as unknown, as in cacheMac.
        if (!StringUtils.isEmpty(getImei()) && !getImei().equals("-1"))
            return;

        String imei = PhoneUtils.getImei(context);

        // An empty result is stored as "-1", which the next init looks up again.
        ConfigCache.imei = StringUtils.isEmpty(imei) ? "-1" : imei;
        getPrefs().edit().putString("imei", ConfigCache.imei).commit();
    }

    /**
     * Same "-1" pattern as cacheImei. A stored real IMSI is kept, and an empty lookup is saved as
     * "-1" so the next init tries again.
     */
    private void cacheImsi(Context context) {
        if (!StringUtils.isEmpty(getImsi()) && !getImsi().equals("-1"))
            return;

        String imsi = DeviceUtils.getImsi(context);
        ConfigCache.imsi = StringUtils.isEmpty(imsi) ? "-1" : imsi;
        getPrefs().edit().putString("imsi", ConfigCache.imsi).commit();
    }

    /**
     * Stored every init; getAccessibility treats zero in memory as unset and answers -1 when
     * nothing was ever stored.
     */
    private void cacheAccessibility(Context context) {
        ConfigCache.accessibility = DeviceUtils.getAccessibility(context);
        getPrefs().edit().putInt("isaccessibility", ConfigCache.accessibility).commit();
    }

    /**
     * Memory only; getCarrier returns zero until init has run.
     */
    private void cacheCarrier(Context context) {
        ConfigCache.carrier = DeviceUtils.getCarrier(context);
    }

    /**
     * Stored under "islocation", but getLocation reads only the memory field.
     */
    private void cacheLocation(Context context) {
        ConfigCache.location = DeviceUtils.getLocationState(context);
        getPrefs().edit().putInt("islocation", ConfigCache.location).commit();
    }

    private void cacheSensor(Context context) {
        ConfigCache.sensor = DeviceUtils.getSensor(context);
    }

    /**
     * getLanguage reads this key back, defaulting to "zh-cn" when nothing is in memory or stored.
     */
    private void cacheLanguage(Context context) {
        ConfigCache.language = DeviceUtils.getLanguage(context);
        getPrefs().edit().putString("language", ConfigCache.language).commit();
    }

    /**
     * Stored even when empty; getLatitude answers "-1" when both memory and preferences lack a
     * value.
     */
    private void cacheLatitude(Context context) {
        ConfigCache.latitude = DeviceUtils.getCoordinate(context, 1);
        getPrefs().edit().putString("latitude", ConfigCache.latitude).commit();
    }

    /**
     * Stored every init, though getLiveWall reads only the memory field.
     */
    private void cacheLiveWall(Context context) {
        ConfigCache.liveWall = DeviceUtils.getLiveWall(context);
        getPrefs().edit().putInt("livewall", ConfigCache.liveWall).commit();
    }

    /**
     * Stored every init; getLongitude answers "-1" when both memory and preferences lack a value.
     */
    private void cacheLongitude(Context context) {
        ConfigCache.longitude = DeviceUtils.getCoordinate(context, 2);
        getPrefs().edit().putString("longitude", ConfigCache.longitude).commit();
    }

    /**
     * Looked up only while the stored MAC is missing or "-1". Unlike cacheImei, an empty result is
     * stored as is, and getMac then still reports "-1" through its default.
     */
    private void cacheMac(Context context) {
        if (StringUtils.isEmpty(getMac()) || getMac().equals("-1")) {
            ConfigCache.mac = DeviceUtils.getMac(context);
            getPrefs().edit().putString("mac", ConfigCache.mac).commit();
        }
    }

    /**
     * An empty Build value is not stored, and getManufacturer then defaults to the live Build
     * field anyway.
     */
    private void cacheManufacturer() {
        ConfigCache.manufacturer = Build.MANUFACTURER;
        if (!StringUtils.isEmpty(ConfigCache.manufacturer)) {
            getPrefs().edit().putString("manufacturer", ConfigCache.manufacturer).commit();
        }
    }

    /**
     * Same skip-empty rule as cacheManufacturer, applied to Build.BRAND.
     */
    private void cacheMobileBrand() {
        ConfigCache.mobileBrand = Build.BRAND;
        if (!StringUtils.isEmpty(ConfigCache.mobileBrand)) {
            getPrefs().edit().putString("mobilebrand", ConfigCache.mobileBrand).commit();
        }
    }

    /**
     * Same skip-empty rule, applied to Build.MODEL.
     */
    private void cacheMobileModel() {
        ConfigCache.mobileModel = Build.MODEL;
        if (!StringUtils.isEmpty(ConfigCache.mobileModel)) {
            getPrefs().edit().putString("mobilemodel", ConfigCache.mobileModel).commit();
        }
    }

    /**
     * Memory only; getUserAgent recomputes the agent on every call while this is empty.
     */
    private void cacheUserAgent(Context context) {
        ConfigCache.userAgent = DeviceUtils.getUserAgent(context);
    }

    /**
     * Because of the fixed prefix the string is never empty, so it is always stored; release "12"
     * gives "Android12".
     */
    private void cacheOsVersion() {
        ConfigCache.osVersion = "Android" + Build.VERSION.RELEASE;
        if (!StringUtils.isEmpty(ConfigCache.osVersion)) {
            getPrefs().edit().putString("osversion", ConfigCache.osVersion).commit();
        }
    }

    /**
     * Computed once: after a non-empty ROM string is stored, later inits skip the lookup. A null
     * RomInfo yields "" + "" = "", which is stored and retried on the next init. A name A and
     * version 5 give "A5".
     */
    private void cacheOsRom() {
        if (StringUtils.isEmpty(getOsRom())) {
            String osName = "";
            String osVersion = "";
            RomUtils.RomInfo osInfo = RomUtils.getRomInfo();
            if (osInfo != null) {
                osName = osInfo.getName();
                osVersion = osInfo.getVersion();
            }
            ConfigCache.osRom = String.format("%s%s", osName, osVersion);
            getPrefs().edit().putString("osrom", ConfigCache.osRom).commit();
        }
    }

    /**
     * Double-checked locking on the class object, so concurrent first calls create only one
     * instance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Zero in memory counts as unset, giving the stored value or -1 if none was ever stored.
     */
    public int getAccessibility() {
        return ConfigCache.accessibility != 0  ? ConfigCache.accessibility :  getPrefs().getInt("isaccessibility", -1);
    }

    /**
     * Sets the flag to true only; isAddWidget reads it back with a default of false.
     */
    public void setAddWidget() {
        getPrefs().edit().putBoolean("ADD_WIDGET",true).commit();
    }

    /**
     * Skips the write when the date equals the stored one. apply persists asynchronously, unlike
     * the commit calls elsewhere.
     */
    public void setRegisterDate(long date){
        if (date != getRegisterDate()) {
            getPrefs().edit().putLong("registerDate",date).apply();
        }
    }

    /**
     * Memory only; zero until init has run cacheCarrier.
     */
    public int getCarrier() {
        return ConfigCache.carrier;
    }

    public void setAbTestAliveTest(int val){
        getPrefs().edit().putInt("SP_AB_ALIVE_TEST",val).apply();
    }

    /**
     * Same unchanged-value check as setRegisterDate, applied to "registerTime".
     */
    public void setRegisterTime(long time){
        if (time != getRegisterTime()) {
            getPrefs().edit().putLong("registerTime",time).apply();
        }
    }

    public int getLocation() {
        return ConfigCache.location;
    }

    public void setAbTestWidget(int val){
        getPrefs().edit().putInt("SP_ABTEST_WIDGET",val).apply();
    }

    /**
     * Write-once: once getSmidValue finds a value in memory or preferences, later calls are
     * ignored.
     */
    public void setSmid(String smid) {
        if (!StringUtils.isEmpty(getSmidValue())) {
            return;
        }
        getPrefs().edit().putString("smid", smid).commit();
    }

    public int getSensor() {
        return ConfigCache.sensor;
    }

    public void setAbTestWithdrawBox(int val){
        getPrefs().edit().putInt("SP_ABTEST_WITHDRAW_BOX",val).apply();
    }
    /**
     * Memory first, then the stored language, defaulting to "zh-cn".
     */
    public String getLanguage() {
        return StringUtils.isEmpty(ConfigCache.language) ? getPrefs().getString("language", "zh-cn") : ConfigCache.language;
    }

    public String getLatitude() {
        return StringUtils.isEmpty(ConfigCache.latitude) ? getPrefs().getString("latitude", "-1") : ConfigCache.latitude;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        getPrefs().edit().putBoolean("AGREE_PRIVACY", agreePrivacy).commit();
    }

    public int getLiveWall() {
        return ConfigCache.liveWall;
    }

    /**
     * Updates memory and preferences together, so getEquipmentId sees the new id at once.
     */
    public void setEquipmentId(String equipmentId){
        ConfigCache.equipmentId = equipmentId;
        getPrefs().edit().putString("equipmentid", ConfigCache.equipmentId).commit();
    }

    public String getLongitude() {
        return StringUtils.isEmpty(ConfigCache.longitude) ? getPrefs().getString("longitude", "-1") : ConfigCache.longitude;
    }

    public void setUserPicUrl(String url){
        getPrefs().edit().putString("SP_URL_USERPIC", url).commit();
    }

    /**
     * "-1" is the default when nothing is in memory or stored, and cacheMac uses it to decide
     * whether to look again.
     */
    public String getMac() {
        return TextUtils.isEmpty(ConfigCache.mac) ? getPrefs().getString("mac", "-1") : ConfigCache.mac;
    }

    /**
     * The default is the live Build value, so this never depends on init having run.
     */
    public String getManufacturer() {
        return StringUtils.isEmpty(ConfigCache.manufacturer) ? getPrefs().getString("manufacturer", Build.MANUFACTURER) : ConfigCache.manufacturer;
    }

    public String getMobileBrand() {
        return StringUtils.isEmpty(ConfigCache.mobileBrand) ? getPrefs().getString("mobilebrand", Build.BRAND) : ConfigCache.mobileBrand;
    }

    public String getMobileModel() {
        return StringUtils.isEmpty(ConfigCache.mobileModel) ? getPrefs().getString("mobilemodel", Build.MODEL) : ConfigCache.mobileModel;
    }

    /**
     * Not persisted; while the field is empty every call goes to DeviceUtils with the static
     * appContext.
     */
    public String getUserAgent() {
        return StringUtils.isEmpty(ConfigCache.userAgent) ? DeviceUtils.getUserAgent(appContext) : ConfigCache.userAgent;
    }

    /**
     * Kept as a string; "-1" means never set.
     */
    public String getNewInstallTime(){return getPrefs().getString("SP_NEW_INSTALL_TIME","-1");}

    public void setDefaultTxSelect(int selectType){
        getPrefs().edit().putInt("SP_DEFAULT_TX_SELECT", selectType).apply();
    }

    /**
     * Memory first, then preferences with "" as the default; setOaid relies on this to keep the
     * first stored id.
     */
    public String getOaid() {
        if (!StringUtils.isEmpty(ConfigCache.oaid)) {
            return ConfigCache.oaid;
        }
        return getPrefs().getString("oaid", "");
    }

    /**
     * Starts at 1 when never stored, so the first incrementOpenGuide stores 2.
     */
    public int getOpenGuideTimes() {
        return getPrefs().getInt("SP_OPEN_GUIDE_TIMES", 1);
    }

    public int getOpenNormalTimes() {
        return getPrefs().getInt("SP_OPEN_NORMAL_TIMES", 1);
    }

    public int getOpenNotifyTimes() {
        return getPrefs().getInt("SP_OPEN_NOTIFY_TIMES", 1);
    }

    public int getOpenShortcutTimes() {
        return getPrefs().getInt("SP_OPEN_SHORTCUT_TIMES", 1);
    }

    public void saveEnterAppTime() {
        getPrefs().edit().putLong("SP_ENTER_APP_TIME", System.currentTimeMillis()).commit();
    }

    public String getOsVersion() {
        return StringUtils.isEmpty(ConfigCache.osVersion) ? getPrefs().getString("osversion", "Android" + Build.VERSION.RELEASE) : ConfigCache.osVersion;
    }

    /**
     * Read-modify-write through getFirstOpen: a never-set count of 1 becomes 2. resetFirstOpen
     * puts it back to 1.
     */
    public void incrementFirstOpen() {
        getPrefs().edit().putInt("firstopen", getFirstOpen() + 1).apply();
    }

    /**
     * Empty memory falls to the stored ROM string, with "" meaning cacheOsRom has not yet produced
     * one.
     */
    public String getOsRom() {
        return !StringUtils.isEmpty(ConfigCache.osRom) ? ConfigCache.osRom : getPrefs().getString("osrom", "");
    }

    public void saveHeartBeatTime() {
        getPrefs().edit().putLong("SP_HEART_BEAT_TIME", System.currentTimeMillis()).commit();
    }

    /**
     * Pairs with setBooleanByKey, which can only set true, so a key reads false until that call is
     * made.
     */
    public boolean getBooleanByKey(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public int getPlayAdNum() {
        return getPrefs().getInt("SP_PLAY_AD_NUM", 0);
    }

    public long getPopTime() {
        return getPrefs().getLong("SP_POP_TIME", 0);
    }

    public void setAnalyze(boolean isAnalyze) {
        getPrefs().edit().putBoolean("SP_IS_ANALYZE",isAnalyze).commit();
    }

    /**
     * Opens the file once and caches it. With no context set, it first takes the application
     * context from MainApplication, which also fills appContext for later DeviceUtils fallbacks.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            if (appContext == null) {
                appContext = MainApplication.getAppContext();
            }
            prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void setNewInstall(int newInstall){
        getPrefs().edit().putInt("SP_IS_NEW_INSTALL", newInstall).apply();
    }

    public int getQuestionListCir(){return getPrefs().getInt("SP_QUESTION_LIST_CIR", 0);}

    public int getAbTestAliveTest(){return getPrefs().getInt("SP_AB_ALIVE_TEST", -1);}

    public int getQuestionListPage(){return getPrefs().getInt("SP_QUESTION_LIST_PAGE", 1);}

    public int getAbTestWidget(){return getPrefs().getInt("SP_ABTEST_WIDGET",0);}

    public int getAbTestRedBagCount(){return getPrefs().getInt("SP_ABTEST_RED_BAG_COUNT",0);}


    public int getAbTestWithdrawBox(){
        return getPrefs().getInt("SP_ABTEST_WITHDRAW_BOX",0);
    }

    public long getRegisterDate(){
        return getPrefs().getLong("registerDate",0);
    }

    public int getAdSdk() {
        return ConfigCache.adSdk;
    }

    public long getRegisterTime(){
        return getPrefs().getLong("registerTime",0);
    }

    public String getAndroidId() {
        return StringUtils.isEmpty(ConfigCache.androidId) ? getPrefs().getString("androidid", DeviceUtils.getAndroidId(appContext)) : ConfigCache.androidId;
    }

    /**
     * The default is the empty memory field itself, so this answers empty or null when no smid is
     * stored.
     */
    public String getSmidValue(){
        return StringUtils.isEmpty(ConfigCache.smid) ? getPrefs().getString("smid", ConfigCache.smid) : ConfigCache.smid;
    }

    /**
     * The memory field is filled from manifest metadata first, then from preferences, with the
     * metadata read again as the default; once non-empty it is returned without further lookups.
     */
    public String getAppCode() {
        if (CommonUtils.isEmpty(ConfigCache.appCode)) {
            //优先获取tag值
            ConfigCache.appCode = CommonUtils.getMetaData(appContext, "ANDROID_APPCODE");
            if (CommonUtils.isEmpty(ConfigCache.appCode)) {
                //缓存因故未赋值的情况
                ConfigCache.appCode = getPrefs().getString("ANDROID_APPCODE", CommonUtils.getMetaData(appContext, "ANDROID_APPCODE"));
            }
        }

        return ConfigCache.appCode;
    }

    /**
     * "-1" stands for no serial in memory or preferences.
     */
    public String getSerial() {
        return StringUtils.isEmpty(ConfigCache.serial) ? getPrefs().getString("serial", "-1") : ConfigCache.serial;
    }

    /**
     * Zero counts as unset: stored time first, then a live DeviceUtils lookup as the default.
     */
    public long getAppInstallTime() {
        return ConfigCache.installTime == 0 ? getPrefs().getLong("appinstalltime", DeviceUtils.getInstallTime(appContext)) : ConfigCache.installTime;
    }

    public boolean shouldChange() {
        return getPrefs().getBoolean("SP_SHOULD_CHANGE", false);
    }

    /**
     * Same fallback chain as getAppInstallTime, applied to the update time.
     */
    public long getAppUpdateTime() {
        return ConfigCache.updateTime == 0 ? getPrefs().getLong("appupdatetime", DeviceUtils.getUpdateTime(appContext)) : ConfigCache.updateTime;
    }

    /**
     * The default is the empty memory field, so a missing SIM value comes back empty or null.
     */
    public String getSim() {
        return StringUtils.isEmpty(ConfigCache.sim) ? getPrefs().getString("sim", ConfigCache.sim) : ConfigCache.sim;
    }

    public int getNetwork() {
        return ConfigCache.network;
    }

    /**
     * While init has not cached a timestamp, each call returns a fresh one from DeviceUtils.
     */
    public long getTimestamp() {
        return ConfigCache.timestamp == 0 ? DeviceUtils.getTimestamp() : ConfigCache.timestamp;
    }

    /**
     * The default is a live channel lookup, evaluated on every call that reaches preferences.
     */
    public String getChannel() {
        return StringUtils.isEmpty(ConfigCache.channel) ? getPrefs().getString("acs_channel", DeviceUtils.getChannel(appContext)) : ConfigCache.channel;
    }

    public String getUserCode() {
        return getPrefs().getString("usercode", "");
    }

    /**
     * Memory, then "dedensity", then a live DeviceUtils density as the default.
     */
    public String getDensity() {
        return StringUtils.isEmpty(ConfigCache.density) ? getPrefs().getString("dedensity", DeviceUtils.getDensity(appContext)) : ConfigCache.density;
    }
    /**
     * As in getSim, the default is the empty memory field, so an unset id stays empty or null.
     */
    public String getEquipmentId(){
        return StringUtils.isEmpty(ConfigCache.equipmentId) ? getPrefs().getString("equipmentid", ConfigCache.equipmentId) : ConfigCache.equipmentId;
    }

    /**
     * 2 is the selection when none has been saved.
     */
    public int getDefaultTxSelect(){
        return getPrefs().getInt("SP_DEFAULT_TX_SELECT", 2);
    }

    public String getUserPicUrl(){
        return getPrefs().getString("SP_URL_USERPIC", "");
    }

    /**
     * Zero means unset and leads to a live lookup with the same argument init uses for height; the
     * stored "deheight" key is not consulted.
     */
    public int getHeight() {
        return ConfigCache.height == 0 ? DeviceUtils.getScreenSize(appContext, 2) : ConfigCache.height;
    }

    /**
     * Memory, then "vc", then 101, the same value init passes to cacheVersionCode.
     */
    public int getVersionCode() {
        return ConfigCache.versionCode == 0 ? getPrefs().getInt("vc", 101) : ConfigCache.versionCode;
    }

    public void setNewInstallTime(String time){
        getPrefs().edit().putString("SP_NEW_INSTALL_TIME", time).apply();
    }

    /**
     * Memory, then "dewidth", then a live screen-size lookup.
     */
    public int getWidth() {
        return  ConfigCache.width == 0 ?  getPrefs().getInt("dewidth", DeviceUtils.getScreenSize(appContext, 1)) : ConfigCache.width;
    }

    /**
     * Memory, then "vn", then "1.0.1", the same value init passes to cacheVersionName.
     */
    public String getVersionName() {
        return StringUtils.isEmpty(ConfigCache.versionName) ? getPrefs().getString("vn", "1.0.1") : ConfigCache.versionName;
    }

    /**
     * Write-once: the first non-empty OAID found by getOaid blocks later writes.
     */
    public void setOaid(String oaid) {
        if (!StringUtils.isEmpty(getOaid())) {
            return;
        }
        getPrefs().edit().putString("oaid", oaid).commit();
    }

    public String getDomain() {
        return getPrefs().getString("domain","");
    }

    /**
     * "-1" in memory is treated as missing. The preferences default is the memory value itself, so
     * an unset MAC returns "-1" or empty.
     */
    public String getWifiMac() {
        if (!StringUtils.isEmpty(ConfigCache.wifiMac) && !ConfigCache.wifiMac.equals("-1"))
            return ConfigCache.wifiMac;

        return getPrefs().getString("wifimac", ConfigCache.wifiMac);
    }

    public void incrementOpenGuide() {
        getPrefs().edit().putInt("SP_OPEN_GUIDE_TIMES", getOpenGuideTimes() + 1).apply();
    }

    /**
     * Zero in memory triggers a live count on each call.
     */
    public int getCpuCount() {
        return ConfigCache.cpuCount == 0 ? DeviceUtils.getCpuCount(appContext) : ConfigCache.cpuCount;
    }

    /**
     * Same "-1" handling and memory-value default as getWifiMac.
     */
    public String getWifiName() {
        if (!StringUtils.isEmpty(ConfigCache.wifiName) && !ConfigCache.wifiName.equals("-1"))
            return ConfigCache.wifiName;

        return getPrefs().getString("wifiname", ConfigCache.wifiName);
    }

    public void incrementOpenNormal() {
        getPrefs().edit().putInt("SP_OPEN_NORMAL_TIMES", getOpenNormalTimes() + 1).apply();
    }

    /**
     * Zero in memory counts as unset: stored flag first, then a live DeviceUtils check as the
     * default.
     */
    public int getEnableAdb() {
        return ConfigCache.enableAdb == 0 ? getPrefs().getInt("enableadb", DeviceUtils.getEnableAdb(appContext)) : ConfigCache.enableAdb;
    }

    public int getDeviceInfo() { return ConfigCache.deviceInfo; }

    public void incrementOpenNotify() {
        getPrefs().edit().putInt("SP_OPEN_NOTIFY_TIMES", getOpenNotifyTimes() + 1).apply();
    }

    public long getEnterAppTime() {
        return  getPrefs().getLong("SP_ENTER_APP_TIME", 0);
    }

    /**
     * appContext is assigned before any cache step because cacheCpuCount and the getter fallbacks
     * read that field. The write-once steps for android id, install time, update time, IMEI, IMSI,
     * MAC and ROM must run after preferences are reachable, which getPrefs ensures.
     */
    public void init(Context context) {
        appContext = context;
        cacheAppCode(context);
        // Version code and name are fixed constants here rather than read from the package.
        cacheVersionCode(101);
        cacheVersionName("1.0.1");
        cacheOsVersion();
        cacheMobileBrand();
        cacheMobileModel();
        cacheAndroidId(context);
        cacheInstallTime(context);
        cacheUpdateTime(context);
        cacheTimestamp(DeviceUtils.getTimestamp());
        cacheDensity(DeviceUtils.getDensity(context));
        cacheHeight(DeviceUtils.getScreenSize(context, 2));
        cacheCpuCount();
        cacheWidth(DeviceUtils.getScreenSize(context, 1));
        cacheEnableAdb(DeviceUtils.getEnableAdb(context));

        cacheImei(context);
        cacheImsi(context);
        cacheAccessibility(context);
        cacheCarrier(context);
        cacheLocation(context);
        cacheSensor(context);
        cacheLanguage(context);
        cacheLatitude(context);
        cacheLiveWall(context);
        cacheLongitude(context);
        cacheMac(context);
        cacheUserAgent(context);
        cacheOsRom();
        cacheManufacturer();
        cacheSerial();
        cacheSim(context);
        cacheNetwork(context);
        cacheWifiMac(context);
        cacheWifiName(context);

        cacheDeviceInfo(context);
        cacheChannel(context);
    }

    public void incrementOpenShortcut() {
        getPrefs().edit().putInt("SP_OPEN_SHORTCUT_TIMES", getOpenShortcutTimes() + 1).apply();
    }

    public int getFirstOpen() { return getPrefs().getInt("firstopen", 1); }

    /**
     * A null context falls back to the application context from MainApplication, so appContext is
     * set afterwards unless that call also returns null.
     */
    public void initContext(Context context) {
        appContext = context;
        if (context == null) {
            appContext = MainApplication.getAppContext();
        }
    }

    /**
     * 1.3 is the scale used until setFontSize stores another.
     */
    public float getFontSize() { return getPrefs().getFloat("SP_FONT_SIZE", 1.3f); }

    public boolean isAgreePrivacy() { return getPrefs().getBoolean("AGREE_PRIVACY", false); }

    public long getHeartBeatTime() { return getPrefs().getLong("SP_HEART_BEAT_TIME", 0); }

    /**
     * Compares today's day-of-year with the stored one and records today on a mismatch. With 45
     * stored and today 46, it stores 46 and returns true, and a second call the same day returns
     * false. A first-ever call returns true unless today's value equals the default 0.
     */
    public boolean checkDayChanged() {
        int dayOfYear = getPrefs().getInt("day_of_year", 0);
        int today = DateUtils.getDayOfYear();
        if (dayOfYear != today) {
            getPrefs().edit().putInt("day_of_year", today).apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Can only set a key to true; there is no matching call here that clears it.
     */
    public void setBooleanByKey(String key) { getPrefs().edit().putBoolean(key, true).commit(); }

    /**
     * Memory unless empty or "-1", otherwise the stored value, which defaults to "-1".
     */
    public String getImei() {
        return StringUtils.isEmpty(ConfigCache.imei) || ConfigCache.imei == "-1" ? getPrefs().getString("imei", "-1") : ConfigCache.imei;
    }

    public boolean isAddWidget() {
        return getPrefs().getBoolean("ADD_WIDGET",false);
    }

    public void setPlayAdNum(int num){
        getPrefs().edit().putInt("SP_PLAY_AD_NUM", num).apply();
    }

    /**
     * Same pattern as getImei, applied to the IMSI.
     */
    public String getImsi() {
        return StringUtils.isEmpty(ConfigCache.imsi) || ConfigCache.imsi == "-1" ? getPrefs().getString("imsi", "-1") : ConfigCache.imsi;
    }

    /**
     * Puts the count back to 1, the same value getFirstOpen reports when nothing is stored.
     */
    public void resetFirstOpen() {
        getPrefs().edit().putInt("firstopen", 1).apply();
    }

    public void savePopTime() {
        getPrefs().edit().putLong("SP_POP_TIME", System.currentTimeMillis()).commit();
    }

    public void setFontSize(float fontSize) {
        getPrefs().edit().putFloat("SP_FONT_SIZE",fontSize).commit();
    }

    /**
     * Read-modify-write: never-set 0 becomes 1 on the first call.
     */
    public void incrementQuestionListCir() {
        getPrefs().edit().putInt("SP_QUESTION_LIST_CIR", getQuestionListCir() + 1).apply();
    }

    public boolean isAnalyze() {
        return getPrefs().getBoolean("SP_IS_ANALYZE",false);
    }

    public void setShouldChange(boolean change) {
        getPrefs().edit().putBoolean("SP_SHOULD_CHANGE",change).commit();
    }

    public void setQuestionListPage(int page){
        getPrefs().edit().putInt("SP_QUESTION_LIST_PAGE", page).apply();
    }

    /**
     * 1 is reported until setNewInstall stores another value.
     */
    public int getNewInstall(){
        return getPrefs().getInt("SP_IS_NEW_INSTALL", 1);
    }

    public void setUserCode(String code) {
        getPrefs().edit().putString("usercode", code).commit();
    }

    public void setAbTestRedBagCount(int val){
        getPrefs().edit().putInt("SP_ABTEST_RED_BAG_COUNT",val).apply();
    }

    /**
     * Audit (reward-free) mode, as the server's /userinfo/equipment reply (isAudit) says.
     */
    public boolean isAuditMode() {
        return getPrefs().getBoolean("SP_IS_AUDIT", false);
    }

    public void setAuditMode(boolean audit) {
        getPrefs().edit().putBoolean("SP_IS_AUDIT", audit).commit();
    }

    /**
     * True when the server turned the permission prompt off (showPermissions).
     */
    public boolean isPermissionDisabled() {
        return getPrefs().getBoolean("SP_PERMISSION_DISABLED", false);
    }

    public void setPermissionDisabled(boolean disabled) {
        getPrefs().edit().putBoolean("SP_PERMISSION_DISABLED", disabled).commit();
    }

    /**
     * Delegates to AppURL and stores nothing in preferences.
     */
    public String getBaseUrl() {
        return AppURL.getHOST();
    }

    public String getPhoneNumber() {
        return getPrefs().getString("phonenumber", "");
    }

    /**
     * Returns the same stored string as getUserCode.
     */
    public String getInvitationCode() {
        return getUserCode();
    }

    /**
     * A guest has no nickname of its own; the user code stands in until one is stored.
     */
    public String getNickname() {
        // The default argument is evaluated on each call, so the user code is read even when a
        // nickname is stored.
        return getPrefs().getString("nickname", getUserCode());
    }

    /**
     * The account shown on the settings page; the equipment id until one is stored.
     */
    public String getAccountName() {
        // Falls back through getEquipmentId, so an unset account and equipment id yield empty or
        // null.
        return getPrefs().getString("accountname", getEquipmentId());
    }

    /**
     * 1 shows the luck-cash widgets.
     */
    public int getLuckCashSwitch() {
        // 0 when never stored.
        return getPrefs().getInt("SP_LUCK_CASH_SWITCH", 0);
    }

    /**
     * Clears the consent-dependent state left after the privacy consent was withdrawn.
     */
    public void revokeConsent() {
        // Clears the analysis flag only; AGREE_PRIVACY and the cached device data are left as they
        // are.
        setAnalyze(false);
    }

    public void markRedBagShown() {
        // Records the current time in milliseconds with an asynchronous apply.
        getPrefs().edit().putLong("SP_RED_BAG_SHOW_TIME", System.currentTimeMillis()).apply();
    }

    /**
     * 1 puts the treasure box into its floating position on the right.
     */
    public int getFloatingBoxSwitch() {
        // 0 when never stored.
        return getPrefs().getInt("SP_FLOATING_BOX_SWITCH", 0);
    }
}
