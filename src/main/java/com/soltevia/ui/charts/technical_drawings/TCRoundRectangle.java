/*
 * Draws a rounded-rectangle sticker from two anchor points. While it is selected, it also draws
 * handles at both anchors and a square with a cross at their midpoint. draw takes the rectangle's
 * edges from the two points and rounds its corners with a fixed radius. Both drawing methods read
 * the first two sticker points and change the shared fPaint's color and style.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCRoundRectangle extends TCAbstractSticker {

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF secondPoint = stickerPointList.get(1).getPixelPoint();
        // Integer midpoint: the float sum is truncated, then halved by integer division.
        int xCenter = (int) (firstPoint.x + secondPoint.x) / 2;
        int yCenter = (int) (firstPoint.y + secondPoint.y) / 2;

        if (isSelected()) {
            canvas.drawCircle(secondPoint.x, secondPoint.y, RADIUS, fPaint);
            canvas.drawCircle(firstPoint.x, firstPoint.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(secondPoint.x, secondPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(firstPoint.x, firstPoint.y, SMALL_RADIUS, fPaint);

            // Text settings are applied, then color, width and stroke style are set over them, so
            // the square and cross are outlined in the main color at the drawing width.
            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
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

        PointF p1 = Utils.getRightmost(pt1, pt2);
        PointF p2 = Utils.getLeftmost(pt1, pt2);
        fPaint.setColor(getColor());
        fPaint.setStyle(Paint.Style.STROKE);
        // The corner radius is fixed at 50 px on both axes, whatever the zoom or the rectangle's
        // size.
        final float r = 50;
        // Left and right come from p2.x and p1.x, top and bottom from p1.y and p2.y.
        RectF rectF = new RectF(p2.x, p1.y, p1.x, p2.y);
        canvas.drawRoundRect(rectF, r, r, fPaint);
    }

    @Override
    public String getPublishChartClassName() {
        return "rotatedRectangle";
    }
}
