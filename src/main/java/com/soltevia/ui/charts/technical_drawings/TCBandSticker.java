/*
 * Draws a vertical band covering the horizontal span between two anchor points, filled with the
 * band colour and outlined in white through fAppearance. drawGuideLine adds filled handles on both
 * points and a square with a cross at their midpoint when the sticker is selected. The anchors' y
 * values are ignored by draw; only their x positions shape the band.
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
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCBandSticker extends TCAbstractSticker {
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF ptBeg = stickerPointList.get(0).getPixelPoint();
        PointF ptEnd = stickerPointList.get(1).getPixelPoint();

        // The sum is truncated to int before halving, giving a whole-pixel midpoint.
        int middleX = (int) (ptBeg.x + ptEnd.x) / 2;
        int middleY = (int) (ptBeg.y + ptEnd.y) / 2;

        if (isSelected()) {
            canvas.drawCircle(ptBeg.x, ptBeg.y, RADIUS, fPaint);
            canvas.drawCircle(ptEnd.x, ptEnd.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor( Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The smaller circles drawn with FILL_AND_STROKE fill the inside of the outlined
            // handles.
            canvas.drawCircle(ptBeg.x, ptBeg.y, RADIUS - 2, fPaint);
            canvas.drawCircle(ptEnd.x, ptEnd.y, RADIUS - 2, fPaint);

            // Switched back to STROKE so the midpoint square and cross are outlined rather than
            // filled.
            fPaint.setStyle(Paint.Style.STROKE);
            TCPaintUtils.drawSquare( middleX, middleY, RADIUS, canvas, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, middleX - RADIUS, middleY, middleX + RADIUS, middleY, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine( canvas, middleX, middleY - RADIUS, middleX, middleY + RADIUS, fPaint, getGuideLineAppearance());
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF ptTop = stickerPointList.get(0).getPixelPoint();
        PointF ptBot = stickerPointList.get(1).getPixelPoint();

        // FILL_AND_STROKE makes the band rectangle render as a filled area.
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        fAppearance.applyOutline(fPaint);
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

        PointF rightmost = Utils.getRightmost(ptTop, ptBot);
        PointF leftmost = Utils.getLeftmost(ptTop, ptBot);

        // The band runs from y = -1 to the canvas's maximum bitmap height, so it covers the full
        // height whatever the anchor y values are. For example, anchors at x = 120 and x = 80 give
        // a band from 80 to 120.
        RectF r = new RectF(leftmost.x, -1, rightmost.x, canvas.getMaximumBitmapHeight());
        PaintUtils.drawFullRect(canvas, fPaint, fAppearance, r);
    }

    @Override
    public String getPublishChartClassName() {
        // Returns null rather than a class name.
        return null;
    }
}
