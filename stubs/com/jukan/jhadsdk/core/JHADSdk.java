/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.core;

import android.app.Activity;
import android.app.Application;

import java.util.List;

public class JHADSdk {

    /** Starts the SDK; the stand-in has nothing to start. */
    public static void init(Application application) {
    }

    /** The position key whose cached video pays most; every stand-in ad pays the same, so the first key. */
    public static String getMaxECPMVideo(Activity activity, List<String> keys, boolean firstLoad) {
        return keys.isEmpty() ? "" : keys.get(0);
    }
}
