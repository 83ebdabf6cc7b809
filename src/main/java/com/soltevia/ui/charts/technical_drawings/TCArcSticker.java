/*
 * Draws an arc between two anchor points on a chart, with endpoint handles and a joining line when
 * the sticker is selected. draw sets sweepAngle first, then findAngle reads it to turn the slope
 * between the points into signed degrees. From that angle draw builds a rectangle whose width
 * spans the two points' x values and whose height is centred on the first point's y, then draws
 * half an ellipse in it. Both methods read the first two entries of stickerPointList, so the list
 * must hold at least two points.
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

public class TCArcSticker extends TCAbstractSticker {
    /**
     * Either 180 or -180. draw assigns it and findAngle reads it, so it must be set before
     * findAngle is called.
     */
    private int sweepAngle;

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF ptFrom = stickerPointList.get(0).getPixelPoint();
            PointF ptTo = stickerPointList.get(1).getPixelPoint();

            // The first handle is stroked with whatever fPaint already holds; the main drawing
            // colour is applied only after it.
            canvas.drawCircle(ptFrom.x, ptFrom.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            canvas.drawCircle(ptTo.x, ptTo.y, RADIUS, fPaint);

            // Redrawing each handle with FILL_AND_STROKE at RADIUS - 2 fills the inside of the
            // outlined circles.
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(ptFrom.x, ptFrom.y, RADIUS - 2, fPaint);
            canvas.drawCircle(ptTo.x, ptTo.y, RADIUS - 2, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
            // fPaint is shared state, so it goes back to STROKE; otherwise the joining line and
            // later arcs would be drawn filled.
            fPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine((int) ptFrom.x, (int) ptFrom.y, (int) ptTo.x, (int) ptTo.y, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF ptTop = stickerPointList.get(0).getPixelPoint();
        PointF ptBot = stickerPointList.get(1).getPixelPoint();

        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStyle(Paint.Style.STROKE);
        RectF drawFrame = new RectF();
        PointF rightmost = Utils.getRightmost(ptTop, ptBot);
        PointF leftmost = Utils.getLeftmost(ptTop, ptBot);

        // Screen y grows downward. When the first point is above the second, a +180 sweep from
        // angle 0 runs clockwise through the lower half of the frame; -180 runs through the upper
        // half.
        sweepAngle =  ptTop.y < ptBot.y ? 180 : -180;
        float angle = findAngle(rightmost, leftmost);
        // This is the arc length of a circle whose radius is the point distance, over angle
        // degrees. For example, with points (0,0) and (100,100), the sweep is 180 and findAngle
        // gives 45; the distance is about 141.4, so height = 141.4 × 2π × 45 / 360 ≈ 111. The
        // divisor is 360 when rightmost is the ptBot object itself, and -360 otherwise.
        float height = (float) (Math.sqrt(Math.pow(ptTop.x - ptBot.x, 2) + Math.pow(ptTop.y - ptBot.y, 2)) * 2 * Math.PI * angle) / (rightmost == ptBot ? 360 : -360);

        // The frame is vertically centred on the first point, reaching height above and below it.
        drawFrame.set(leftmost.x, ptTop.y - height, rightmost.x, ptTop.y + height);
        canvas.drawArc(drawFrame, 0, sweepAngle, false, fPaint);

    }

    /**
     * atan2 gives radians in (-π, π]. Multiplying by sweepAngle / π yields degrees, negated when
     * the sweep is -180. For dX = dY = 100 with a sweep of 180, π/4 becomes 45.
     */
    private float findAngle(PointF ptBeg, PointF ptEnd) {
        // find angle
        float dX = ptBeg.x - ptEnd.x;
        float dY = ptBeg.y - ptEnd.y;
        double angle = Math.atan2(dY, dX);
        double angle1 = (((angle * sweepAngle) / Math.PI));

        return (float) angle1;
    }

    @Override
    public String getPublishChartClassName() {
        return "arc";
    }

}
