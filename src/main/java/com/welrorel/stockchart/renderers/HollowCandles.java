package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.AppearanceColor;
import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.utils.PaintUtils;

/**
 * A hollow candle stick and related methods.
 */
public class HollowCandles extends CandlestickStockRenderer implements AppearanceColor {

    private final Paint fPaint = new Paint();

    private final RectF fBodyRect = new RectF();

    /**
     * Close of the previously drawn point, kept across drawPoint calls, so colouring depends on
     * points being drawn in order. It is reset to 0 before each draw pass, so with a positive
     * first close the first point takes the rise branch.
     */
    private double prevClose = 0;

    @Override
    public void preDraw(Canvas canvas) {
        prevClose = 0;
    }

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo seriesPaintInfo, float pixelXLow,
                          float pixelXHigh, AbstractPoint point) {

        // Shrink the slot by one pixel on each side, so the body is 2 pixels narrower than the
        // slot.
        pixelXHigh -= 1f;

        pixelXLow += 1f;

        fPaint.reset();

        //
        // Fetch the values of the current point, translate them into screen coordinates.
        //

        double open  = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.OPEN));
        double close = point.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.CLOSE));

        float pixelOpen = seriesPaintInfo.getY(open);
        float pixelClose = seriesPaintInfo.getY(close);

        float pixelHigh = seriesPaintInfo.getY(point.getValueAt(
                StockPoint.getValueIndex(StockPoint.PointValue.HIGH)));
        float pixelLow = seriesPaintInfo.getY(point.getValueAt(
                StockPoint.getValueIndex(StockPoint.PointValue.LOW)));


        //
        // Draw in the high/low lines.
        //

        final float xMiddle = (pixelXLow + pixelXHigh) / 2f;



        //
        // Determine the appearance used for the body from the close compared to the
        // previous close and to the open:
        // - Below the previous close: red hollow if above the open, otherwise fall
        // - Above the previous close: neutral if below the open, otherwise rise
        // - Unchanged: fall
        //

        Appearance pointAppearance = getFallAppearance();
        // When close equals prevClose, neither branch runs: the body stays fall, and prevClose and
        // the series appearance keep their old values.
        if (close < prevClose) {
            if (close > open) {
                pointAppearance = getRedHollowAppearance();
            } else {
                pointAppearance = getFallAppearance();
            }

            // The series appearance follows the colour of the last non-equal move.
            getAppearance().setFillColors(getFallAppearance().getOutlineColor());
            getAppearance().setOutlineColor(getFallAppearance().getOutlineColor());
            prevClose = close;
        } else if (close > prevClose) {
            if (close < open) {
                pointAppearance = getNeutralAppearance();
            } else {
                pointAppearance = getRiseAppearance();
            }

            getAppearance().setFillColors(getRiseAppearance().getOutlineColor());
            getAppearance().setOutlineColor(getRiseAppearance().getOutlineColor());
            prevClose = close;
        }



        float pixelCloseReal = pixelClose;
        float pixelOpenReal = pixelOpen;

        // Whichever of open and close is higher, pixelOpenReal ends up as the smaller y and
        // pixelCloseReal as the larger. The wicks then run from the high to one body edge and from
        // the other body edge to the low.
        if (pixelOpen > pixelClose) pixelCloseReal = pixelOpen;
        if (pixelOpen > pixelClose) pixelOpenReal = pixelClose;

        int x = (int)xMiddle;
        int h1 = (int)pixelHigh;
        int l1 = (int)pixelCloseReal;
        int h2 = (int)pixelOpenReal;
        int l2 = (int)pixelLow;

        PaintUtils.drawLine(canvas, x, h1, x, h2, fPaint, getLineAppearance());
        PaintUtils.drawLine(canvas, x, l1, x, l2, fPaint, getLineAppearance());

        // With open equal to close the body has zero height, so a flat line marks the level.
        if (pixelOpen == pixelClose) {
            PaintUtils.drawLine(canvas, (int)pixelXLow, (int)pixelOpen, (int)pixelXHigh, (int)pixelOpen, fPaint, getNeutralAppearance());
        }

        fBodyRect.set((int)pixelXLow, (int)pixelOpen, (int)pixelXHigh, (int)pixelClose);
        // Open may lie above or below close on screen; sorting keeps top at most bottom.
        fBodyRect.sort();

        PaintUtils.drawFullRect(canvas, fPaint, pointAppearance, fBodyRect);
    }

    /**
     * A fill colour of 0 is transparent, so rise and red-hollow bodies show only their outline.
     * Fall and neutral bodies are filled with a flat colour because their gradient is turned off.
     */
    @Override
    public void resetColors(int riseColor, int fallColor) {
        getRiseAppearance().setPrimaryFillColor(0);
        getRiseAppearance().setOutlineColor(riseColor);

        getRedHollowAppearance().setOutlineColor(fallColor);
        getRedHollowAppearance().setPrimaryFillColor(0);

        getFallAppearance().setPrimaryFillColor(fallColor);
        getFallAppearance().setSecondaryFillColor(fallColor);
        getFallAppearance().setOutlineColor(fallColor);

        getNeutralAppearance().setPrimaryFillColor(riseColor);
        getNeutralAppearance().setOutlineColor(riseColor);

        getFallAppearance().setGradient(Gradient.NONE);
        getNeutralAppearance().setGradient(Gradient.NONE);
    }
}
