/*
 * Draws a horizontal ray that starts at the first sticker point and runs to the right, with the
 * point's value printed just left of the start and an optional alert icon. draw refreshes pixel
 * points, optionally draws the selection marker, and sets the main color and width on fPaint. It
 * then draws the label, icon and ray. Hit testing spans from the start x to the area's right edge
 * at the value's height.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

public class TCHorizontalRay extends TCAbstractSticker {


    /**
     * Same marker as the horizontal line: a ring drawn with fPaint as it stands, a filled dot in
     * the main color, then text size, color and width reapplied to fPaint.
     */
    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {

        if (isSelected()) {
            PointF point = stickerPointList.get(0).getPixelPoint();

            canvas.drawCircle(point.x, point.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(point.x, point.y, SMALL_RADIUS, fPaint);

            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        StickerPoint stickerPoint = stickerPointList.get(0);
        PointF pixelPoint = stickerPoint.getPixelPoint();

        //to get the pixel points every time area changes
        if(!isValid())
            return;
        // Only points that already have a pixel position are recomputed.
        for (StickerPoint currentPoint : stickerPointList) {
            if (currentPoint.getPixelPoint() != null)
                currentPoint.setPixelPointValues(seriesPaintInfo);
        }
        if (fDrawGuideLine)
            drawGuideLine(canvas, area, series);

        // Stroke style, color and width are set before the label, so the ray drawn last uses them,
        // and so does the alert icon, which is drawn with fPaint.
        fPaint.setStyle(Paint.Style.STROKE);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

        String strFormat = NumericUtility.GetDoubleValueFormat(String.valueOf(stickerPoint.getfY()), new int[]{getDecimalDigits()});
        fPaint.setTextSize(getSize());
        // The label is right-aligned to the start x and sits 15 px above the ray; it is measured
        // with fPaint but drawn with fTextPaint.
        float textWidth = fPaint.measureText(strFormat);
        canvas.drawText(strFormat, pixelPoint.x - textWidth, pixelPoint.y - 15, fTextPaint);
        if(this.isAlertable()) {
            this.drawAlertIcon(canvas);
        }
        // Only one segment, from the start to the canvas's maximum bitmap width, so nothing is
        // drawn left of the anchor.
        canvas.drawLine((int) pixelPoint.x, (int) pixelPoint.y, canvas.getMaximumBitmapWidth(), (int) pixelPoint.y, fPaint);
    }

    /**
     * Same 40 px icon box as the horizontal line, placed at the anchor x and getSize above the
     * anchor y; skipped when no alert is set.
     */
    @Override
    public void drawAlertIcon(Canvas canvas) {
        if(!this.hasAlert())
            return;
        PointF stickerPixelPoint = stickerPointList.get(0).getPixelPoint();

        Bitmap alertIcon = BitmapFactory.decodeResource(MainActivity.getAppContext().getResources(),
                R.drawable.drawing_alert);
        RectF target = new RectF();
        target.set(stickerPixelPoint.x,
                stickerPixelPoint.y - this.getSize(),
                stickerPixelPoint.x + 40,
                (stickerPixelPoint.y - this.getSize() + 40));
        canvas.drawBitmap(alertIcon, null, target, fPaint);

    }

    /**
     * This matches on y from the anchor x to the right edge of the area and reports touched
     * point STICKER_MID_POINT.
     */
    @Override
    public StickerTouchObject checkIfHit(Area area, PointF hitPoint, SeriesPaintInfo seriesPaintInfo) {
        float mY1 = seriesPaintInfo.getY(getY1());
        // Both ends come from the stored values through the current scale, not from cached pixel
        // points.
        if (isOnLine(hitPoint, new PointF(seriesPaintInfo.getX(getX1()), mY1), new PointF(area.getBounds().right, mY1))) {
            StickerTouchObject stickerTouchObject = new StickerTouchObject(this);
            stickerTouchObject.stickerTouchedPoint = StickerTouchObject.STICKER_MID_POINT;
            return stickerTouchObject;
        }
        return null;
    }

    @Override
    public String getPublishChartClassName() {

        return "horizontalRay";
    }
}
