/*
 * Draws a circle for each point whose first value is a number. The circle sits at the middle of
 * the point's pixel column, at that value's y, and uses the renderer's appearance; NaN points draw
 * nothing.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.utils.PaintUtils;

/**
 * Draws a dot at the first value of each point (e.g. the parabolic SAR).
 */
public class CircleRenderer extends AbstractRenderer {

    private static final float MAX_RADIUS_DIPS = 3;

    private final Paint fPaint = new Paint();

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow, float pixelXHigh,
            AbstractPoint point) {
        double value = point.getValueAt(0);
        if (Double.isNaN(value))
            return;
        // The radius is half the column width, capped at 3 dips and never under 1 pixel. For
        // example, a 4 px column gives 2 px, a 1 px column gives 1 px, and a wide column gets the
        // 3-dip cap.
        float radius = Math.max(1f, Math.min((pixelXHigh - pixelXLow) / 2f,
                PaintUtils.dipsToPixels(MAX_RADIUS_DIPS)));
        PaintUtils.drawCircle((pixelXLow + pixelXHigh) / 2f, paintInfo.getY(value), radius, canvas,
                fPaint, getAppearance());
    }
}
