/*
 * Draws a filled band over the bars between two sticker points, spanning from the highest high to
 * the lowest low in that range. draw turns the points' x positions into bar indices and scans
 * those bars. It stores the band's top and bottom pixel y in high and low, then writes the prices
 * found back into the sticker points. drawGuideLine reads high and low, so its handles and centre
 * marker follow the last band that draw computed; until draw finds a visible range, both stay 0.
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
import com.welrorel.stockchart.points.StockPoint;
import com.welrorel.stockchart.utils.PaintUtils;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class TCPriceRectangle extends TCAbstractSticker {

    /**
     * These are pixel y values, not prices: high is the band's top edge and low its bottom edge.
     */
    private double low;
    private double high;

    public TCPriceRectangle() {
        super();
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF secondPoint = stickerPointList.get(1).getPixelPoint();

        int centerX = (int) (firstPoint.x + secondPoint.x) / 2;
        // The cast applies to the pixel sum before the integer division, so the centre's y is
        // truncated.
        int centerY = (int) (high + low) / 2;

        if (isSelected()) {
            // The handles sit on the band's edges, not at the points' stored y: the first point's
            // x on the top edge and the second point's x on the bottom edge.
            canvas.drawCircle(firstPoint.x, (float) high, RADIUS, fPaint);
            canvas.drawCircle(secondPoint.x, (float) low, RADIUS, fPaint);
            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(firstPoint.x, (float) high, SMALL_RADIUS, fPaint);
            canvas.drawCircle(secondPoint.x, (float) low, SMALL_RADIUS, fPaint);
            fAppearance.applyText(fPaint);
            fPaint.setTextSize(getSize());
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.STROKE);
            TCPaintUtils.drawSquare(centerX, centerY, RADIUS, canvas, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, centerX - RADIUS, centerY, centerX + RADIUS, centerY, fPaint, getGuideLineAppearance());
            TCPaintUtils.drawLine(canvas, centerX, centerY - RADIUS, centerX, centerY + RADIUS, fPaint, getGuideLineAppearance());
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF firstPoint = stickerPointList.get(0).getPixelPoint();
        PointF secondPoint = stickerPointList.get(1).getPixelPoint();

        PointF rightmost = Utils.getRightmost(firstPoint, secondPoint);
        PointF leftmost = Utils.getLeftmost(firstPoint, secondPoint);
        // Each pixel x is mapped to a value on the horizontal axis, rounded up and used as a bar
        // index; for example, 12.3 becomes 13.
        int start = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), leftmost.x, true));
        int end = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), rightmost.x, true));
        // Index 0, or any index at or past the point count, counts as not visible. In that case
        // nothing is drawn, and high, low and the sticker values keep what they held before.
        boolean drawnObjectFullyVisible = (start > 0) && (start < series.getPointCount()) && (end > 0) && (end < series.getPointCount());

        if (drawnObjectFullyVisible) {
            // The seeds come from getPointAtValue at the two ends. The loop then compares every
            // bar from start to end inclusive through getPointAt.
            StockPoint pointHigh = (StockPoint) series.getPointAtValue(start);
            StockPoint pointLow = (StockPoint) series.getPointAtValue(end);

            high = seriesPaintInfo.getY(pointHigh.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.HIGH)));
            low = seriesPaintInfo.getY(pointLow.getValueAt(StockPoint.getValueIndex(StockPoint.PointValue.LOW)));

            for (int i = start; i <= end; i++) {
                StockPoint point = (StockPoint) series.getPointAt(i);
                // The smallest y of the highs and the largest y of the lows are kept; on a canvas
                // whose y grows downward, these are the top and bottom edges. The matching bars
                // are remembered so that their prices, not their pixels, can be written back.
                if (seriesPaintInfo.getY(point.getHigh()) < high) {
                    high = seriesPaintInfo.getY(point.getHigh());
                    pointHigh = point;
                }
                if (seriesPaintInfo.getY(point.getLow()) > low) {
                    low = seriesPaintInfo.getY(point.getLow());
                    pointLow = point;
                }
            }

            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fAppearance.applyOutline(fPaint);
            fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
            fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));

            RectF rectF = new RectF(leftmost.x, (float) high, rightmost.x, (float) low);
            PaintUtils.drawFullRect(canvas, fPaint, fAppearance, rectF);

            // The first sticker point always takes the high price and the second the low, whatever
            // their left-right order. If either price is NaN, neither point is updated.
            double priceHigh = pointHigh.getHigh();
            double priceLow = pointLow.getLow();
            if (!Double.isNaN(priceHigh) && !Double.isNaN(priceLow)) {
                stickerPointList.get(0).setfY(priceHigh);
                stickerPointList.get(1).setfY(priceLow);
            }
        }
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }
}
