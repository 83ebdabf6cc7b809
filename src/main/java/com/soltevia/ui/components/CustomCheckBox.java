/*
 * A compound view that inflates custom_check_box into itself and binds a label and a mark view.
 * The checked state lives in a private flag. setChecked swaps the mark's background between the
 * two drawables and then calls the single listener.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;

/**
 * A label with a checked / unchecked mark. It takes no taps itself: the row holding it toggles it
 * through setChecked, and the listener hears every change of state.
 */
public class CustomCheckBox extends LinearLayout {

    @BindView(R.id.check_box_text_view)
    MyTextView textView;
    @BindView(R.id.selection_drawable_layout)
    View checkedView;
    Drawable checkedDrawable;
    Drawable unCheckedDrawable;

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CustomCheckBox(Context context) {
        super(context);
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before binding, because ButterKnife finds the views among this
        // layout's new children.
        inflate(getContext(), R.layout.custom_check_box, this);
        ButterKnife.bind(this);
        // Starts in the unchecked look, to match checked, which starts false.
        checkedView.setBackground(unCheckedDrawable);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value returns early, so a listener that calls setChecked with the
        // same value does not loop.
        if (this.checked == checked) {
            return;
        }
        // The flag is updated before the listener runs, so isChecked inside the callback gives the
        // new value.
        this.checked = checked;
        checkedView.setBackground(checked ? checkedDrawable : unCheckedDrawable);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }
}
