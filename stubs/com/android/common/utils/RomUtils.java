/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.utils;

import android.os.Build;

public class RomUtils {

    /** The ROM as the build reports it: maker name and display version. */
    public static RomInfo getRomInfo() {
        return new RomInfo(Build.MANUFACTURER, Build.DISPLAY);
    }

    public static class RomInfo {
        private final String name;
        private final String version;

        RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
