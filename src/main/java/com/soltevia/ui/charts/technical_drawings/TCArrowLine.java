/*
 * Draws a straight segment between two anchor points with an arrowhead at one end. Each of the
 * head's two 20-pixel barbs is turned phi away from the direction toward a cut point that lies 40
 * pixels past that end. drawGuideLine always draws the plain segment, and when selected it adds a
 * handle on the first point and a square with a cross at the midpoint. draw chooses its branch by
 * comparing the two points' x: the head goes on the rightmost point if the first point is left of
 * or level with the second, and on the leftmost point otherwise.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.stickers.StickerPoint;

import java.util.List;

/**
 * Arrow
 */
public class TCArrowLine extends TCAbstractSticker{

    /**
     * Half-opening angle of the arrowhead: 40 degrees, in radians.
     */
    private double phi = Math.toRadians(40);

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        // draw open line
        PointF ptBeg = stickerPointList.get(0).getPixelPoint();
        PointF ptEnd = stickerPointList.get(1).getPixelPoint();

        // The cast applies to the sum before halving, so the midpoint is truncated. For example,
        // 10.6 + 20.2 → 30 → 15.
        int middleX = (int) (ptBeg.x + ptEnd.x) / 2;
        int middleY = (int) (ptBeg.y + ptEnd.y) / 2;

        // Only the first point gets a handle here, unlike the two-handle stickers.
        if (isSelected()) {
            canvas.drawCircle(ptBeg.x, ptBeg.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor( Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(ptBeg.x, ptBeg.y, SMALL_RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            TCPaintUtils.drawSquare( middleX, middleY, RADIUS, canvas, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine(canvas, middleX - RADIUS, middleY, middleX + RADIUS, middleY, fPaint, fGuideLineAppearance);
            TCPaintUtils.drawLine( canvas, middleX, middleY - RADIUS, middleX, middleY + RADIUS, fPaint, fGuideLineAppearance);
        }
        // Applied outside the selection branch, so the segment is stroked in the main colour and
        // width whether or not the sticker is selected.
        fPaint.setStyle(Paint.Style.STROKE);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fPaint.setTextSize(getSize());
        canvas.drawLine((int) ptBeg.x, (int) ptBeg.y, (int) ptEnd.x, (int) ptEnd.y, fPaint);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);
        List<StickerPoint> list = stickerPointList;
        PointF firstPixelPoint =list.get(0).getPixelPoint();
        PointF secondPixelPoint = list.get(1).getPixelPoint();

        // Choosing the branch decides which end carries the head: the rightmost point in this
        // branch, the leftmost in the other.
        if (firstPixelPoint.x <= secondPixelPoint.x) {
            boolean isRising  = Utils.isRising(firstPixelPoint, secondPixelPoint);
            // find top cut point
            float yMax = Math.max(firstPixelPoint.y, secondPixelPoint.y);
            float yMin = Math.min(firstPixelPoint.y, secondPixelPoint.y);
            // yTop is the smaller y when Utils.isRising reports a rise, and the larger y
            // otherwise. It is passed to Utils.getY in place of the rightmost point's own y.
            float yTop = isRising ? yMin : yMax;

            PointF ptEnd = Utils.getRightmost(firstPixelPoint, secondPixelPoint);
            PointF ptBeg = Utils.getLeftmost(firstPixelPoint, secondPixelPoint);
            // The cut point sits 40 px right of the head but no further than one pixel past the
            // canvas width. For example, with ptEnd.x = 500 and a width of 520, xCut = min(540,
            // 521) = 521.
            float xCut = Math.min(ptEnd.x + 40, canvas.getWidth() + 1);
            // The y returned here, together with xCut, fixes the direction the head opens from.
            int yCut = Utils.getY(ptBeg.x, ptBeg.y, ptEnd.x, yTop, xCut);

            canvas.drawLine((int)ptBeg.x, (int)ptBeg.y, (int)ptEnd.x, (int)ptEnd.y, fPaint);
            // This is the direction from the tip toward the cut point. Each barb ends 20 px back
            // along the opposite direction, turned by +phi and then by -phi. With a cut straight
            // to the right (angle 0), the barb ends fall at about (tip.x − 15.3, tip.y ∓ 12.9).
            double angle = Math.atan2(yCut - ptEnd.y, xCut - ptEnd.x);
            angle  += phi;

            // Runs exactly twice. After the first barb, the angle is recomputed from the base
            // direction and phi is subtracted for the second.
            for (int i = 0; i < 2; i++) {
                double x1 = ptEnd.x - 20 * Math.cos(angle);
                double y1 = ptEnd.y - 20 * Math.sin(angle);
                canvas.drawLine(ptEnd.x, ptEnd.y, (float)x1, (float)y1, fPaint);
                angle = Math.atan2(yCut - ptEnd.y, xCut - ptEnd.x);
                angle  -= phi;
            }
        } else {
            boolean isRising  = Utils.isRising(firstPixelPoint, secondPixelPoint);
            // find top cut point
            float yMax = Math.max(firstPixelPoint.y, secondPixelPoint.y);
            float yMin = Math.min(firstPixelPoint.y, secondPixelPoint.y);
            float yTop = isRising ? yMin : yMax;

            PointF ptEnd = Utils.getRightmost(firstPixelPoint, secondPixelPoint);
            PointF ptBeg = Utils.getLeftmost(firstPixelPoint, secondPixelPoint);
            // The cut point sits 40 px left of the leftmost point, which carries the head in this
            // branch.
            float xCut = Math.min(ptBeg.x - 40, canvas.getWidth() + 1);
            int yCut = Utils.getY(ptBeg.x, ptBeg.y, ptEnd.x, yTop, xCut);

            canvas.drawLine((int)ptEnd.x, (int)ptEnd.y, (int)ptBeg.x, (int)ptBeg.y, fPaint);
            // The direction is still measured from the rightmost point toward the cut point, while
            // the barbs below start at the leftmost point.
            double angle = Math.atan2(yCut - ptEnd.y, xCut - ptEnd.x);
            angle  += phi;

            for (int i = 0; i < 2; i++) {
                double x1 = ptBeg.x - 20 * Math.cos(angle);
                double y1 = ptBeg.y - 20 * Math.sin(angle);
                canvas.drawLine(ptBeg.x, ptBeg.y, (float)x1, (float)y1, fPaint);
                angle = Math.atan2(yCut - ptEnd.y, xCut - ptEnd.x);
                angle  -= phi;
            }
        }
    }

    @Override
    public String getPublishChartClassName() {
        // Fixed identifier returned for publishing this drawing type.
        return "arrowLineSegment";
    }

}
