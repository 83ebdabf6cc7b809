package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.soltevia.R;
import com.soltevia.utils.FontHelper;

/**
 * Button in the app's font, like MyTextView: the thin (Droid Sans) font when the CustomFontView
 * flag at index 0 is set, the regular or bold app font otherwise.
 */
public class ButtonWithCustomFont extends AppCompatButton {

    public ButtonWithCustomFont(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonWithCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        boolean useThinFont = a.getBoolean(R.styleable.CustomFontView_customFontThin, false);
        a.recycle();
        if (useThinFont) {
            FontHelper.getInstance().setTypefaceDroidSan(this, getContext().getApplicationContext());
        } else {
            FontHelper.getInstance().setTypeface(this, getContext().getApplicationContext());
        }
    }
}
