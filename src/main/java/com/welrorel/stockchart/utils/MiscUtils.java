package com.welrorel.stockchart.utils;

import android.graphics.RectF;

public class MiscUtils {

    public static final int DEFAULT_RADIUS_MM = 6;

    public static float getTouchRadius() {
        // The 6 mm radius is converted with the display metrics, so PaintUtils.setup must have run
        // first.
        return PaintUtils.mmToPixels(DEFAULT_RADIUS_MM);
    }

    public static RectF getTouchRect(float x, float y) {
        float touchRadius = getTouchRadius();
        // The rectangle starts at the touch point and extends one radius right and down, so it is
        // not centred on (x, y).
        return new RectF(x, y, x + touchRadius, y + touchRadius);
    }
}
