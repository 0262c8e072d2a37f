/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.common.utils;

import android.util.Log;

public class JHLogUtils {

    public static void e(String msg) {
        Log.e("JHLogUtils", String.valueOf(msg));
    }
}
