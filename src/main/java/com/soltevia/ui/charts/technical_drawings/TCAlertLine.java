/*
 * Draws a horizontal price-alert line built from a ChartAlert. Both points start at the alert's
 * price at the horizontal centre of the main area. When drawn, the line spans the whole canvas, is
 * dashed while selected, and ends in a triangle marker at the right axis. Dragging snaps the price
 * to the tick size and keeps the second point pinned near the right axis. A hit counts anywhere
 * along the area's width at Y1's height.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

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

public class TCAlertLine extends ChartAlertSticker {

    public TCAlertLine() {
        super();
    }
    public TCAlertLine(TickSizeValidation tickSizeValidation, ChartAlert item, Area mainArea) {
        super(tickSizeValidation, item);
        // Throws NumberFormatException when the alert's value is not numeric. Both points get the
        // same x and price, so the line starts flat.
        this.setPoint(0, mainArea.getValueByCoordinate(getHorizontalAxis(), mainArea.getBounds().centerX(), true), Double.parseDouble(item.getValue()), "");
        this.setPoint(1, mainArea.getValueByCoordinate(getHorizontalAxis(), mainArea.getBounds().centerX(), true), Double.parseDouble(item.getValue()), "");
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        // The outer circle uses whatever colour fPaint already has. fPaint is then set to black
        // for the inner circle and stays black until the next colour change.
        if(isSelected()) {
            PointF tempPoint = stickerPointList.get(0).getPixelPoint();
            canvas.drawCircle(tempPoint.x, tempPoint.y, 15, fPaint);
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(tempPoint.x, tempPoint.y, 10, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series incomingSeries) {
        super.draw(seriesPaintInfo, canvas, area, incomingSeries);
        PointF tempPoint = stickerPointList.get(0).getPixelPoint();
        PointF tempPoint2 = stickerPointList.get(1).getPixelPoint();

        getAppearance().setOutlineStyle(isSelected() ? OutlineStyle.DASH : OutlineStyle.SOLID);
        // The line runs from x = 1 to the canvas width at the two points' heights, which are equal
        // after construction and after every drag.
        PaintUtils.drawLine(canvas, 1, tempPoint.y, canvas.getWidth(), tempPoint2.y, this.fPaint, this.getAppearance());

        // The style is reset so the triangle is always solid and the next draw starts from solid.
        getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        PaintUtils.drawEqualSidesTriangle(canvas, area.getRightAxis().getBounds().left - getAppearance().getOutlineWidth(), tempPoint.y, 51.9f, 30.0f, this.fPaint, this.getAppearance());
    }

    @Override
    protected void onTouchMoveEvent(double dx, double dy, int pointerId, StockChartViewPro chartView) {
        // Example for the midpoint case: with a midpoint x of 50, point 0 at x 40 and dx 70, the
        // new x is 70 − 50 + 40 = 60.
        double price = tickSizeValidation.getValidatedPrice(dy);
        // STICKER_MID_POINT moves the line relative to its midpoint
        setPoint(0, pointerId == StickerTouchObject.STICKER_MID_POINT ? dx - fStickerMidPoint.x + stickerPointList.get(0).getfX() : dx, price, "");
        // The second point's x is always the time at the right axis' right bound minus 10 px.
        Area area = chartView.findAreaByName(getAreaName());
        setPoint(1, area.getValueByCoordinate(getHorizontalAxis(), area.getRightAxis().getBounds().right - 10, true), price, "");
    }

    @Override
    public StickerTouchObject checkIfHit(Area area, PointF point, SeriesPaintInfo seriesPaintInfo) {
        // Only Y1 is tested, across the full area width. A hit reports point 0, and a miss returns
        // null.
        float y = seriesPaintInfo.getY(getY1());
        PointF startingPoint = new PointF(area.getBounds().left, y);
        PointF endingPoint = new PointF(area.getBounds().right, y);
        if((isOnLine(point, startingPoint, endingPoint)))
        {
            StickerTouchObject stickerTouchObject = new StickerTouchObject(this);
            stickerTouchObject.stickerTouchedPoint = 0;
            return stickerTouchObject;
        }
        return null;
    }


}
