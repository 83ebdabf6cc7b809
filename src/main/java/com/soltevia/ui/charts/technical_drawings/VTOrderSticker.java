/*
 * Draws one horizontal level of a virtual-trading order on the chart: the order's price, its
 * take-profit or its stop-loss, chosen by two flags set at construction. The line is held as two
 * points at the same price. While inactive, it shows a label box with order type and quantity
 * beside the left axis. Dragging snaps the price to the tick size and moves both points, releasing
 * hands the sticker to the chart view through updateVTOrder, and resetOrder puts the line back on
 * the level stored in the order.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StickerTouchObject;
import com.welrorel.stockchart.StockChartViewPro;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.virtual_trading.IVtOrderPositon;
import com.soltevia.datasource.virtual_trading.VTOrder;
import com.soltevia.datasource.virtual_trading.VTOrderExecution;
import com.soltevia.datasource.virtual_trading.VTOrderSide;
import com.soltevia.ui.MainActivity;

public class VTOrderSticker extends VTSticker {
    private boolean isTakeProfitSticker;
    private boolean isStopLossSticker;

    /**
     * The order this line belongs to; while it is null, draw does nothing beyond the base drawing.
     */
    protected VTOrder vtOrder;

    public VTOrderSticker() {
    }

    /**
     * position must be a VTOrder or the cast throws ClassCastException, and the chosen level
     * string must parse as a double.
     */
    public VTOrderSticker(TickSizeValidation tickSizeValidation,
                          IVtOrderPositon position,
                          Area area, boolean isTakeProfitSticker,
                          boolean isStopLossSticker) {

        super(tickSizeValidation, position, area);
        this.vtOrder = (VTOrder) position;
        this.isTakeProfitSticker = isTakeProfitSticker;
        this.isStopLossSticker = isStopLossSticker;

        // Both points start at the time under the area's horizontal center and at the same price,
        // so the line starts flat. The take-profit flag is checked first, so it wins if both flags
        // are set.
        if (isTakeProfitSticker) {
            setPoint(0, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getProfit()), "");
            setPoint(1, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getProfit()), "");
        } else if (isStopLossSticker) {
            setPoint(0, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getStopLoss()), "");
            setPoint(1, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getStopLoss()), "");
        } else {
            setPoint(0, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getPrice()), "");
            setPoint(1, area.getValueByCoordinate(this.getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtOrder.getPrice()), "");
        }
        // Only the main line of a buy order is green; sell orders and every take-profit or
        // stop-loss line are red, so a buy order's stop-loss line is red.
        if (vtOrder.getVTOrderSide() == VTOrderSide.BUY && !isStopLossSticker && !isTakeProfitSticker) {
            this.getAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.green_chart_annotation_color));
            this.getAppearance().setFillColors(MainActivity.getAppContext().getResources().getColor(R.color.green_chart_annotation_color));
            this.outlinePaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.green_chart_annotation_color));
            this.quantityPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.green_chart_annotation_color));

        } else {
            this.getAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.red_chart_annotation_color));
            this.getAppearance().setFillColors(MainActivity.getAppContext().getResources().getColor(R.color.red_chart_annotation_color));
            this.outlinePaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.red_chart_annotation_color));
            this.quantityPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.red_chart_annotation_color));
        }
    }

    @Override
    public void drawGuideLine(final Canvas canvas, final Area area, Series unused) {
        if (this.isActive()) {
            PointF point0 = stickerPointList.get(0).getPixelPoint();
            PointF point1 = stickerPointList.get(1).getPixelPoint();
            // Draws a radius-15 ring with fPaint's current settings, then a filled black radius-10
            // dot on top; the paint style is not reset afterwards.
            canvas.drawCircle(point0.x, point0.y, 15, fPaint);
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(point0.x, point0.y, 10, fPaint);
        }
    }

    @Override
    public void draw(final SeriesPaintInfo paintInfo, final Canvas canvas, final Area area, final Series unused) {
        super.draw(paintInfo, canvas, area, unused);
        if (vtOrder == null) {
            return;
        }

        PointF point0 = stickerPointList.get(0).getPixelPoint();

        super.draw(paintInfo, canvas, area, unused);

        // The label box appears only while the sticker is not active.
        if (!isActive()) {
            drawInfoRect(point0, canvas, area);
        }
    }

    @Override
    protected void drawInfoRect(PointF priceTalePoint, Canvas canvas, Area area) {
        // Label precedence starts with the side and execution format, which is replaced by the
        // bare format for STOP_LOSS orders, then by the stop-loss string, then by the profit
        // string, so a take-profit sticker always shows the profit text.
        String detailsOrder = " " + vtOrder.getVTOrderSide().toString() + " " + vtOrder.getExecutionType().getChartFormat() + " ";

        if (vtOrder.getExecutionType() == VTOrderExecution.STOP_LOSS) {
            detailsOrder = vtOrder.getExecutionType().getChartFormat();
        }

        if (isStopLossSticker) {
            detailsOrder = MainActivity.getAppContext().getResources().getString(R.string.stop_loss);
        }
        if (isTakeProfitSticker) {
            detailsOrder = MainActivity.getAppContext().getResources().getString(R.string.profit);
        }

        String quantity = vtOrder.getQuantityLargeNumberFormatted();

        // Widths come from fPaint's current text size, and both boxes are twice that size tall,
        // centered on the price y.
        float qtyWidth = fPaint.measureText(quantity);
        float detailsOrderWidth = fPaint.measureText(detailsOrder);
        float infoWidth = qtyWidth + detailsOrderWidth;
        float rectangleHeight = fPaint.getTextSize();

        // Worked layout with the left axis's right edge L=100, qtyWidth 20 and label width 60:
        // infoWidth is 80, the label box spans x 120 to 228, and the quantity box spans 208 to
        // 248, centered on 228. The label text is centered at 170 and the quantity text at 228.
        RectF infoRectF = new RectF(
                area.getLeftAxis().getBounds().right + qtyWidth,
                priceTalePoint.y - rectangleHeight,
                area.getLeftAxis().getBounds().right + 1.6f * infoWidth,
                priceTalePoint.y + rectangleHeight);

        RectF qtyRectF = new RectF(
                area.getLeftAxis().getBounds().right + 1.6f * infoWidth - qtyWidth,
                priceTalePoint.y - rectangleHeight,
                area.getLeftAxis().getBounds().right + 1.6f * infoWidth + qtyWidth,
                priceTalePoint.y + rectangleHeight);

        // fPaint is left with FILL style, CENTER alignment and white color after this method
        // returns.
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.chart_background_color));
        fPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(infoRectF, fPaint);
        canvas.drawRect(infoRectF, outlinePaint);

        fPaint.setTextAlign(Paint.Align.CENTER);
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        // rectanglePadding moves the text baseline below the price y so the text sits inside the
        // box.
        canvas.drawText(detailsOrder, area.getLeftAxis().getBounds().right + infoWidth - qtyWidth / 2f, priceTalePoint.y + this.rectanglePadding, fPaint);

        canvas.drawRect(qtyRectF, quantityPaint);
        canvas.drawRect(qtyRectF, outlinePaint);
        canvas.drawText(quantity, area.getLeftAxis().getBounds().right + 1.6f * infoWidth, priceTalePoint.y + this.rectanglePadding, fPaint);
    }

    @Override
    protected void onTouchMoveEvent(double touchTime, double touchValue, int touchedPoint, final StockChartViewPro stockChartView) {

        // The price is snapped to the tick size first, so both points land on a valid tick.
        final double price = tickSizeValidation.getValidatedPrice(touchValue);
        double x0 = touchTime;

        // STICKER_MID_POINT marks a drag of the whole sticker rather than a control point
        if (touchedPoint == StickerTouchObject.STICKER_MID_POINT)
            x0 = touchTime - fStickerMidPoint.x + stickerPointList.get(0).getPixelPoint().x;

        this.setPoint(0, x0, price, "");

        double x1;
        Area area = stockChartView.findAreaByName(this.getAreaName());
        // Point 1 is pinned to the time 10 px inside the right axis's right edge at the same
        // price, keeping the line flat and reaching to the right side.
        x1 = area.getValueByCoordinate(getHorizontalAxis(), area.getRightAxis().getBounds().right - 10.0f, true);

        this.setPoint(1, x1, price, "");
    }

    @Override
    protected void onTouchUpEvent(double touchTime, double touchValue, int touchedPoint, final StockChartViewPro stockChartView) {
        // Only the release reports the change to the chart view; move events just reposition the
        // points locally.
        stockChartView.updateVTOrder(this);
    }


    public VTOrder getVTOrder() {
        return vtOrder;
    }

    public void setVTOrder(VTOrder vtOrder) {
        this.vtOrder = vtOrder;
    }

    public boolean isTakeProfitSticker() {
        return isTakeProfitSticker;
    }

    public boolean isStopLossSticker() {
        return isStopLossSticker;
    }

    /**
     * Starts from the order price, replaced by the profit level for a take-profit sticker and by
     * the stop-loss level for a stop-loss sticker; both points take the current getX1() time.
     */
    public void resetOrder() {
        double level = Double.parseDouble(vtOrder.getPrice());

        if (this.isTakeProfitSticker()) {
            level = Double.parseDouble(vtOrder.getProfit());
        }
        if (this.isStopLossSticker()) {
            level = Double.parseDouble(vtOrder.getStopLoss());
        }
        setPoint(0, this.getX1(), level, "");
        setPoint(1, this.getX1(), level, "");
    }
}
