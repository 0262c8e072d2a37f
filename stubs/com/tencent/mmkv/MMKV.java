/* Stand-in for MMKV (com.tencent.mmkv), whose native library is built for Android only: only the members this app calls. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value store backed by SharedPreferences. */
public class MMKV {

    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run before defaultMMKV. */
    public static void initialize(Context context) {
        // Returns nothing, unlike MMKV, whose initialize returns its root directory.
        appContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        // Reads SharedPreferences, not MMKV's files.
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }
}
