/*
 * Draws a cosine wave fitted to two anchor points across the chart area, and draws filled handles
 * on both anchors while selected. The horizontal gap between the points sets half a period, and
 * the vertical gap sets the peak-to-trough height.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCSinusoid extends TCAbstractSticker {

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF p1 = stickerPointList.get(0).getPixelPoint();
            PointF p2 = stickerPointList.get(1).getPixelPoint();

            canvas.drawCircle(p1.x, p1.y, RADIUS, fPaint);
            canvas.drawCircle(p2.x, p2.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(p1.x, p1.y, RADIUS - 2, fPaint);
            canvas.drawCircle(p2.x, p2.y, RADIUS - 2, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);

        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStyle(Paint.Style.STROKE);

        double cellWidth = canvas.getWidth();
        // Working through NEE, the canvas width cancels: NEE = (p1.x - p2.x) / PI, so one period
        // spans 2 * (p1.x - p2.x) pixels.
        double waveLengthNumber = cellWidth / (p1.x - p2.x);

        // The curve is p2.y + AMP * cos((x - p1.x) / NEE) + AMP, which gives p1.y at x = p1.x and
        // p2.y at x = p2.x. Example: p1 (300, 100) and p2 (200, 200) give AMP -50 and a 200 px
        // period, so y is 100 at x 300 and 200 at x 200.
        double AMP = (p1.y - p2.y) / 2;
        double NEE = cellWidth / (waveLengthNumber * Math.PI);

        double funcXPI2 = AMP * Math.cos(p1.x / NEE) + AMP;
        double lr = area.getRelativeBounds().right;

        Path p = new Path();
        p.moveTo(area.getRelativeBounds().left, (float) (p2.y + funcXPI2));

        // Steps one pixel at a time from x = 0, and only x values left of the area's right bound
        // add points.
        for (float i = 0; i < canvas.getMaximumBitmapWidth(); i += 1) {
            if (i < lr) {
                double func0 = AMP * Math.cos((i - p1.x) / NEE) + AMP;
                p.lineTo(i, (float) (p2.y + func0));
            }
        }
        canvas.drawPath(p, fPaint);
    }

    @Override
    public String getPublishChartClassName() {
        return "sineLine";
    }
}
