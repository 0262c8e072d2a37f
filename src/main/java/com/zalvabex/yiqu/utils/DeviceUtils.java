/*
 * Reads device, network, SIM, location, display and install details from Android system services
 * and settings, each method standing on its own. Most accept a null context and fall back to the
 * application context through ctx, then check the needed permission through granted before calling
 * the service. Results are plain ints and strings, and every call asks the system afresh, keeping
 * no state.
 */
package com.zalvabex.yiqu.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.zalvabex.yiqu.application.MainApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device and install facts as Android reports them. Where a permission or service is missing,
 * a plain value comes back instead ("" / "-1" / 0).
 */
public class DeviceUtils {

    /**
     * Lets every public method accept null; callers still test the result for null before using
     * it.
     */
    private static Context ctx(Context context) {
        return context != null ? context : MainApplication.getAppContext();
    }

    private static boolean granted(Context context, String permission) {
        // A null context counts as not granted, so the permission-gated methods return their
        // fallback before they could dereference it.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial() {
        try {
            // From O on, Build.getSerial throws SecurityException when the app may not read the
            // serial, which yields ""; older versions read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM operator code (MCC+MNC), "" without a SIM.
     */
    public static String getSimInfo(Context context) {
        context = ctx(context);
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Because null is turned into "", the result is never null, which getCarrier relies on for
        // its switch.
        if (tm == null || tm.getSimOperator() == null) {
            return "";
        }
        return tm.getSimOperator();
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 other.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        context = ctx(context);
        if (!granted(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is present but not connected counts as none.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected transport, such as ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        context = ctx(context);
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null, which becomes "".
        return id == null ? "" : id;
    }

    /**
     * Shared by getInstallTime and getUpdateTime; null when there is no context or the package is
     * not found, which both turn into 0 instead of an epoch-ms time.
     */
    private static PackageInfo packageInfo(Context context) {
        context = ctx(context);
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    /**
     * which 1 = the wifi MAC, 2 = the SSID; "-1" when unknown.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiInfo(Context context, int which) {
        context = ctx(context);
        if (!granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "-1";
        }
        // The service is taken from the application context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null) {
            return "-1";
        }
        String value = which == 1 ? info.getMacAddress() : info.getSSID();
        // Android reports the SSID wrapped in double quotes, which are stripped so a network named
        // Home comes back as Home; any which other than 1 reads the SSID.
        return value == null ? "-1" : value.replace("\"", "");
    }

    /**
     * The manifest <meta-data> "CHANNEL", "official" when there is none.
     */
    public static String getChannel(Context context) {
        String channel = CommonUtils.getMetaData(ctx(context), "CHANNEL");
        // A missing key and an empty value both give "official".
        return CommonUtils.isEmpty(channel) ? "official" : channel;
    }

    /**
     * 1 when the device looks like an emulator, 0 otherwise.
     */
    public static int getDeviceInfo(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        // A null FINGERPRINT is treated as "", so neither test matches and 0 is returned.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ? 1 : 0;
    }

    public static int getCpuCount(Context context) {
        return Runtime.getRuntime().availableProcessors();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        context = ctx(context);
        // Even with the permission granted the system can refuse with SecurityException, which the
        // catch below turns into "".
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 1 when an accessibility service is on, 0 otherwise.
     */
    public static int getAccessibility(Context context) {
        context = ctx(context);
        AccessibilityManager am = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled is true when any accessibility service is running.
        return am != null && am.isEnabled() ? 1 : 0;
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
     */
    public static int getCarrier(Context context) {
        String op = getSimInfo(context);
        // A String switch throws NullPointerException on null; getSimInfo never returns null, so
        // no check is needed, and an empty code falls to default.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 1 when location services are on, 0 otherwise.
     */
    public static int getLocationState(Context context) {
        context = ctx(context);
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return 0;
        }
        // From P there is one location switch; earlier versions count location as on when either
        // the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return lm.isLocationEnabled() ? 1 : 0;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
    }

    /**
     * The number of sensors the device has.
     */
    public static int getSensor(Context context) {
        context = ctx(context);
        SensorManager sm = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL lists every sensor, so the size is the total count.
        return sm == null ? 0 : sm.getSensorList(Sensor.TYPE_ALL).size();
    }

    /**
     * e.g. "zh-cn".
     */
    public static String getLanguage(Context context) {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // English in the United States gives "en-us"; a locale with no country gives just "en".
        return (locale.getLanguage() + (country.isEmpty() ? "" : "-" + country)).toLowerCase(Locale.US);
    }

    /**
     * which 1 = latitude, 2 = longitude of the last known location; "-1" when unknown.
     */
    @SuppressLint("MissingPermission")
    public static String getCoordinate(Context context, int which) {
        context = ctx(context);
        if (!granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return "-1";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "-1";
        }
        Location location = null;
        // Only cached fixes are used: the first enabled provider in getProviders order that has a
        // last known location wins, and no new fix is requested.
        for (String provider : lm.getProviders(true)) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                location = last;
                break;
            }
        }
        if (location == null) {
            return "-1";
        }
        // String.valueOf on a double, e.g. "31.2304".
        return String.valueOf(which == 1 ? location.getLatitude() : location.getLongitude());
    }

    /**
     * 1 when a live wallpaper is set, 0 otherwise.
     */
    public static int getLiveWall(Context context) {
        context = ctx(context);
        WallpaperManager wm = context == null ? null : WallpaperManager.getInstance(context);
        // getWallpaperInfo is non-null only for a live wallpaper; a static image gives null and so
        // 0.
        return wm != null && wm.getWallpaperInfo() != null ? 1 : 0;
    }

    /**
     * The MAC of wlan0, "" when it cannot be read.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read, matched case-insensitively.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, a negative byte printed
                    // unsigned, e.g. -1 as "FF"; six bytes give a 17-character string.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when no interface is named wlan0 or when listing the interfaces throws.
        return "";
    }

    public static String getUserAgent(Context context) {
        // The JVM's http.agent property, "" when it is unset.
        return System.getProperty("http.agent", "");
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    private static DisplayMetrics metrics(Context context) {
        context = ctx(context);
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static String getDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        // The density scale as text, e.g. "2.75".
        return dm == null ? "" : String.valueOf(dm.density);
    }

    /**
     * which 1 = width, 2 = height, in pixels.
     */
    public static int getScreenSize(Context context, int which) {
        DisplayMetrics dm = metrics(context);
        if (dm == null) {
            return 0;
        }
        // Any which other than 1 returns the height.
        return which == 1 ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * 1 when USB debugging is on, 0 otherwise.
     */
    public static int getEnableAdb(Context context) {
        context = ctx(context);
        if (context == null) {
            return 0;
        }
        // A missing setting reads as the default 0, so it reports 0.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;
    }
}
