/*
 * Sets a TextView's size in scale-independent pixels, so it follows the user's font size setting;
 * a null view is ignored.
 */
package com.zalvabex.yiqu.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class TextStyleUtil {

    /**
     * Text size in sp.
     */
    public static void setTextSize(TextView textView, int sp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
