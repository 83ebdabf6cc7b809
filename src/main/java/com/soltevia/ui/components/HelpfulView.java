/*
 * Shows a help message taken from the layout attribute helpMessage. The constructor reads that
 * attribute, inflates the helpful_view layout into this view, binds its text view with ButterKnife
 * and sets the text; setCustomText changes it afterwards.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;

/**
 * A view showing a helpful message taken from the layout's text attribute.
 */
public class HelpfulView extends FrameLayout {
    @BindView(R.id.helpful_text_message)
    MyTextView customTextMessage;

    public HelpfulView(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CustomText);
        String text = typedArray.getString(R.styleable.CustomText_helpMessage);
        // The attribute value is read before recycling the TypedArray, since it cannot be read
        // after.
        typedArray.recycle();
        init(context, text);
    }

    private void init(Context context, String text) {
        // The layout is inflated into this view and then bound, so customTextMessage is set before
        // setCustomText runs.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.helpful_view, this));
        setCustomText(text);
    }

    public void setCustomText(String message) {
        customTextMessage.setText(message);
    }
}
