/*
 * Text view that replaces its typeface with the system sans-serif-medium family, at normal style,
 * right after construction.
 */
package com.zalvabex.yiqu.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in the medium weight of the system sans-serif (hei) face.
 */
public class SerifHeiMediumTextView extends AppCompatTextView {

    public SerifHeiMediumTextView(Context context) {
        this(context, null);
    }

    public SerifHeiMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any typeface or text style that the XML attributes
        // applied.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
