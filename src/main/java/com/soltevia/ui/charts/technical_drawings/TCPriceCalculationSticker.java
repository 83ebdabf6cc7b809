/*
 * Draws a two-point price measurement: a horizontal line at the y of each of the two sticker
 * points, joined by a vertical line at their horizontal midpoint. When the sticker is selected,
 * drawGuideLine adds handle circles at both points and a square-and-cross marker at the midpoint.
 * It also adds two labels: the difference between the points' stored values, and that difference
 * as a percentage of the first value. Both methods read the first two entries of stickerPointList,
 * so the list must hold at least two points.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.datasource.utils.NumericUtility;

public class TCPriceCalculationSticker extends TCAbstractSticker {

    public TCPriceCalculationSticker() {
        super();
        setFree(true);
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF leftFirstPoint = stickerPointList.get(0).getPixelPoint();
        PointF rightFirstPoint = stickerPointList.get(1).getPixelPoint();

        // The cast applies to the float sum before the division, so the midpoint is an integer.
        // For example, x values 101.5 and 200.4 sum to 301.9, which is cut to 301 and divided to
        // 150.
        int centerX = (int) (leftFirstPoint.x + rightFirstPoint.x) / 2;
        int centerY = (int) (leftFirstPoint.y + rightFirstPoint.y) / 2;

        if (isSelected()) {
            canvas.drawCircle(rightFirstPoint.x, rightFirstPoint.y, RADIUS, fPaint);
            canvas.drawCircle(leftFirstPoint.x, leftFirstPoint.y, RADIUS, fPaint);
            // The outer circles use whatever colour fPaint already carries. The filled inner
            // circles then use the drawing's main colour, which fTextPaint also takes for the
            // labels.
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(rightFirstPoint.x, rightFirstPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(leftFirstPoint.x, leftFirstPoint.y, SMALL_RADIUS, fPaint);
            fPaint.setColor(getColor());
            fPaint.setTextSize(getSize());
            fAppearance.applyOutline(fPaint);
            fAppearance.applyText(fPaint);


            // ppd is the second value minus the first, and ppp is that difference as a percent of
            // the first. For example, 50 to 55 gives 5 and 10, and 55 to 50 gives -5 and about
            // -9.09. A first value of 0 makes ppp infinite or NaN.
            double ppd = (stickerPointList.get(1).getfY() - stickerPointList.get(0).getfY());
            double ppp = 100 * ppd / stickerPointList.get(0).getfY();

            fPaint.setTextSize(getSize());
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            // Both labels are drawn with fTextPaint 10 px right of the midpoint: the difference 10
            // px above it and the percentage 30 px below it.
            canvas.drawText(NumericUtility.GetDoubleValueFormat(String.valueOf(ppd), new int[]{getDecimalDigits()}), centerX + 10, centerY - 10, fTextPaint);
            canvas.drawText(" % " + NumericUtility.GetDoubleValueFormat(String.valueOf(ppp), new int[]{getDecimalDigits()}), centerX + 10, centerY + 30, fTextPaint);

            fPaint.setStyle(Paint.Style.STROKE);
            // The marker is a square of RADIUS around the midpoint, with horizontal and vertical
            // strokes through it, each 2 * RADIUS long.
            TCPaintUtils.drawSquare(centerX, centerY, RADIUS, canvas, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, centerX - RADIUS, centerY, centerX + RADIUS, centerY, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, centerX, centerY - RADIUS, centerX, centerY + RADIUS, fPaint, getGuideLineAppearance());
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF leftFirstPoint = stickerPointList.get(0).getPixelPoint();
        PointF rightFirstPoint = stickerPointList.get(1).getPixelPoint();

        fPaint.setColor(getColor());
        // Each horizontal line spans the two x values at one point's own y, so both stay level
        // whichever point is on the left.
        canvas.drawLine(leftFirstPoint.x, leftFirstPoint.y, rightFirstPoint.x, leftFirstPoint.y, fPaint);
        canvas.drawLine(rightFirstPoint.x, rightFirstPoint.y, leftFirstPoint.x, rightFirstPoint.y, fPaint);

        // Both branches place the vertical line at the smaller x plus half the gap; for example, x
        // values 100 and 200 give 150. The branches differ only in which y the line starts from.
        if (rightFirstPoint.x > leftFirstPoint.x) {
            canvas.drawLine(leftFirstPoint.x + (Math.abs(rightFirstPoint.x - leftFirstPoint.x) / 2),
                    leftFirstPoint.y,
                    leftFirstPoint.x + (Math.abs(rightFirstPoint.x - leftFirstPoint.x) / 2),
                    rightFirstPoint.y, fPaint);
        } else
            canvas.drawLine(rightFirstPoint.x + (Math.abs(leftFirstPoint.x - rightFirstPoint.x) / 2),
                    rightFirstPoint.y,
                    rightFirstPoint.x + (Math.abs(leftFirstPoint.x - rightFirstPoint.x) / 2),
                    leftFirstPoint.y, fPaint);
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
