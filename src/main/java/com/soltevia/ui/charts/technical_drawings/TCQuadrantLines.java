/*
 * Draws quadrant lines: five horizontal levels that split the range from the highest high to the
 * lowest low of the bars between two sticker points into quarters. draw turns the points' x
 * positions into bar indices, and findHighLowPrices fills two lists with each bar's high and low.
 * draw then takes the extremes of those lists, draws the levels and moves both sticker points to
 * the middle level's price. The lists are instance state, cleared and refilled on each visible
 * draw. When the sticker is selected, drawGuideLine adds vertical guides through both points and
 * handle circles.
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

public class TCQuadrantLines extends TCAbstractSticker {

    /**
     * These are parallel lists: entry i of each holds the high or low of bar start + i from the
     * last findHighLowPrices call.
     */
    private ArrayList<Double> highPriceArrayList = new ArrayList<>();
    private ArrayList<Double> lowPriceArrayList = new ArrayList<>();

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF leftFirstPoint = stickerPointList.get(0).getPixelPoint();
            PointF rightFirstPoint = stickerPointList.get(1).getPixelPoint();

            applyStyleAppearance();

            // The guides run from y 0 to the canvas's maximum bitmap height, so they reach past
            // the bottom of any visible area.
            TCPaintUtils.drawLine(canvas, (int) leftFirstPoint.x, 0, (int) leftFirstPoint.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
            TCPaintUtils.drawLine(canvas, (int) rightFirstPoint.x, 0, (int) rightFirstPoint.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

            canvas.drawCircle(leftFirstPoint.x, leftFirstPoint.y, RADIUS, fPaint);
            canvas.drawCircle(rightFirstPoint.x, rightFirstPoint.y, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(leftFirstPoint.x, leftFirstPoint.y, SMALL_RADIUS, fPaint);
            canvas.drawCircle(rightFirstPoint.x, rightFirstPoint.y, SMALL_RADIUS, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF leftFirstPoint = stickerPointList.get(0).getPixelPoint();
        PointF rightFirstPoint = stickerPointList.get(1).getPixelPoint();
        PointF rightmost = Utils.getRightmost(leftFirstPoint, rightFirstPoint);
        PointF leftmost = Utils.getLeftmost(leftFirstPoint, rightFirstPoint);

        int start = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), leftmost.x, true));
        int end = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), rightmost.x, true));
        // Bar index 0, or any index at or past the point count, stops drawing and leaves the
        // sticker values unchanged.
        boolean drawnObjectFullyVisible = (start > 0) && (start < series.getPointCount()) && (end > 0) && (end < series.getPointCount());

        if (drawnObjectFullyVisible) {
            findHighLowPrices(series, end, start);

            // Entry 0 seeds both the maximum and the minimum, and the loop compares the rest. The
            // lists hold end - start + 1 entries.
            Double high = highPriceArrayList.get(0);
            Double low = lowPriceArrayList.get(0);
            for (int i = 1; i < highPriceArrayList.size(); i++) {
                if (highPriceArrayList.get(i) > high)
                    high = highPriceArrayList.get(i);
                if (lowPriceArrayList.get(i) < low)
                    low = lowPriceArrayList.get(i);
            }

            applyStyleAppearance();

            // Starting one quarter above high lets the loop subtract before each draw, which gives
            // levels at high, three quarters, half, one quarter and low. For example, with high
            // 120 and low 100 the step is 5 and the start is 125. The lines fall at 120, 115, 110,
            // 105 and 100, and i == 2 keeps 110.
            float height = (float) (high + (high - low) / 4);
            double targetPrice = 0;
            for (int i = 0; i < 5; i++) {
                height = (float) (height - ((high - low) / 4));
                if (i == 2) {
                    targetPrice = height;
                }
                // height is a price; seriesPaintInfo.getY turns it into the pixel y of each line.
                canvas.drawLine(leftmost.x, seriesPaintInfo.getY(height), rightmost.x, seriesPaintInfo.getY(height), fPaint);
            }

            if (!Double.isNaN(targetPrice)) {
                // Both points take the middle level, so they end up at the same price.
                stickerPointList.get(0).setfY(targetPrice);
                stickerPointList.get(1).setfY(targetPrice);
            }
        }
    }

    private void findHighLowPrices(Series series, int end, int start) {
        highPriceArrayList.clear();
        lowPriceArrayList.clear();
        // The bound end + 1 makes the end bar inclusive.
        for (int i = start; i < end + 1; i++) {
            StockPoint stockPoint = (StockPoint) series.getPointAt(i);
            highPriceArrayList.add(stockPoint.getHigh());
            lowPriceArrayList.add(stockPoint.getLow());
        }
    }

    private void applyStyleAppearance() {
        // Both draw paths use this method. It sets fill-and-stroke on fPaint and applies the
        // outline, then sets the band fill colour and white outline colour on fAppearance from the
        // app resources.
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fAppearance.applyOutline(fPaint);
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

    @Override
    public String getPublishChartClassName() {
        return "quadrantLines";
    }
}
