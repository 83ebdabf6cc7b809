/*
 * Horizontal scroll view whose flings always use a velocity of 50 pixels per second in the
 * gesture's direction, so a fling covers only a short distance however fast the gesture is.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * slowed horizontal scroll view
 */
public class SlowHorizontalScrollView extends HorizontalScrollView
{
    public SlowHorizontalScrollView(Context context)
    {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void scrollBy(int x, int y)
    {
        super.scrollBy(x, y);
    }

    public void fling(int velocityX)
    {
        int velX;
        // A velocity of zero counts as negative and becomes -50.
        if (velocityX > 0)
            velX = 50;
        else
            velX = -50;
        super.fling(velX);
    }
}
