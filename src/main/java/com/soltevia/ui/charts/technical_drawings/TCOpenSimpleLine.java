/*
 * Draws a two-point line that runs past one anchor to an edge of the canvas, using `Utils.getY` to
 * find the line's y at the far x. The order of the stored points picks the direction:
 * left-to-right extends rightward, anything else extends to x = 0.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCOpenSimpleLine extends TCAbstractSticker {

    public void draw(SeriesPaintInfo info, Canvas canvas, Area area, Series series) {
        super.draw(info, canvas, area, series);
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();

        // The branch depends on point1 being strictly left of point2, not on which point is
        // leftmost, so equal x values take the leftward branch.
        if (point1.x < point2.x) {
            PointF right = Utils.getRightmost(point1, point2);
            PointF left = Utils.getLeftmost(point1, point2);
            boolean rising = Utils.isRising(point1, point2);

            int maxHeight = (int) Math.max(point1.y, point2.y);
            int minHeight = (int) Math.min(point1.y, point2.y);


            // The line's far end is built from right.x paired with the minimum or the maximum
            // pixel y, chosen by `Utils.isRising`, rather than from right.y directly.
            float y = rising ? minHeight : maxHeight;

            // Taking the larger of right.x and the canvas width plus one carries the line past the
            // right edge even when both anchors are visible.
            int maxWidth = (int) Math.max(right.x, canvas.getWidth() + 1);
            int minWidth = (int) left.x;

            canvas.drawLine(minWidth, (int) left.y, maxWidth,
                    Utils.getY(left.x, left.y, right.x, y, maxWidth), fPaint);


        } else {
            PointF right = Utils.getRightmost(point1, point2);
            PointF left = Utils.getLeftmost(point1, point2);

            // Starts at the right anchor and extends the line through both anchors back to x = 0.
            canvas.drawLine((int) right.x, (int) right.y, 0,
                    Utils.getY(left.x, left.y, right.x, right.y, 0), fPaint);

        }

    }


    /**
     * Name under which this drawing type is published.
     */
    @Override
    public String getPublishChartClassName() {
        return "oneOpenEndLineSegment";
    }


}
