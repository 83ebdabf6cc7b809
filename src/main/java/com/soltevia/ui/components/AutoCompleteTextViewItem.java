/*
 * A single-line text row for suggestion lists, with 10dp of padding on every side converted to
 * pixels for the screen density, for example 20 px at density 2.0.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.TypedValue;

/**
 * One row of an auto-complete suggestion list.
 */
public class AutoCompleteTextViewItem extends MyTextView {

    public AutoCompleteTextViewItem(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setSingleLine(true);
    }

    public void setData(String text) {
        setText(text);
    }
}
