/*
 * Draws a chain of upper half-ellipse arcs centred on the second anchor's price level, each filled
 * with the band color and outlined in the main color. The first arc spans the two anchors
 * horizontally, and the rest, each as wide as the anchor distance, extend to the right and left of
 * it. After drawing, the first anchor is moved to the second anchor's price.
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
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCTimeCycles extends TCAbstractSticker {

    @Override
    public String getPublishChartClassName() {
        return "timeCycles";
    }

    @Override
    public void drawGuideLine(Canvas c, Area a, Series s) {
        if (isSelected()) {
            PointF p1 = stickerPointList.get(0).getPixelPoint();
            PointF p2 = stickerPointList.get(1).getPixelPoint();
            // Both handles are drawn at p2.y, the same level the arcs use.
            c.drawCircle(p1.x, p2.y, RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawCircle(p1.x, p2.y, RADIUS - 2.0F, fPaint);
            c.drawCircle(p2.x, p2.y, RADIUS - 2.0F, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo spi, Canvas c, Area a, Series s) {
        super.draw(spi, c, a, s);
        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        backgroundPaint.setStyle(Paint.Style.FILL);
        fPaint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF();
        PointF topRight = Utils.getRightmost(p1, p2);
        PointF leftTop = Utils.getLeftmost(p1, p2);
        // Straight-line distance between the anchors: for (100, 200) and (130, 240) it is sqrt(30²
        // + 40²) = 50. It is the half-height of every arc and the width of every arc after the
        // first.
        float radius = (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));

        float left = leftTop.x, right = topRight.x;
        float left_1 = leftTop.x - radius, right_1 = leftTop.x;
        // Runs once per series point, adding one arc on each side per pass.
        for (int i = 0; i < s.getPointCount(); i++) {
            rect.set(left, p2.y - radius, right, p2.y + radius);
            c.drawArc(rect, 0, -180, false, backgroundPaint);
            c.drawArc(rect, 0, -180, false, fPaint);

            rect.set(left_1, p2.y - radius, right_1, p2.y + radius);
            // The next left-side arc's right edge starts at this arc's left edge, so the arcs
            // touch.
            right_1 = left_1;
            c.drawArc(rect, 0, -180, false, backgroundPaint);
            c.drawArc(rect, 0, -180, false, fPaint);

            left_1 = right_1 - radius;
            left = right;
            right += radius;
        }
        stickerPointList.get(0).setfY(stickerPointList.get(1).getfY()); // keep both points on the same price level

    }

}
