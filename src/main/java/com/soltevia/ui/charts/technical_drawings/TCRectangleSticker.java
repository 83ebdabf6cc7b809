/*
 * Draws a rectangle sticker on a chart canvas from two anchor points, and adds selection handles
 * while it is selected. drawGuideLine paints both anchors as handles and a small square with a
 * cross at their midpoint. draw outlines a rectangle spanning the two anchors. Both methods read
 * the first two entries of stickerPointList, so the sticker needs at least two points before
 * either runs. Both also change the color and style of the shared fPaint.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCRectangleSticker extends TCAbstractSticker {

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF secondPoint = stickerPointList.get(1).getPixelPoint();
        // The cast applies to the float sum before integer division, e.g. x values 101.6 and 50.0
        // give 151 / 2 = 75.
        int xCenter = (int) (firstPoint.x + secondPoint.x) / 2;
        int yCenter = (int) (firstPoint.y + secondPoint.y) / 2;

        if (isSelected()) {
            // These outer handle circles use fPaint as the caller left it; the main color is
            // applied only afterwards, for the smaller filled dots.
            canvas.drawCircle(secondPoint.x, secondPoint.y, RADIUS, fPaint);
            canvas.drawCircle(firstPoint.x, firstPoint.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(secondPoint.x, secondPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(firstPoint.x, firstPoint.y, SMALL_RADIUS, fPaint);

            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            // This fill style is overwritten by the stroke style below, so the square and cross
            // are outlined in the main color at the drawing width.
            fPaint.setStyle(Paint.Style.FILL);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            fPaint.setStyle(Paint.Style.STROKE);
            TCPaintUtils.drawSquare(xCenter, yCenter, RADIUS, canvas, fPaint, getGuideLineAppearance());

            TCPaintUtils.drawLine(canvas, xCenter - RADIUS, yCenter, xCenter + RADIUS, yCenter, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, xCenter, yCenter - RADIUS, xCenter, yCenter + RADIUS, fPaint, getGuideLineAppearance());

        }
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        PointF pt1 = stickerPointList.get(0).getPixelPoint();
        PointF pt2 = stickerPointList.get(1).getPixelPoint();

        // The left and right edges come from these two points' x values, and their y values supply
        // the top and bottom arguments below.
        PointF p1 = Utils.getRightmost(pt1, pt2);
        PointF p2 = Utils.getLeftmost(pt1, pt2);
        fPaint.setColor(getColor());
        fPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(p2.x, p1.y, p1.x, p2.y, fPaint);
    }

    @Override
    public String getPublishChartClassName() {
        return "rectangle";
    }
}
