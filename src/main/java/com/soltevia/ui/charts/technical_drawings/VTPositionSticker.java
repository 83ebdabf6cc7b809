/*
 * Draws a locked horizontal line at a virtual-trading position's average price, with a two-part
 * label at the line's left end that shows profit or loss and quantity. The constructor places both
 * sticker points at the area's horizontal centre and at that price, then paints the line, fill and
 * quantity box in the position colour. On each draw the VTSticker line is rendered first, and
 * drawInfoRect then boxes the figures beside the left axis, reusing the shared fPaint for
 * background and text colours. Touch-up is ignored, so the line stays at the price it was given.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.StockChartViewPro;
import com.soltevia.R;
import com.soltevia.datasource.core_data.TickSizeValidation;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.datasource.virtual_trading.IVtOrderPositon;
import com.soltevia.datasource.virtual_trading.VTPosition;
import com.soltevia.ui.MainActivity;

public class VTPositionSticker extends VTSticker {

    /**
     * Position whose price, profit or loss and quantity are shown; when it is null, draw paints
     * only the inherited line and no info box.
     */
    private VTPosition vtPosition;

    public VTPositionSticker() {
        super();
    }

    public VTPositionSticker(TickSizeValidation tickSizeValidation, IVtOrderPositon vtOrderPositon, Area area) {
        super(tickSizeValidation, vtOrderPositon, area);
        setLocked(true);
        // The cast throws ClassCastException if the passed order-or-position is not a VTPosition.
        vtPosition = (VTPosition) vtOrderPositon;
        // Both points get the same price, so the base class draws a flat line. The average price
        // arrives as a string, and one that cannot be parsed throws NumberFormatException here.
        setPoint(0, area.getValueByCoordinate(getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtPosition.getAveragePrice()), "");
        setPoint(1, area.getValueByCoordinate(getHorizontalAxis(), area.getBounds().centerX(), true), Double.parseDouble(vtPosition.getAveragePrice()), "");
        getAppearance().setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.position_line_color));
        getAppearance().setFillColors(MainActivity.getAppContext().getResources().getColor(R.color.position_line_color));
        outlinePaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.position_line_color));
        quantityPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.position_line_color));
    }

    @Override
    public void draw(SeriesPaintInfo paintInfo, Canvas canvas, Area area, Series series) {
        super.draw(paintInfo, canvas, area, series);
        // Without a position there are no figures to show, so the info box is skipped.
        if (vtPosition == null)
            return;

        PointF pixelPoint1 = stickerPointList.get(0).getPixelPoint();
        super.draw(paintInfo, canvas, area, series);
        drawInfoRect(pixelPoint1, canvas, area);
    }

    @Override
    protected void drawInfoRect(final PointF pixelPoint, final Canvas canvas, final Area area) {
        // The spaces on each side of the text are measured with it and act as a margin inside the
        // boxes.
        String text = " " + NumericUtility.GetDoubleValueFormat(vtPosition.getProfitLoss(), new int[]{3}) + " ";
        String quantityText = " " + NumericUtility.formatLargeNumberWithTwoDigitsPrecisionWithMinimumZero(vtPosition.getQuantity()) + " ";
        float quantityTextSize = fPaint.measureText(quantityText);
        float textSize = fPaint.measureText(text) + quantityTextSize;
        float height = fPaint.getTextSize();
        // Worked example: with the axis's right edge at 100, a quantity width of 20 and a P/L
        // width of 40, textSize is 60. The P/L box then runs from 120 to 196 and the quantity box
        // from 176 to 216, so the quantity box straddles the P/L box's right edge.
        float plRectLeft = area.getLeftAxis().getBounds().right + quantityTextSize;
        float plRectRight = area.getLeftAxis().getBounds().right + (1.6f * textSize);
        // The box is twice the paint's text size tall and is centred on the line's y.
        float plRectTop = pixelPoint.y - height;
        float plRectBottom = pixelPoint.y + height;
        float quantityRectLeft = plRectRight - quantityTextSize;
        float quantityRectRight = plRectRight + quantityTextSize;

        RectF plRect = new RectF(plRectLeft, plRectTop, plRectRight, plRectBottom);

        // The background is filled first and the outline is drawn on top, so the border stays
        // visible over the fill.
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.chart_background_color));
        fPaint.setStyle(Paint.Style.FILL);
        fPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawRect(plRect, fPaint);


        canvas.drawRect(plRect, outlinePaint);

        // A profit or loss of exactly zero counts as a gain and is drawn green.
        if (vtPosition.getProfitLoss() < 0) {
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.red_color));
        } else {
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.green_color));
        }

        // Draw text inside the rectangle
        canvas.drawText(text, (area.getLeftAxis().getBounds().right + textSize) - (quantityTextSize / 2), pixelPoint.y + rectanglePadding, fPaint);

        // With centre alignment and the numbers above, the P/L text is centred at 100 + 60 - 10 =
        // 150 and the quantity text at 216 - 20 = 196, which is the P/L box's right edge. Both
        // baselines sit rectanglePadding below the line.
        RectF quantityRect = new RectF(quantityRectLeft, plRectTop, quantityRectRight, plRectBottom);
        canvas.drawRect(quantityRect, quantityPaint);
        canvas.drawRect(quantityRect, outlinePaint);
        fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

        // Draw text inside the rectangle
        canvas.drawText(quantityText, quantityRectRight - quantityTextSize, pixelPoint.y + rectanglePadding, fPaint);


    }

    /**
     * Empty override, so releasing a touch changes nothing and the locked line stays at the
     * average price.
     */
    @Override
    protected void onTouchUpEvent(double x, double y, int touchedPoint, StockChartViewPro chart) {

    }

    public VTPosition getVTPosition() {
        return vtPosition;
    }

    /**
     * Replacing the position changes the figures drawn next time but not the line's price, which
     * the constructor fixed.
     */
    public void setVTPosition(VTPosition vtPosition) {
        this.vtPosition = vtPosition;
    }
}
