/*
 * Draws a symmetry marker from two anchors: a vertical line through each anchor, and a third one
 * mirrored the same horizontal distance to the left of the first anchor. The three lines are
 * labelled 0, the candle count between the anchors, and that count negated. drawGuideLine adds
 * handle circles at both anchors only while the sticker is selected. Both methods read the first
 * two entries of stickerPointList, so the sticker needs two points before it is drawn. fPaint is
 * shared and recolored between steps, so each step sets the style it needs first.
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

public class TCSymmetryLine extends TCAbstractSticker {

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
            // Puts fPaint back to getColor() after it was switched to the main color for the inner
            // dots.
            fPaint.setColor(getColor());
        }
    }

    @Override
    public void draw(SeriesPaintInfo spi, Canvas c, Area a, Series s) {
        super.draw(spi, c, a, s);
        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();

        fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

        // Only p2.x is truncated before subtracting, so the gap keeps p1's fraction until the
        // final cast. For p1.x 100.7 and p2.x 160.2 this gives 160 - 100.7 = 59.3, stored as 59,
        // and the mirrored line lands at 100 - 59 = 41.
        int linesDistance = (int) ((int) p2.x - p1.x);

        // 0 line
        TCPaintUtils.drawLine(c, (int) p1.x, 0, (int) p1.x, (int) p1.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(c, (int) p1.x, (int) p1.y, (int) p1.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
        applyTextColor();
        // Every label uses p2.y + RADIUS as its baseline, so all three sit on the second anchor's
        // level.
        c.drawText("0", (int) p1.x + RADIUS, (int) p2.y + RADIUS, fTextPaint);


        int number = calculateNumberOfCandles(a, p1.x, (int) p2.x);
        // right line
        TCPaintUtils.drawLine(c, (int) p2.x, 0, (int) p2.x, (int) p2.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(c, (int) p2.x, (int) p2.y, (int) p2.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);

        // left line
        TCPaintUtils.drawLine(c, (int) p1.x - linesDistance, 0, (int) p1.x - linesDistance, (int) p1.y, fPaint, fAppearance);
        TCPaintUtils.drawLine(c, (int) p1.x - linesDistance, (int) p1.y, (int) p1.x - linesDistance, c.getMaximumBitmapHeight(), fPaint, fAppearance);

        applyTextColor();
        c.drawText(String.valueOf(number), (int) p2.x + RADIUS, (int) p2.y + RADIUS, fTextPaint);
        c.drawText(String.valueOf(number * -1), p1.x - linesDistance + RADIUS, (int) p2.y + RADIUS, fTextPaint);
    }

    private void applyTextColor () {
        fAppearance.applyText(fPaint);
        fPaint.setTextSize(getSize());
        fPaint.setStyle(Paint.Style.FILL);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
    }

}
