/*
 * Static geometry helpers on screen points, where y grows downward.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.PointF;

public class Utils {

    static PointF getRightmost(PointF p1, PointF p2) {
        return p1.x > p2.x ? p1 : p2;
    }

    static PointF getLeftmost(PointF p1, PointF p2) {
        return p1.x < p2.x ? p1 : p2;
    }

    /**
     * Rising means the right point has the smaller y; with equal x both helpers return p2, giving
     * false.
     */
    static boolean isRising(PointF p1, PointF p2) {
        return getRightmost(p1, p2).y < getLeftmost(p1, p2).y;
    }

    /**
     * Evaluates the line through both points at x: for (0,0), (10,20) and x=5 it gives 10.
     */
    static int getY(float x1, float y1, float x2, float y2, float x) {
        return Math.round((-((x1 * y2 - x2 * y1) + (y1 - y2) * x) / (x2 - x1)));
    }

    static int getKnownY(float get_x, float x1, float y1, float x2, float y2) {
        return (int) -((int) (get_x - x1) / (y1 - x2) * (get_x - y2) - y1);
    }

    static int getSlope(float x2, float x1, float y2, float y1) {
        return (int) ((int) (y2 - y1) / (x2 - x1));
    }
}
