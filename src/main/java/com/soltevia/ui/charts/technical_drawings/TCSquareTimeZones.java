/*
 * Draws vertical time-zone lines at square-number offsets from an anchor, labels each line with
 * its offset, and draws a handle on the anchor while selected. draw converts the anchor's x to a
 * horizontal-axis value. It then places up to twenty lines at that value plus 0, 1, 4, 9 and so
 * on, each spanning the canvas height.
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

public class TCSquareTimeZones extends TCAbstractSticker {

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF firstPoint = stickerPointList.get(0).getPixelPoint();
            canvas.drawCircle(firstPoint.x, firstPoint.y, RADIUS, fPaint);

            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(firstPoint.x, firstPoint.y, SMALL_RADIUS, fPaint);

            // Restores the sticker's own color, so fPaint is not left in the handle color for
            // later drawing.
            fPaint.setColor(getColor());

        }
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        PointF pt1 = stickerPointList.get(0).getPixelPoint();
        fAppearance.setAllColors(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        int value;
        // The anchor's axis value is rounded up to a whole number, which becomes the base for all
        // zone offsets.
        int line = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), pt1.x, true));
        RectF r = area.getRelativeBounds();

        // p starts at 1 only so that the loop test p < r.right passes on entry. After that it
        // holds the previous line's x, so the loop ends after the first line drawn at or past the
        // right bound, or after 20 lines. Example: anchor value 10 gives lines at 10, 11, 14, 19,
        // 26 and so on.
        float p = 1;
        value = 0;

        // zone lines are placed at square offsets (0, 1, 4, 9, ...) from the anchor
        for (int xx = 0; p < r.right && xx < 20; xx++) {
            p = area.getCoordinate(getHorizontalAxis(), (line + value));
            // Each zone line is split at the anchor's y into an upper and a lower segment.
            TCPaintUtils.drawLine(canvas, (int) p, 0, (int) p, (int) pt1.y, fPaint, fAppearance);
            TCPaintUtils.drawLine(canvas, (int) p, (int) pt1.y, (int) p, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
            // From the second pass on, the zone lines are drawn with the fill style, main color
            // and width that this call leaves on fPaint; the label itself uses fTextPaint.
            applyTextColor();
            canvas.drawText(String.valueOf(value), p + RADIUS, (int) pt1.y + RADIUS, fTextPaint);
            // The value for the next pass is the square of the next loop index.
            value = (xx + 1) * (xx + 1);
        }
    }

    private void applyTextColor() {
        fAppearance.applyText(fPaint);
        fPaint.setTextSize(getSize());
        fPaint.setStyle(Paint.Style.FILL);
        fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
        fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
