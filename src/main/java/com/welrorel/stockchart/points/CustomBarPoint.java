package com.welrorel.stockchart.points;

import android.graphics.Color;

/**
 * A bar from its first value to its second, drawn in its own colour.
 */
public class CustomBarPoint extends AbstractPoint {

    private int fBarColor = Color.GRAY;

    public CustomBarPoint() {
        super(0, 0);
    }

    public int getBarColor() {
        return fBarColor;
    }

    public void setBarColor(int color) {
        fBarColor = color;
    }
}
