package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text that shows its first lines only, ending in an ellipsis; a tap shows it whole and another
 * tap shortens it again. Each new text starts shortened.
 */
public class ExpandableTextView extends MyTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setOnClickListener(this);
        collapse();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        collapse();
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else {
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
        }
    }

    private void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
    }
}
