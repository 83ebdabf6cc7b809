/*
 * Draws each point as a rectangle filled by the appearance. It spans the point's pixel column
 * across and the pixels between two of its values down; a NaN at either end skips the point.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.utils.PaintUtils;

/**
 * Draws each point as a bar: from its first value to its second, or from 0 to its only value.
 */
public class HistogramRenderer extends AbstractRenderer {

    private final Paint fPaint = new Paint();
    private final RectF fBarRect = new RectF();

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow, float pixelXHigh,
            AbstractPoint point) {
        double[] values = point.getValues();
        // A single value makes the bar rise from 0, so {5} spans 0 to 5. With two or more values,
        // {2, 7, 9} spans 2 to 7 and the rest are ignored.
        double from = values.length > 1 ? values[0] : 0;
        double to = values.length > 1 ? values[1] : values[0];
        if (Double.isNaN(from) || Double.isNaN(to))
            return;
        fBarRect.set(pixelXLow, paintInfo.getY(from), pixelXHigh, paintInfo.getY(to));
        // Sorting puts top above bottom whichever value maps higher on screen, so bars below their
        // start point are drawn too.
        fBarRect.sort();
        PaintUtils.drawFullRect(canvas, fPaint, getAppearance(), fBarRect);
    }
}
