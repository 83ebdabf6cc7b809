/*
 * Draws a volume bar for each stock point, running from the zero level to the point's volume. The
 * bar is filled with the rise appearance, or with the fall appearance when the close is below the
 * open; an equal close counts as rising.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.utils.PaintUtils;

public class RaisingFallingHistogram extends StockRenderer {

    private final Paint fPaint = new Paint();
    private final RectF fBodyRect = new RectF();


    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo seriesPaintInfo, float pixelXLow,
                          float pixelXHigh, AbstractPoint point) {


        fPaint.reset();


        double volume = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.VOLUME));
        // Points whose volume is NaN draw nothing.
        if (Double.isNaN(volume)) {
            return;
        }

        //
        // Determine the properties of the points and how to draw them.
        //

        double stockOpen = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.OPEN));
        double stockClose = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.CLOSE));

        Appearance pointAppearance = getRiseAppearance();
        if (stockClose < stockOpen) {
            pointAppearance = getFallAppearance();
        }


        // The bar spans the whole slot width with no inset; sort orders top and bottom so the
        // rectangle is valid whichever way getY maps values, e.g. getY(volume)=40 and getY(0)=200
        // give top 40 and bottom 200.
        float pixelHigh = seriesPaintInfo.getY(volume);
        float pixelLow = seriesPaintInfo.getY(0.0d);

        fBodyRect.set(pixelXLow, pixelLow, pixelXHigh, pixelHigh);
        fBodyRect.sort();

        PaintUtils.drawFullRect(canvas, fPaint, pointAppearance, fBodyRect);
    }
}
