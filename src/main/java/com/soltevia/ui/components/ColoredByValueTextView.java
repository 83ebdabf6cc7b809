/*
 * A text view that shows a string and colours it red when the string contains a minus sign,
 * otherwise green.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.soltevia.R;

public class ColoredByValueTextView extends MyTextView {
    public ColoredByValueTextView(Context context) {
        super(context);
    }

    public ColoredByValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredByValueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColoredTextByValue(String text) {
        setText(text);
        // Any "-" anywhere in the text counts, so "-1.25" and "1-2" turn red while "1.25" turns
        // green. The text must be non-null because contains is called on it.
        if (text.contains("-")) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        }
        else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        }
    }
}
