/*
 * Draws a trend channel between two anchors, starting with a base line that joins the anchors'
 * prices. A parallel line can be lifted by the largest gap of any high above the base, and another
 * lowered by the largest gap of any low below it. Each draw refills the price lists from the
 * candles in the span, sets count from them and passes that value to calcDelta through the field.
 * The constructor flags choose which parallel lines appear, while the base line is drawn whenever
 * both anchor indexes are in range.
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

public class TCUpDownTrendChannel extends TCAbstractSticker {

    private ArrayList<Double> closePriceArrayList = new ArrayList<>();
    private ArrayList<Double> highPriceArrayList = new ArrayList<>();
    private ArrayList<Double> lowPriceArrayList = new ArrayList<>();
    /**
     * The no-argument constructor leaves both flags false, so only the base line is drawn.
     */
    private boolean isUp, isDown;

    public TCUpDownTrendChannel() {

    }

    public TCUpDownTrendChannel(TrendCategoryEnum trendCategory) {
        // DOWN_TREND_CHANNEL sets only isDown, UP_TREND_CHANNEL sets only isUp, and any other
        // category sets both.
        this.isUp = trendCategory != TrendCategoryEnum.DOWN_TREND_CHANNEL;
        this.isDown = trendCategory != TrendCategoryEnum.UP_TREND_CHANNEL;
    }

    @Override
    public String getPublishChartClassName() {
        return null;
    }

    @Override
    public void drawGuideLine(Canvas c, Area a, Series s) {
        if (isSelected()) {
            PointF p1 = stickerPointList.get(0).getPixelPoint();
            PointF p2 = stickerPointList.get(1).getPixelPoint();
            applyStyleAppearance();

            TCPaintUtils.drawLine(c, (int) p1.x, 0, (int) p1.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
            TCPaintUtils.drawLine(c, (int) p2.x, 0, (int) p2.x, c.getMaximumBitmapHeight(), fPaint, fAppearance);
            c.drawCircle(p1.x, p1.y, RADIUS, fPaint);
            c.drawCircle(p2.x, p2.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStrokeWidth(getDrawingParameter().getDrawingWidth().getWidth());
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
        // p2_left holds the rightmost anchor and p2_right the leftmost.
        PointF p2_left = Utils.getRightmost(p1, p2);
        PointF p2_right = Utils.getLeftmost(p1, p2);

        // Candle indexes under the leftmost and rightmost points; both must lie inside the series
        int startIBefore = (int) Math.ceil(a.getValueByCoordinate(getHorizontalAxis(), p2_right.x, true));
        int endIBefore = (int) Math.ceil(a.getValueByCoordinate(getHorizontalAxis(), p2_left.x, true));
        boolean hasPointsBefore = (startIBefore > 0 && startIBefore < s.getPointCount() && endIBefore > 0 && endIBefore < s.getPointCount());

        if (hasPointsBefore) {
            getClosePrices(s, endIBefore, startIBefore);
            // length is the number of candle steps between the two anchors, one per entry. For
            // example, 5 entries give length 5.
            int length = closePriceArrayList.size();
            // count equals length, so the base line's far end lands exactly on p2_right_y and
            // calcDelta scans every entry.
            count = closePriceArrayList.size();

            double p2_right_y;
            double p2_left_y;
            // Either branch leaves p2_left_y as the price of the leftmost anchor and p2_right_y as
            // that of the rightmost, matching the x positions the lines are drawn at.
            if (p2_left == p2) {
                p2_left_y = stickerPointList.get(0).getfY();
                p2_right_y = stickerPointList.get(1).getfY();

            } else {
                p2_left_y = stickerPointList.get(1).getfY();
                p2_right_y = stickerPointList.get(0).getfY();
            }

            // The base line starts at p2_left_y. Its other end is extrapolated count steps along
            // the slope. For example, 10 to 14 over length 4 with count 4 gives a slope of 1 and
            // an end of 14.
            float floor_p2_right_y = (float) p2_left_y;
            float floor_p2_left_y = (float) (p2_left_y + ((p2_right_y - p2_left_y) / length) * count);

            // Multiplying by 0 leaves this equal to p2_left_y in double precision; it is the base
            // line's price at step 0 for calcDelta.
            double floor_p2_right_y_d = (p2_left_y + (((p2_right_y - p2_left_y) / length) * 0));

            // highDelta is the largest high-above-line gap, negated. With a base of 10, a slope of
            // 1 and highs of 12, 11.5 and 14, the gaps are 2, 0.5 and 2, so highDelta is -2 and
            // the upper line sits 2 above the base.
            float highDelta = calcDelta(floor_p2_right_y_d, (p2_right_y - p2_left_y) / length, 0, count, true,
                    highPriceArrayList) * -1;
            float lowDelta = calcDelta(floor_p2_right_y_d, (p2_right_y - p2_left_y) / length, 0, count, false,
                    lowPriceArrayList);

            float y1_high = floor_p2_right_y - highDelta;
            float y2_high = floor_p2_left_y - highDelta;

            float y1_low = floor_p2_right_y - (lowDelta * -1);
            float y2_low = floor_p2_left_y - (lowDelta * -1);
            applyStyleAppearance();
            c.drawLine(p2_right.x, spi.getY(floor_p2_right_y), p2_left.x, spi.getY(floor_p2_left_y), fPaint);

            if (isUp) {
                c.drawLine(p2_right.x, spi.getY(y1_high), p2_left.x, spi.getY(y2_high), fPaint);
            }
            if (isDown) {
                c.drawLine(p2_right.x, spi.getY(y1_low), p2_left.x, spi.getY(y2_low), fPaint);
            }
        }
    }

    private int count;

    /**
     * Returns the extreme gap between each price and the line y1 + m * (i - startIndex): the
     * maximum when useHigh is set, otherwise the minimum. NaN prices are skipped.
     */
    private float calcDelta(double y1, double m, int startIndex, int endIndex, boolean useHigh, ArrayList<Double> pricesArray) {
        // If count is 0 or every price is NaN, this sentinel is returned, and the float cast turns
        // it into an infinity.
        double delta = useHigh ? -Double.MAX_VALUE : Double.MAX_VALUE;

        for (int i = Math.max(0, startIndex); i < Math.min(endIndex, count); i++) {
            double ly = y1 + m * (i - startIndex);

            if (!Double.isNaN(pricesArray.get(i))) {
                if (useHigh) {
                    delta = Math.max(delta, pricesArray.get(i) - ly);
                } else {
                    delta = Math.min(delta, pricesArray.get(i) - ly);
                }
            }
        }
        return (float) delta;
    }

    /**
     * Pairs each close with the previous candle's high and low. For start 10 and end 14 it
     * collects the closes of candles 11 to 14 and the highs and lows of candles 10 to 13, four
     * entries each.
     */
    private void getClosePrices(Series s, int endIBefore, int startIBefore) {
        closePriceArrayList.clear();
        highPriceArrayList.clear();
        lowPriceArrayList.clear();
        for (int i = startIBefore + 1; i < endIBefore + 1; i++) {
            StockPoint sp2 = (StockPoint) s.getPointAt(i);
            StockPoint sp1 = (StockPoint) s.getPointAt(i - 1);
            closePriceArrayList.add(sp2.getClose());
            highPriceArrayList.add(sp1.getHigh());
            lowPriceArrayList.add(sp1.getLow());
        }
    }

    private void applyStyleAppearance () {
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The fAppearance colors below are set after applyOutline has already run on fPaint.
        fAppearance.applyOutline(fPaint);
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

}
