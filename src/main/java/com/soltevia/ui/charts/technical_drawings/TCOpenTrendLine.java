/*
 * Draws a two-point line extended in both directions: one segment runs from the right anchor back
 * to x = 0, the other from the left anchor forward to x = `canvas.getMaximumBitmapHeight()`. Each
 * far-end y comes from `Utils.getY` on the line through the two anchors. The instance initializer
 * calls `setFree(true)` for every instance.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCOpenTrendLine extends TCAbstractSticker {

    {
        setFree(true);
    }


    public TCOpenTrendLine() {
        super();
    }


    public void draw(SeriesPaintInfo info, Canvas canvas, Area area, Series series) {
        super.draw(info, canvas, area, series);
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();
        PointF right = Utils.getRightmost(point1, point2);
        PointF left = Utils.getLeftmost(point1, point2);

        // Leftward part, from the right anchor to the left edge.
        canvas.drawLine(right.x, right.y, 0,
                Utils.getY(left.x, left.y, right.x, right.y, 0), fPaint);

        // Rightward part; `getMaximumBitmapHeight()` is used as the far x target, so the segment
        // runs well past the left anchor.
        canvas.drawLine(left.x, left.y, canvas.getMaximumBitmapHeight(),
                Utils.getY(right.x, right.y, left.x, left.y, canvas.getMaximumBitmapHeight()), fPaint);


    }


    /**
     * Name under which this drawing type is published.
     */
    @Override
    public String getPublishChartClassName() {
        return "twoOpenEndLineSegment";
    }


}
