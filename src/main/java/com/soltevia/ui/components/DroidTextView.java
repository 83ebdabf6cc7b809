/*
 * A TextView that draws text in the Arabic Droid Sans font loaded from the app's assets, whichever
 * constructor is used.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DroidTextView extends TextView {
    public DroidTextView(Context context) {
        this(context, null);
    }

    public DroidTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DroidTextView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on, so only attrs affect the styling.
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSansArabic.ttf");
        setTypeface(typeface);
    }
}
