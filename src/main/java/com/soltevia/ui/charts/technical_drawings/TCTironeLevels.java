/*
 * Draws three horizontal levels across the span between two anchors, based on the highest high and
 * lowest low of the candles under it. One level sits at the middle of that range and one a third
 * in from each end. Each draw refills the two price lists, finds the extremes, draws the levels
 * and then moves both anchors to the middle level's price. When the sticker is selected,
 * drawGuideLine adds full-height vertical lines and handles at the anchors.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.StockPoint;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public class TCTironeLevels extends TCAbstractSticker {

    private ArrayList<Double> highPriceArrayList = new ArrayList<>();
    private ArrayList<Double> lowPriceArrayList = new ArrayList<>();

    @Override
    public String getPublishChartClassName() {
        return "tironeLevels";
    }

    @Override
    public void drawGuideLine(Canvas c, Area a, Series s) {
        if (isSelected()) {
            PointF p1 = stickerPointList.get(0).getPixelPoint();
            PointF p2 = stickerPointList.get(1).getPixelPoint();
            applyStyleAppearance ();

            TCPaintUtils.drawLine(c, (int) p1.x, 0, (int) p1.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
            TCPaintUtils.drawLine(c, (int) p2.x, 0, (int) p2.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
            c.drawCircle(p1.x, p1.y, RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawCircle(p1.x, p1.y, SMALL_RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, SMALL_RADIUS, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo spi, Canvas c, Area a, Series s) {
        super.draw(spi, c, a, s);

        PointF p1 = stickerPointList.get(0).getPixelPoint();
        PointF p2 = stickerPointList.get(1).getPixelPoint();

        // p2_left holds the rightmost anchor and p2_right the leftmost, and draw uses them that
        // way throughout.
        PointF p2_left = Utils.getRightmost(p1, p2);
        PointF p2_right = Utils.getLeftmost(p1, p2);

        // Candle indexes under the leftmost and rightmost points; both must lie inside the series
        int startIBefore = (int) Math.ceil(a.getValueByCoordinate(getHorizontalAxis(), p2_right.x, true));
        int endIBefore = (int) Math.ceil(a.getValueByCoordinate(getHorizontalAxis(), p2_left.x, true));
        // Both indexes must be above 0 and below the point count, so a span touching the first
        // candle or reaching past the last one draws nothing.
        boolean hasPointsBefore = (startIBefore > 0 && startIBefore < s.getPointCount() && endIBefore > 0 && endIBefore < s.getPointCount());

        if (hasPointsBefore) {
            // Arguments go in end, start order; the lists get one high and one low per candle from
            // startIBefore to endIBefore inclusive.
            findHighLowPrices (s, endIBefore, startIBefore);
            Double maxPrice = highPriceArrayList.get(0);
            Double minPrice = lowPriceArrayList.get(0);

            for (int i = 1; i < highPriceArrayList.size(); i++) {
                if (highPriceArrayList.get(i) > maxPrice)
                    maxPrice = highPriceArrayList.get(i);

                if (lowPriceArrayList.get(i) < minPrice)
                    minPrice = lowPriceArrayList.get(i);
            }

            applyStyleAppearance ();
            // With a high of 130 and a low of 100 the range is 30, giving levels at 120, 115 and
            // 110.
            float highOuterLevel = (float)((maxPrice - ((maxPrice - minPrice) / 3)));
            float highMiddle = (float)((minPrice + ((maxPrice - minPrice) / 2)));
            float lowOuterLevel = (float)((minPrice + ((maxPrice - minPrice) / 3)));

            // spi.getY turns each price into a y pixel, and all three lines share the anchors' x
            // span.
            c.drawLine(p2_right.x, spi.getY(highMiddle), p2_left.x, spi.getY(highMiddle), fPaint);
            c.drawLine(p2_right.x, spi.getY(highOuterLevel), p2_left.x, spi.getY(highOuterLevel), fPaint);
            c.drawLine(p2_right.x, spi.getY(lowOuterLevel), p2_left.x, spi.getY(lowOuterLevel), fPaint);

            // If the price range gives NaN, the lines are still drawn but the anchors keep their
            // old prices.
            if (!Double.isNaN(highMiddle)) {
                stickerPointList.get(0).setfY(highMiddle);
                stickerPointList.get(1).setfY(highMiddle);
            }
        }

    }

    private void findHighLowPrices (Series s, int endIBefore, int startIBefore) {
        highPriceArrayList.clear();
        lowPriceArrayList.clear();
        for (int i = startIBefore; i < endIBefore + 1; i++) {
            StockPoint sp = (StockPoint) s.getPointAt(i);
            highPriceArrayList.add(sp.getHigh());
            lowPriceArrayList.add(sp.getLow());
        }
    }

    private void applyStyleAppearance () {
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fAppearance.applyOutline(fPaint);
        // These color changes on fAppearance come after applyOutline has already been run on
        // fPaint.
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

}
