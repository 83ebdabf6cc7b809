/*
 * Draws a straight segment between the sticker's first two points, with no guide handles.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCSimpleLine extends TCAbstractSticker {
    /**
     * Marks the sticker as free and turns off guide-line drawing; the base class acts on these
     * flags.
     */
    public TCSimpleLine() {
        setFree(true);
        setDrawGuideLine(false);
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        fPaint.setStyle(Paint.Style.STROKE);
        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();

        // Coordinates are truncated toward zero to whole pixels before drawing.
        canvas.drawLine((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y, fPaint);
    }

    @Override
    public String getPublishChartClassName() {
        return "lineSegment";
    }
}
