package com.welrorel.stockchart.stickers;

import android.graphics.PointF;

public class Utils {


    /**
     * Returns the right most of the given two points
     */
    static PointF getRightmost(PointF sp0, PointF sp1) {
        return (sp0.x > sp1.x) ? sp0 : sp1;
    }

    /**
     * Returns the left most of the given two points
     */
    static PointF getLeftmost(PointF sp0, PointF sp1) {
        return (sp0.x < sp1.x) ? sp0 : sp1;
    }

    /**
     * Returns true if the right most point is above the left most point
     * Note: the origo is in the top left corner.
     */
    static boolean isRising(PointF sp0, PointF sp1) {
        // On equal x both helpers return sp1, so a vertical pair never counts as rising.
        return getRightmost(sp0, sp1).y < getLeftmost(sp0, sp1).y;
    }

    /**
     * Given two points and an x-coordinate, the y-coordinate of the line crossing the two points
     * is returned
     */
    static float getY(float x1, float y1, float x2, float y2, float x) {
        // For example, through (0,0) and (2,4), x=1 gives (0+4)/2 = 2. Equal x1 and x2 divide by
        // zero.
        return (-(x1 * y2 - x2 * y1) - (y1 - y2) * x) / (x2 - x1);
    }

}
