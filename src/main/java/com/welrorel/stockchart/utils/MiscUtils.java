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
        // The rectangle extends one radius in every direction from the touch point, so it is
        // centred on (x, y).
        return new RectF(x - touchRadius, y - touchRadius, x + touchRadius, y + touchRadius);
    }
}
