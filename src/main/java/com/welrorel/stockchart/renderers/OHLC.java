/*
 * Draws each stock point as an OHLC bar: a vertical high-low line at the slot centre, a left tick
 * at the open and a right tick at the close. All three are stroked with the rise appearance, or
 * with the fall appearance when the close is below the open. The renderer-wide appearance is
 * recoloured to match on every point, so after a pass it holds the colour of the last point drawn.
 */
package com.welrorel.stockchart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welrorel.stockchart.Appearance;
import com.welrorel.stockchart.AppearanceColor;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.StockPoint;

public class OHLC extends  CandlestickStockRenderer implements AppearanceColor {

    private final Paint fPaint = new Paint();
    private final Rect fBodyRect = new Rect();

    @Override
    public void drawPoint(Canvas canvas, SeriesPaintInfo seriesPaintInfo, float pixelXLow,
                          float pixelXHigh, AbstractPoint point) {

        // Shrinks the slot by one pixel on each side so neighbouring bars keep a gap; a slot from
        // 10 to 20 becomes 11 to 19, with its centre at 15.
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
        // Determine the appearance used for the body. There are two possible appearances:
        // - The rise appearance for rising stock prices
        // - The fall appearance for falling stock prices
        //

        Appearance pointAppearance = getRiseAppearance();

        // Rise is the default, so a close equal to the open is drawn as rising; the shared
        // renderer appearance takes the chosen appearance's outline colour as both fill and
        // outline.
        getAppearance().setFillColors(getRiseAppearance().getOutlineColor());
        getAppearance().setOutlineColor(getRiseAppearance().getOutlineColor());

        if (close < open) {
            pointAppearance = getFallAppearance();

            getAppearance().setFillColors(getFallAppearance().getOutlineColor());
            getAppearance().setOutlineColor(getFallAppearance().getOutlineColor());
        }


        // Coordinates are truncated to ints before drawing, so a value at 15.7 lands on pixel 15.
        int x = (int)xMiddle;
        int h = (int)pixelHigh;
        int l = (int)pixelLow;

        drawLine2(canvas, x, h, x, l, fPaint, pointAppearance);



        int o = (int)pixelOpen;

        // The open tick runs from the left edge to the centre, and the close tick runs from the
        // centre to the right edge.
        drawLine2(canvas, (int)pixelXLow, o, x, o, fPaint, pointAppearance);




        int c = (int)pixelClose;

        drawLine2(canvas, x, c, (int)pixelXHigh, c, fPaint, pointAppearance);


        fBodyRect.set((int)pixelXLow, (int)pixelOpen, (int)pixelXHigh, (int)pixelClose);
        fBodyRect.sort();
    }

    /**
     * Strokes a straight line using only the appearance's outline settings, which are applied to
     * the given paint, so fill colours play no part in OHLC bars.
     */
    public static void drawLine2(Canvas canvas, int startX, int startY, int stopX, int stopY, final Paint paint,
                                       final Appearance appearance) {
        appearance.applyOutline(paint);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void resetColors(int riseColor, int fallColor) {
        // Only outline colours are set, because drawLine2 uses nothing else from these
        // appearances.
        getRiseAppearance().setOutlineColor(riseColor);

        getFallAppearance().setOutlineColor(fallColor);
    }


}
