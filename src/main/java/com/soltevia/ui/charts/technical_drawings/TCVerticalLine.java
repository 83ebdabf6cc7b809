/*
 * Draws a chart annotation with a single anchor point. It shows a vertical stroke through the
 * point's x from the top of the canvas past the point, and while selected it adds a two-ring
 * handle at the point. The constructor replaces the inherited point list with that one point, so
 * every index-0 read in draw, drawGuideLine and hit testing finds it. Hit testing turns the stored
 * x value back into pixels and checks against a line from y 0 to the area's bottom edge, reporting
 * a body hit rather than a point hit.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.stickers.StickerPoint;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TCVerticalLine extends TCAbstractSticker {

    private String bottomAccessDateFormat = "dd MMM HH:mm:ss";
    private SimpleDateFormat formatter = new SimpleDateFormat(bottomAccessDateFormat, Locale.ENGLISH);

    /**
     * Inherited guide-line drawing is turned off, and the point list is emptied and refilled with
     * one point holding a zero PointF, so draw can read index 0 before any position is set.
     */
    public TCVerticalLine() {
        this.setDrawGuideLine(false);
        this.stickerPointList.clear();
        StickerPoint stickerPoint0 = new StickerPoint();
        stickerPoint0.setPixelPoint(new PointF());
        this.stickerPointList.add(stickerPoint0);
    }

    @Override
    public void drawGuideLine(final Canvas canvas, final Area area, Series series) {
        if (this.isSelected()) {
            PointF point0 = stickerPointList.get(0).getPixelPoint();
            // The outer ring uses whatever color and style fPaint was left with; only the inner
            // ring is recolored and filled.
            canvas.drawCircle(point0.x, point0.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(this.getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(this.getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(point0.x, point0.y, SMALL_RADIUS, fPaint);
        }
        // Style returns to STROKE whether or not the sticker is selected, so later strokes with
        // the shared paint are not filled.
        fPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series Series) {
        super.draw(seriesPaintInfo, canvas, area, Series);
        PointF point0 = stickerPointList.get(0).getPixelPoint();
        fPaint.setStyle(Paint.Style.STROKE);
        fPaint.setColor(Color.parseColor(this.getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(this.getDrawingParameter().getDrawingWidth().getWidth());
        // Two segments share the same x and are split at the anchor, forming one vertical line
        // from y 0 to the canvas's maximum bitmap height; the int casts snap x to whole pixels.
        canvas.drawLine(
                (int) point0.x,
                (float) 0,
                (int) point0.x,
                (int) point0.y, fPaint);
        canvas.drawLine(
                (int) point0.x,
                (int) point0.y,
                (int) point0.x,
                canvas.getMaximumBitmapHeight(), fPaint);
    }

    @Override
    public StickerTouchObject checkIfHit(final Area area,
                                          final PointF point,
                                          final SeriesPaintInfo seriesPaintInfo) {

        float x1 = seriesPaintInfo.getX(this.getX1());

        if (isOnLine(point, new PointF(x1, 0), new PointF(x1, area.getBounds().bottom))) {
            StickerTouchObject touchObject = new StickerTouchObject(this);
            // STICKER_MID_POINT marks a hit on the line itself rather than on a control point
            touchObject.stickerTouchedPoint = StickerTouchObject.STICKER_MID_POINT;
            return touchObject;
        }

        return null;
    }

    @Override
    public String getPublishChartClassName() {
        return "verticalLine";
    }
}
