/*
 * Reads application meta-data from the manifest and tests strings for emptiness; the meta-data
 * lookup never throws for a missing package and falls back to "".
 */
package com.zalvabex.yiqu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtils {

    /**
     * The value of a manifest application <meta-data>, or "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Any value type is turned into text with String.valueOf, so an integer meta-data
                // value 100 comes back as "100".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmpty(String value) {
        // Only null and "" count as empty; a string of spaces does not.
        return value == null || value.length() == 0;
    }
}
