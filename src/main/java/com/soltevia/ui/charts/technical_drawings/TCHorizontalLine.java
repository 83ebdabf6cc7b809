/*
 * Draws a horizontal line through the first sticker point across the whole canvas, with the
 * point's value printed just left of the anchor and an optional alert icon beside it. draw
 * refreshes pixel points from the current series scale and, when guides are on, draws the
 * selection marker through drawGuideLine. It then draws the label, icon and line. checkIfHit tests
 * only the height of the stored value.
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

public class TCHorizontalLine extends TCAbstractSticker {


    /**
     * Draws the outer ring with fPaint as it stands, then switches both paints to the main color
     * and fills a dot. Finally it applies text settings, size, color and width to fPaint.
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
        // Only points that already have a pixel position are recomputed from seriesPaintInfo.
        for (StickerPoint currentPoint : stickerPointList) {
            if (currentPoint.getPixelPoint() != null)
                currentPoint.setPixelPointValues(seriesPaintInfo);
        }
        if (fDrawGuideLine)
            drawGuideLine(canvas, area, series);

        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The label shows the stored value, not one read back from pixels, rounded to
        // getDecimalDigits places.
        String strFormat = NumericUtility.GetDoubleValueFormat(String.valueOf(stickerPoint.getfY()), new int[]{getDecimalDigits()});
        fPaint.setTextSize(getSize());
        // Width is measured with fPaint at getSize but the text is drawn with fTextPaint; the
        // label ends at the anchor x and sits 15 px above the line.
        float textWidth = fPaint.measureText(strFormat);
        canvas.drawText(strFormat, pixelPoint.x - textWidth, pixelPoint.y - 15, fTextPaint);
        if(this.isAlertable()) {
            this.drawAlertIcon(canvas);
        }
        fPaint.setStyle(Paint.Style.STROKE);

        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        // The line is drawn as two segments meeting at the anchor: from x=0 to the anchor, then on
        // to the canvas's maximum bitmap width rather than its own width.
        canvas.drawLine(0, (int) pixelPoint.y, (int) pixelPoint.x, (int) pixelPoint.y, fPaint);
        canvas.drawLine((int) pixelPoint.x, (int) pixelPoint.y, canvas.getMaximumBitmapWidth(), (int) pixelPoint.y, fPaint);

        // Leaves both paints in the main color and width for whatever draws next.
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());

        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
        fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
    }

    /**
     * Does nothing without an alert. Otherwise it decodes the icon resource on every call and
     * scales it into a 40 px square whose left edge is the anchor x and whose top is getSize above
     * the anchor. An anchor at (300,120) with size 30 gives the box (300,90)-(340,130).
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
     * The hit depends only on the line's y, so any point across the area's width at that height
     * counts. A hit reports touched point STICKER_MID_POINT.
     */
    @Override
    public StickerTouchObject checkIfHit(Area area, PointF hitPoint, SeriesPaintInfo seriesPaintInfo) {
        // The y is recomputed from the stored value with the current scale rather than taken from
        // the cached pixel point.
        float mY1 = seriesPaintInfo.getY(getY1());
        if (isOnLine(hitPoint, new PointF(area.getBounds().left, mY1), new PointF(area.getBounds().right, mY1))) {
            StickerTouchObject stickerTouchObject = new StickerTouchObject(this);
            stickerTouchObject.stickerTouchedPoint = StickerTouchObject.STICKER_MID_POINT;
            return stickerTouchObject;
        }
        return null;
    }

    @Override
    public String getPublishChartClassName() {

        return "horizontalLine";
    }
}
