/*
 * Draws a two-point sticker that marks a span along the horizontal axis: `draw` runs a vertical
 * line through each anchor, and `drawGuideLine` adds handles, a horizontal bar at the first
 * anchor's height, a "(T)" count label and a midpoint square with a plus sign when the sticker is
 * selected. Both methods read the first two entries of `stickerPointList`, so the sticker needs
 * two points before it is drawn. The static `createParallel` maps the anchors to pixels through
 * the `Area`, shifts them sideways with `getParallel` and maps them back to axis values to build a
 * new sticker.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.Side;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCIntervalSticker extends TCAbstractSticker {

    /**
     * The anchors are truncated to whole pixels before the shift, and the new sticker's two points
     * are set with empty strings as their third argument.
     */
    public static TCIntervalSticker createParallel(Area area, TCIntervalSticker sticker, float dy) {
        Side verticalAxis = sticker.getVerticalAxis();
        Side horizontalAxis = sticker.getHorizontalAxis();
        int x1 = (int) area.getCoordinate(horizontalAxis, sticker.getX1());
        int y1 = (int) area.getCoordinate(verticalAxis, sticker.getY1());
        int x2 = (int) area.getCoordinate(horizontalAxis, sticker.getX2());
        int y2 = (int) area.getCoordinate(verticalAxis, sticker.getY2());
        // Example with dy = 5: the segment (0,0)-(10,0) has h = 10 and an x shift of 5*0/10 = 0,
        // while y shifts by -5*10/10 = -5, giving (0,-5) and (10,-5).
        Point[] points = getParallel(x1, y1, x2, y2, dy);
        TCIntervalSticker FishEyeSticker = new TCIntervalSticker();
        FishEyeSticker.setPoint(0, area.getValueByCoordinate(horizontalAxis, points[0].x, false), area.getValueByCoordinate(verticalAxis, points[0].y, false), "");
        FishEyeSticker.setPoint(1, area.getValueByCoordinate(horizontalAxis, points[1].x, false), area.getValueByCoordinate(verticalAxis, points[1].y, false), "");
        return FishEyeSticker;
    }


    /**
     * Passes this sticker to the static overload, so the result is a new sticker and this one is
     * left unchanged.
     */
    public TCIntervalSticker createParallel(Area area, float distance) {
        return createParallel(area, this, distance);
    }

    public TCIntervalSticker(String viewId) {
        super(viewId);
    }

    public TCIntervalSticker() {
        super();
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();
        // Only the first anchor's y is used, so the bar, the label and both handles sit on one
        // horizontal line even when the anchors differ in height.
        int x = (int) (point1.x + point2.x) / 2;
        int y = (int) point1.y;
        if (isSelected()) {
            // These rings use whatever colour and style `fPaint` already has; the main colour and
            // FILL_AND_STROKE are applied only after them, for the inner dots.
            canvas.drawCircle(point2.x, point1.y, RADIUS, fPaint);
            canvas.drawCircle(point1.x, point1.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(point2.x, point1.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(point1.x, point1.y, SMALL_RADIUS, fPaint);


            // The appearance outline and text settings go on first so that the colour and stroke
            // width set from the drawing parameter just after them take precedence.
            fAppearance.applyOutline(fPaint);
            fAppearance.applyText(this.fTextPaint);
            fTextPaint.setTextSize(this.getSize());

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

            // Both x pixels are mapped back to horizontal-axis values and rounded up before
            // subtracting, e.g. 12.3 and 7.0 give 13 - 7 = 6 and the label "(T)6".
            int pos1 = (int) Math.ceil(area.getValueByCoordinate(this.getHorizontalAxis(), point2.x, true));
            int pos2 = (int) Math.ceil(area.getValueByCoordinate(this.getHorizontalAxis(), point1.x, true));
            int x1 = (int) Math.abs(pos1 - pos2);
            canvas.drawLine((int) point1.x, (int) point1.y, (int) point2.x, (int) point1.y, fPaint);

            canvas.drawText("(T)" + String.valueOf(x1), x + 10, y - 10, fTextPaint);


            // This sets the guide-line appearance's fill colour to white, which `drawSquare` then
            // applies to `fPaint` through `applyFill`; the plus strokes drawn after it use that
            // same paint state.
            getGuideLineAppearance().setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

            TCPaintUtils.drawSquare(x, y, RADIUS, canvas, fPaint, getGuideLineAppearance());


            // draw the (+) sign
            TCPaintUtils.drawLine(canvas, x - RADIUS, y, x + RADIUS, y, fPaint, getGuideLineAppearance());

            // Vertical stroke of the plus, RADIUS above and below the midpoint.
            TCPaintUtils.drawLine(canvas, x, y - RADIUS, x, y + RADIUS, fPaint, getGuideLineAppearance());


        }
    }


    /**
     * After the base drawing, each anchor gets a vertical line from the top edge down to
     * `canvas.getMaximumBitmapHeight()`, split into two segments at the anchor's y.
     */
    public void draw(SeriesPaintInfo info, Canvas canvas, Area area, Series series) {
        super.draw(info, canvas, area, series);
        PointF point1 = stickerPointList.get(0).getPixelPoint();
        PointF point2 = stickerPointList.get(1).getPixelPoint();

        canvas.drawLine((int) point2.x, 0, (int) point2.x, (int) point2.y, fPaint);
        canvas.drawLine((int) point2.x, (int) point2.y, (int) point2.x, canvas.getMaximumBitmapHeight(), fPaint);

        canvas.drawLine((int) point1.x, 0, (int) point1.x, (int) point1.y, fPaint);
        canvas.drawLine((int) point1.x, (int) point1.y, (int) point1.x, canvas.getMaximumBitmapHeight(), fPaint);


    }

    /**
     * Moves both endpoints by `distance` along the unit normal (y2-y1, -(x2-x1))/h, so the result
     * is parallel to the input and `distance` pixels away. If the points coincide, h is 0 and
     * every quotient is NaN, which `Math.round` turns into 0.
     */
    private static Point[] getParallel(float x1, float y1, float x2, float y2, float distance) {
        Point p1 = new Point();
        Point p2 = new Point();
        float deltaY = y1 - y2;
        float deltaX = x1 - x2;
        float h = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        p1.x = Math.round(x1 + distance * (y2 - y1) / h);
        p2.x = Math.round(x2 + distance * (y2 - y1) / h);
        p1.y = Math.round(y1 - distance * (x2 - x1) / h);
        p2.y = Math.round(y2 - distance * (x2 - x1) / h);
        return new Point[]{p1, p2};
    }


    /**
     * Returns null for this sticker type.
     */
    @Override
    public String getPublishChartClassName() {
        return null;
    }


}
