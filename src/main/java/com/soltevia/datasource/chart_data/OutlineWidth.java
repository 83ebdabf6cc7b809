/*
 * Lists five outline widths, from 1 to 10, each tied to a preview drawable, and maps between
 * widths, drawables and raw float values.
 */
package com.soltevia.datasource.chart_data;

import android.graphics.drawable.Drawable;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public enum OutlineWidth
{
    VERY_SMALL (1f),
    SMALL(3f),
    MEDIUM(6f),
    LARGE(8f),
    VERY_LARGE(10f);

    private float width;

     OutlineWidth(float width)
    {
        this.width = width;
    }

    public float getWidth()
    {
        return width;
    }

    /**
     * Builds the drawables in declaration order, so position 0 is VERY_SMALL and position 4 is
     * VERY_LARGE, matching ordinal().
     */
    public static List<Drawable> getDrawables()
    {
        List<Drawable> drawables = new ArrayList<>();

        for (OutlineWidth outlineWidth : OutlineWidth.values())
            drawables.add(outlineWidth.getDrawable());

        return drawables;
    }

    private Drawable getDrawable()
    {
        switch (this)
        {
            case VERY_SMALL:
                return MainActivity.getAppContext().getResources().getDrawable(R.drawable.very_small);
            case SMALL:
                return MainActivity.getAppContext().getResources().getDrawable(R.drawable.small);
            case MEDIUM:
                return MainActivity.getAppContext().getResources().getDrawable(R.drawable.medium);
            case LARGE:
                return MainActivity.getAppContext().getResources().getDrawable(R.drawable.large);
            case VERY_LARGE:
                return MainActivity.getAppContext().getResources().getDrawable(R.drawable.very_large);
            default:
                // Reached only if a constant is added without a matching case.
                throw new RuntimeException();
        }
    }

    /**
     * Uses exact float equality: 6f returns MEDIUM, while 5f or 6.0001f matches nothing and yields
     * null.
     */
    public static OutlineWidth getOutlineWidthFromValue(float outlineWidth)
    {
        for (OutlineWidth outlineWidthVar : OutlineWidth.values())
            if (outlineWidthVar.getWidth() == outlineWidth)
               return outlineWidthVar;

        return null;
    }
}
