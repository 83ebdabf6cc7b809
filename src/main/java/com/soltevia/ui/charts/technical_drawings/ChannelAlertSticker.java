/*
 * Draws a chart alert with two price levels as a horizontal channel: a full-width line at each
 * sticker point's y, plus a triangle at the right axis for each line. When selected, the lines are
 * dashed and circles mark both points. checkIfHit maps a touch on either line to point index 0 or
 * 1. onTouchMoveEvent then snaps that point's price to a valid tick and vibrates when the snapped
 * price changes.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.ui.MainActivity;

public class ChannelAlertSticker extends ChartAlertSticker {

    public ChannelAlertSticker() {
    }

    public ChannelAlertSticker(TickSizeValidation tickSizeValidation, ChartAlert chartAlert, Area area) {
        super(tickSizeValidation, chartAlert);

        //both points sit at the horizontal center of the area
        float x = (float) area.getValueByCoordinate(getHorizontalAxis(), (float)area.getBounds().centerX(), true);

        // For example, a value of "101.5" and a second value of "99" give point 0 a y of 101.5 and
        // point 1 a y of 99; non-numeric strings make parseDouble throw NumberFormatException.
        setPoint(0,x, Double.parseDouble(chartAlert.getValue()), "");
        setPoint(1,x, Double.parseDouble(chartAlert.getSecondValue()), "");
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {

        // Outer circles of radius 15 use fPaint's current color, then filled black circles of
        // radius 10 sit inside them. The black color and fill style stay on the shared fPaint
        // after this returns.
        if (isSelected()) {
            PointF stickerPoint1 = stickerPointList.get(0).getPixelPoint();
            PointF stickerPoint2 = stickerPointList.get(1).getPixelPoint();
            //draw 2 circles around points
            canvas.drawCircle(stickerPoint1.x, stickerPoint1.y, 15, fPaint);
            canvas.drawCircle(stickerPoint2.x, stickerPoint2.y, 15, fPaint);
            //draw 2 circles in point places (smaller)
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(stickerPoint1.x, stickerPoint1.y, 10, fPaint);
            canvas.drawCircle(stickerPoint2.x, stickerPoint2.y, 10, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);

        //arrows width / height
        int w = 60;
        int h = 60;

        // Dashed lines mark the selected state; the style goes back to SOLID before the triangles,
        // so these are drawn solid either way.
        getAppearance().setOutlineStyle(isSelected() ? OutlineStyle.DASH : OutlineStyle.SOLID);

        //Top line of channel
        PointF stickerPoint1 = stickerPointList.get(0).getPixelPoint();
        PointF stickerPoint2 = stickerPointList.get(1).getPixelPoint();

        // Lines run from x 1 to the full canvas width, not just the area bounds.
        PaintUtils.drawLine(canvas, 1, stickerPoint1.y, canvas.getWidth(), stickerPoint1.y, fPaint, getAppearance());
        PaintUtils.drawLine(canvas, 1, stickerPoint2.y, canvas.getWidth(), stickerPoint2.y, fPaint, getAppearance());

        getAppearance().setOutlineStyle(OutlineStyle.SOLID);

        // Both triangles are anchored at the left edge of the right axis, one at each line's y,
        // with opposite height signs: -60 for point 1 and 60 for point 0.
        PaintUtils.drawRightTriangle(canvas, area.getRightAxis().getBounds().left, stickerPoint2.y, w, -h, fPaint, this.getAppearance());
        PaintUtils.drawRightTriangle(canvas, area.getRightAxis().getBounds().left, stickerPoint1.y, w, h, fPaint, this.getAppearance());

    }


    @Override
    protected void onTouchMoveEvent(double x, double y, int stickerPointIndex, StockChartViewPro mStockChartView) {
        // The raw y is snapped before the comparison, so vibration happens only when a drag moves
        // into a different valid price, not on every move event.
        double validatedY = tickSizeValidation.getValidatedPrice(y);

        if (validatedY != stickerPointList.get(stickerPointIndex).getfY()) {
            Vibrator v = (Vibrator) mStockChartView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // From Android Q a predefined tick effect is used; older versions get a 1 ms
            // vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                v.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
            } else {
                v.vibrate(1);
            }
        }

        setPoint(stickerPointIndex, x, validatedY, "");
    }

    @Override
    public StickerTouchObject checkIfHit(Area area, PointF pointerPosition, SeriesPaintInfo paintInfo) {
        //Hit on Line 1
        float startTop = (float) paintInfo.getY(getY1());

        PointF topLineStart = new PointF(area.getBounds().left, startTop);
        PointF topLineEnd = new PointF(area.getBounds().right, startTop);

        if (isOnLine(pointerPosition, topLineStart, topLineEnd)) {
            StickerTouchObject touchObj = new StickerTouchObject(this);
            touchObj.stickerTouchedPoint = 0;//maps to line 1
            return touchObj;
        }

        //Hit on Line 2
        float startBottom = (float) paintInfo.getY(getY2());

        PointF bottomLineStart = new PointF(area.getBounds().left, startBottom);
        PointF bottomLineEnd = new PointF(area.getBounds().right, startBottom);


        if (isOnLine(pointerPosition, bottomLineStart, bottomLineEnd)) {
            StickerTouchObject touchObj = new StickerTouchObject(this);
            touchObj.stickerTouchedPoint = 1;//maps to line 2
            return touchObj;
        }

        return null;
    }
}
