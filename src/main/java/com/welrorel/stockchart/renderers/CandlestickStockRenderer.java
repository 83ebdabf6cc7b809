/*
 * Each stock point is drawn as a candle, with prices turned into pixels through the paint info's
 * getY. The body appearance is chosen by comparing close with open. The wick is drawn as two
 * segments that stop at the body edges. The body is then drawn as a filled rectangle, or as a
 * horizontal line across the slot when open and close fall on the same pixel. One Paint and one
 * RectF are reused for every point, and the paint is reset before each candle.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.utils.PaintUtils;

/**
 * Candlesticks: a body from open to close in the rise, fall or neutral (open equals close)
 * appearance, and a high-low wick in the line appearance.
 */
public class CandlestickStockRenderer extends StockRenderer {

    private final Paint fPaint = new Paint();
    private final RectF fBodyRect = new RectF();

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo paintInfo, float pixelXLow, float pixelXHigh,
            AbstractPoint point) {
        // Values are read by their position in the StockPoint order, so any point whose values
        // follow that order can be drawn.
        double open = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.OPEN));
        double close = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.CLOSE));
        double high = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.HIGH));
        double low = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.LOW));

        Appearance bodyAppearance = close > open ? getRiseAppearance()
                : close < open ? getFallAppearance() : getNeutralAppearance();
        // the series colour (its last-value marker) follows the last drawn candle
        getAppearance().setFillColors(bodyAppearance.getPrimaryFillColor());

        float pixelOpen = paintInfo.getY(open);
        float pixelClose = paintInfo.getY(close);
        // Taking the min and max keeps the body rectangle well formed whichever of open and close
        // lies higher on screen.
        float bodyTop = Math.min(pixelOpen, pixelClose);
        float bodyBottom = Math.max(pixelOpen, pixelClose);
        float xMiddle = (pixelXLow + pixelXHigh) / 2f;

        fPaint.reset();
        // The wick is split at the body so it is not drawn over the body's fill.
        PaintUtils.drawLine(canvas, xMiddle, paintInfo.getY(high), xMiddle, bodyTop, fPaint, getLineAppearance());
        PaintUtils.drawLine(canvas, xMiddle, bodyBottom, xMiddle, paintInfo.getY(low), fPaint, getLineAppearance());

        // This also covers different prices that map to the same pixel, where a rectangle would
        // have no height.
        if (bodyTop == bodyBottom) {
            PaintUtils.drawLine(canvas, pixelXLow, bodyTop, pixelXHigh, bodyTop, fPaint, bodyAppearance);
            return;
        }
        fBodyRect.set(pixelXLow, bodyTop, pixelXHigh, bodyBottom);
        PaintUtils.drawFullRect(canvas, fPaint, bodyAppearance, fBodyRect);
    }
}
