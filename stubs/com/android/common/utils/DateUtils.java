/* Stand-in for the maker's common library (com.android.common), which no registry serves: only the members this app calls. */
package com.android.common.utils;

import java.util.Calendar;

public class DateUtils {

    /** Today's day of the year, 1..366. */
    public static int getDayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
