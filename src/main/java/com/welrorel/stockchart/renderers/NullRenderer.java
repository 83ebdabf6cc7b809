package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;

import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;

/**
 * The renderer of a Series that has none yet: it draws nothing.
 */
public class NullRenderer extends AbstractRenderer {

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow, float pixelXHigh,
            AbstractPoint point) {
    }
}
