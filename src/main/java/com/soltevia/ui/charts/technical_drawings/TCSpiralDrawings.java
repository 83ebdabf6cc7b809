/*
 * Draws one of several spiral curves centred on the first sticker point and passing through the
 * second, with filled handles on both points while selected. The SpiralCategoryEnum given to the
 * constructor chooses the curve. getA fits the scale constant so that the radius at the starting
 * angle equals the distance between the points, and getR gives the radius at each later angle.
 * draw walks the angle in one-degree steps, joining each point to the previous one. It stops after
 * five turns, or once the radius outgrows the area's diagonal.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

public class TCSpiralDrawings extends TCAbstractSticker {

    private SpiralCategoryEnum spiralDrawing;

    public TCSpiralDrawings() {

    }

    public TCSpiralDrawings(SpiralCategoryEnum spiralDrawing) {
        this.spiralDrawing = spiralDrawing;
    }


    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF cp1 = stickerPointList.get(0).getPixelPoint();
            PointF cp2 = stickerPointList.get(1).getPixelPoint();

            canvas.drawCircle(cp1.x, cp1.y, RADIUS, fPaint);
            canvas.drawCircle(cp2.x, cp2.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(cp1.x, cp1.y, RADIUS - 2, fPaint);
            canvas.drawCircle(cp2.x, cp2.y, RADIUS - 2, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        PointF pt1 = stickerPointList.get(0).getPixelPoint();
        PointF pt2 = stickerPointList.get(1).getPixelPoint();

        fPaint.setStyle(Paint.Style.STROKE);

        float diffX = (pt2.x - pt1.x);
        float diffY = (pt2.y - pt1.y);

        double d = dist(pt1, pt2);
        // atan2 lies in [-PI, PI], so adding 2 PI keeps thetaStart between PI and 3 PI and never
        // zero; the hyperbolic and lituus formulas divide by it.
        double thetaStart = Math.atan2(diffY, diffX) + 2 * Math.PI;
        RectF clipBounds = area.getRelativeBounds();
        double width = clipBounds.width();
        // The diagonal of the area bounds is used as the cut-off radius for the loop below.
        double maxRadius = Math.sqrt((width * width) + (clipBounds.height() * clipBounds.height()));
        Path path = new Path();
        double a = getA(d, thetaStart);
        // Starting the previous point at the centre makes the first segment run from the centre
        // out to the second point, because i = 0 gives r = d in the direction of pt2.
        float x1 = pt1.x;
        float y1 = pt1.y;
        // 1800 one-degree steps make five full turns. Example: centre (0,0) and second point
        // (100,0) give thetaStart 2 PI; an Archimedes spiral then gets a = 100 / 2 PI ≈ 15.9, and
        // its radius is about 200 after one turn. A hyperbolic spiral's radius never grows past d,
        // so it stops early only if d already exceeds the diagonal.
        for (int i = 0; i < 1800; i++) {
            double theta = i / 180d * Math.PI + thetaStart;
            double r = getR(a, theta);
            if (r > maxRadius) {
                break;
            } else {
                float x = (float) (pt1.x + Math.cos(theta) * r);
                float y = (float) (pt1.y + Math.sin(theta) * r);

                // Each segment gets its own moveTo, so a skipped point leaves a gap in the path;
                // the previous point is still updated afterwards.
                if (!Float.isInfinite(x) && !Float.isInfinite(y)) {
                    path.moveTo(x, y);
                    path.lineTo(x1, y1);
                }

                x1 = x;
                y1 = y;
            }
        }
        canvas.drawPath(path, fPaint);
    }


    private double getR(double a, double theta) {
        switch (spiralDrawing) {
            case ARCHIMEDES_SPIRAL:
                return a * theta;
            case LOGARITHMIC_SPIRAL:
                return a * Math.exp(theta);
            case HYPERBOLIC_SPIRAL:
                return a / theta;
            case PARABOLIC_SPIRAL:
                return Math.sqrt(a * a * theta);
            case LITUS_SPIRAL:
                return Math.sqrt(a * a / theta);

        }
        return 0;
    }

    /**
     * Each case inverts getR at the start angle. For the parabolic spiral, squaring
     * sqrt(d*d/theta) and multiplying by theta gives d*d, so r = d.
     */
    private double getA(double d, double theta) {
        switch (spiralDrawing) {
            case ARCHIMEDES_SPIRAL:
                return d / theta;
            case LOGARITHMIC_SPIRAL:
                return d / Math.exp(theta);
            case HYPERBOLIC_SPIRAL:
                return d * theta;
            case PARABOLIC_SPIRAL:
                return Math.sqrt(d * d / theta);
            case LITUS_SPIRAL:
                return Math.sqrt(d * d * theta);

        }
        return 0;
    }


    private double dist(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p2.y - p1.y), 2));
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
