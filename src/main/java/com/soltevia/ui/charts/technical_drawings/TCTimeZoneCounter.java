/*
 * Marks a time span between two anchors: a vertical line through each, a horizontal connector at
 * the first anchor's height, and a "(T)" label with the number of candles between them. Anchor
 * order does not matter for the vertical lines or the count, because the leftmost and rightmost
 * points are picked first. Handle circles appear only while selected, and fPaint is restored to
 * getColor() afterwards.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCTimeZoneCounter extends TCAbstractSticker {

    @Override
    public String getPublishChartClassName() {
        return null;
    }

    @Override
    public void drawGuideLine(Canvas c, Area a, Series s) {
        if (isSelected()) {
            PointF p1 = stickerPointList.get(0).getPixelPoint();
            PointF p2 = stickerPointList.get(1).getPixelPoint();
            c.drawCircle(p1.x, p1.y, RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawCircle(p1.x, p1.y, SMALL_RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, SMALL_RADIUS, fPaint);
            fPaint.setColor(getColor());
        }
    }

    @Override
    public void draw(SeriesPaintInfo spi, Canvas c, Area a, Series s) {
        super.draw(spi, c, a, s);
        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();
        fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

        PointF left = Utils.getLeftmost(p1, p2);
        PointF rigth = Utils.getRightmost(p1, p2);
        // Holds the midpoint x, not a distance; for anchors at 100 and 180 it is 140, where the
        // label text starts.
        float distance = (left.x + rigth.x) / 2;


        int number = calculateNumberOfCandles(a, left.x, rigth.x);

        TCPaintUtils.drawLine(c, (int) left.x, 0, (int) left.x, (int) left.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(c, (int) left.x, (int) left.y, (int) left.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);

        TCPaintUtils.drawLine(c, (int) rigth.x, 0, (int) rigth.x, (int) rigth.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(c, (int) rigth.x, (int) rigth.y, (int) rigth.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
        applyTextColor ();

        // The label sits RADIUS pixels above the first anchor's y.
        c.drawText("(T)" + number, distance, (int) p1.y - RADIUS, fTextPaint);

        // Runs from p1 to p2 at p1.y, so it stays horizontal even when the anchors differ in
        // height.
        TCPaintUtils.drawLine(c, (int) p1.x, (int) p1.y, (int) p2.x, (int) p1.y, fPaint, fAppearance);

    }

    /**
     * Sets fPaint to a fill style in the main color, with text size from getSize() and stroke
     * width from the drawing parameter.
     */
    private void applyTextColor () {
        fAppearance.applyText(fPaint);
        fPaint.setTextSize(getSize());
        fPaint.setStyle(Paint.Style.FILL);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
    }

}
