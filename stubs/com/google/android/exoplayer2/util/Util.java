/* Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves: only the members this app calls. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {

    /** "applicationName/versionName (Linux;Android release)". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "?";
        }
        // Omits the library-version suffix the library appends.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
