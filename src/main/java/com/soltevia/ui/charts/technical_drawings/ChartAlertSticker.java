/*
 * Base sticker for chart alerts. It creates two sticker points, copies the alert's lock state, and
 * sets colors and font. It labels both y values on its own axis and passes itself to the chart
 * view when a touch ends. setLocked keeps the sticker and the alert locked in step. Subclasses
 * such as ChannelAlertSticker place the points and draw the shapes, and this class's drawGuideLine
 * draws nothing.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Axis;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.PaintInfo;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.stickers.StickerPoint;
import com.welrorel.stockchart.utils.GridPainter;
import com.soltevia.R;
import com.soltevia.datasource.chart_alerts.ChartAlert;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.ui.MainActivity;

public class ChartAlertSticker extends AbstractSticker {

    /**
     * Both fields stay null when the no-arg constructor is used.
     */
    protected TickSizeValidation tickSizeValidation;
    protected ChartAlert chartAlert;

    public ChartAlertSticker() {
    }

    public ChartAlertSticker(TickSizeValidation tickSizeValidation, ChartAlert chartAlert) {
        //points
        StickerPoint stickerPoint = new StickerPoint();
        StickerPoint stickerPoint2 = new StickerPoint();

        stickerPoint.setPixelPoint(new PointF());
        stickerPoint2.setPixelPoint(new PointF());
        stickerPointList.add(stickerPoint);
        stickerPointList.add(stickerPoint2);

        setIsMaginfied(false);
        this.tickSizeValidation = tickSizeValidation;

        this.chartAlert = chartAlert;
        super.setLocked(chartAlert.isLocked());//use parent setLocked here - the ChartAlert is locked only in our overridden version of setLocked

        // fPaint takes the appearance's outline color before that color is replaced, so fPaint
        // keeps the earlier default while the outline and fill switch to
        // filter_bar_values_text_color.
        fPaint.setColor(getAppearance().getOutlineColor());
        getAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.filter_bar_values_text_color));
        getAppearance().setFillColors(MainActivity.getAppContext().getResources().getColor(R.color.filter_bar_values_text_color));

        getAppearance().getFont().setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
        getAppearance().getFont().setSizeInDips(9);
    }

    @Override
    protected void onTouchUpEvent(double dX, double dY, int stickerIndex, StockChartViewPro mStockChartView) {
        // On touch up the whole sticker goes to the chart view's updateChartAlert, so changes from
        // a drag are passed on once the finger lifts.
        mStockChartView.updateChartAlert(this);
    }

    @Override
    public void drawAxisObjects(Canvas canvas, Axis axis, GridPainter.GridType gridType, GridPainter.GridLabelPosition gridLabelPosition, Paint fPaint, PaintInfo paintInfo) {
        // A label is drawn only on an axis whose side matches the sticker's vertical axis and
        // whose parent area has the sticker's area name.
        if (this.getVerticalAxis() != axis.getSide()) {
            return;
        }

        //Sticker belongs to area with axis??
        if (!axis.getParent().getName().equals(this.getAreaName())) {
            return;
        }

        double yValue = getY1();

        getAppearance().setOutlineStyle(OutlineStyle.SOLID);

        // Each value is checked for NaN on its own, so a sticker with only getY1 set shows one
        // label; both labels use the axis's last-value formatter.
        if (!Double.isNaN(yValue))//draw the label only if the value is set
        {
            GridPainter.drawGridLabel(yValue, axis.getRelativeBounds(), canvas, getAppearance(), fPaint, paintInfo, gridType, gridLabelPosition,
                    axis.getLastValueFormatter().format(yValue), axis.getScaleSizeInDips(), axis.getScaleLabelSpacingInDips(), Float.NaN, axis.getBounds().width()*0.75f);
        }

        yValue = getY2();

        if (!Double.isNaN(yValue))//draw the label only if the value is set
        {
            GridPainter.drawGridLabel(yValue, axis.getRelativeBounds(), canvas, getAppearance(), fPaint, paintInfo, gridType, gridLabelPosition,
                    axis.getLastValueFormatter().format(yValue), axis.getScaleSizeInDips(), axis.getScaleLabelSpacingInDips(), Float.NaN, axis.getBounds().width()*0.75f);
        }
    }

    public ChartAlert getChartAlert() {
        return chartAlert;
    }

    @Override
    public void setLocked(boolean value) {
        super.setLocked(value);
        chartAlert.setLocked(value);
    }

    /**
     * Replaces the alert only; the lock state and points set from the previous alert stay as they
     * are.
     */
    public void setChartAlert(ChartAlert chartAlert) {
        this.chartAlert = chartAlert;
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series)
    {
    }
}
