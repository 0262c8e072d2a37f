/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }
}
