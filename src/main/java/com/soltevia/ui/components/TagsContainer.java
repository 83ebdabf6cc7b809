/*
 * Lays out one rounded text view per tag in rows that wrap at the available width. buildTags
 * recreates the children from a list, onMeasure walks them to count rows and total height, and
 * onLayout repeats the same walk to place each child. Both passes skip GONE children, use one
 * spacing between tags and between rows, and break a row on the same condition, so the measured
 * size and the placement agree.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.soltevia.R;

import java.util.List;

/**
 * Shows tags as rounded labels that wrap onto as many rows as needed. A tap on a tag tells the
 * OnTagClickListener which tag it was.
 */
public class TagsContainer extends ViewGroup {
    /**
     * Gap in pixels between neighbouring tags and between rows, fixed at 4dp when the container is
     * built.
     */
    private final int spacing;
    private int textBackgroundColor;
    private OnTagClickListener onTagClickListener;

    public TagsContainer(Context context) {
        this(context, null);
    }

    public TagsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(4);
        textBackgroundColor = ContextCompat.getColor(context, R.color.tag_background_color);
    }

    /** Replaces the shown tags. */
    public void buildTags(List<String> tags) {
        // The old tag views are dropped first, so calling this again never stacks rows. An empty
        // list leaves the container empty.
        removeAllViews();
        for (final String tag : tags) {
            MyTextView tagView = new MyTextView(getContext());
            tagView.setText(tag);
            tagView.setPadding(dp(8), dp(4), dp(8), dp(4));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(12));
            background.setColor(textBackgroundColor);
            tagView.setBackground(background);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after buildTags still
                    // applies to the existing tags.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClicked(tag);
                    }
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Colour behind each tag's text, for the tags built from now on. */
    public void setTextBackgroundColor(int color) {
        textBackgroundColor = color;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every tag fits in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The first tag of a row never wraps, so a tag wider than the row stands alone and
            // overflows. Example with maxWidth 100, spacing 4 and widths 60, 30, 20: 60 starts row
            // one, 60+4+30=94 fits, and 94+4+20=118 does not, so 20 starts row two.
            if (rowWidth > 0 && rowWidth + spacing + childWidth > maxWidth) {
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // The last row is added after the loop. With no visible children, the height is just the
        // padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already carries the spacing after the previous tag, so this is the same test as in
            // onMeasure.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Rows fill from the start side: the right in right-to-left layouts.
            int left = rtl ? width - getPaddingRight() - x - childWidth : getPaddingLeft() + x;
            child.layout(left, y, left + childWidth, y + childHeight);
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result; at density 2.0, dp(4) gives 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTagClickListener {
        void onTagClicked(String tag);
    }
}
