/*
 * Text view that chooses its typeface through FontHelper from the customFontThin attribute, using
 * the thin variant when it is true and the regular one otherwise.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltevia.R;
import com.soltevia.utils.FontHelper;

/**
 * Class for making a custom Textview to match the coustmized version of the app
 *
 */
public class MyTextView extends AppCompatTextView {

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so font
     * selection runs on every construction path; null attrs makes each attribute read as its
     * default.
     */
    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        boolean useThinFont=a.getBoolean(R.styleable.CustomFontView_customFontThin,false);
        a.recycle();
        if (useThinFont) {
            FontHelper.getInstance().setTypefaceDroidSan(this,getContext().getApplicationContext());
        } else
            FontHelper.getInstance().setTypeface(this,getContext().getApplicationContext());

    }
}
