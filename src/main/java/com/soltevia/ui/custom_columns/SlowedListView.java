/*
 * List view whose flings run at one hundredth of the requested vertical velocity.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * slowed list view
 */
public class SlowedListView extends ListView
{
    public SlowedListView(Context context)
    {
        super(context);
    }

    public SlowedListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SlowedListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY)
    {
        // Integer division truncates toward zero: 4250 becomes 42, and any speed below 100 becomes
        // 0.
        int velY = velocityY / 100;
        super.fling(velY);
    }
}
