/*
 * Fits a least-squares line to the close prices of the bars between two sticker points and draws
 * it across them. Unless the object is built as a plain linear regression, it also draws two
 * parallel lines offset above and below by the spread of the same closes. draw gathers the closes
 * with getClosePrices and computes the slope and intercept. It then gets the offset from
 * calcDelta, which reads count and the list that call left behind. draw writes the line's end
 * prices into the sticker points and stores the end pixel y values in start and end, where
 * drawGuideLine reads them for its handles.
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

public class TCRaffRegressionAndSTDChannel extends TCAbstractSticker {

    /**
     * These hold the pixel y where the fitted line meets the first and second sticker points; they
     * stay 0 until a visible draw. They are separate from the int start and end locals inside
     * draw.
     */
    private float start;
    private float end;
    private ArrayList<Double> closePriceArrayList = new ArrayList<>();
    private int count;
    private boolean isSTD;
    /**
     * With the no-argument constructor both flags are false, so draw adds the two offset lines and
     * calcDelta divides by n.
     */
    private boolean isLinearRegression = false;

    public TCRaffRegressionAndSTDChannel() {
        super();
    }

    public TCRaffRegressionAndSTDChannel(STDChannelCategoryEnum STDChannelCategoryEnum) {
        // STD_CHANNEL sets isSTD and LINEAR_REGRESSION sets isLinearRegression; any other value
        // leaves both false.
        isSTD = STDChannelCategoryEnum == com.soltevia.ui.charts.technical_drawings.STDChannelCategoryEnum.STD_CHANNEL;
        isLinearRegression = STDChannelCategoryEnum == com.soltevia.ui.charts.technical_drawings.STDChannelCategoryEnum.LINEAR_REGRESSION;
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF leftFirstPoint = stickerPointList.get(0).getPixelPoint();
            PointF rightFirstPoint = stickerPointList.get(1).getPixelPoint();

            applyStyleAppearance();

            // The guides run from y 0 to the canvas's maximum bitmap height, through both points'
            // x.
            TCPaintUtils.drawLine(canvas, (int) leftFirstPoint.x, 0, (int) leftFirstPoint.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
            TCPaintUtils.drawLine(canvas, (int) rightFirstPoint.x, 0, (int) rightFirstPoint.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

            // The handles sit on the fitted line at the stored start and end y, not at the points'
            // own y.
            canvas.drawCircle(leftFirstPoint.x, start, RADIUS, fPaint);
            canvas.drawCircle(rightFirstPoint.x, end, RADIUS, fPaint);
            fPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fTextPaint.setColor(Color.parseColor(getDrawingParameter().getMainColorObject().getValue()));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(leftFirstPoint.x, start, SMALL_RADIUS, fPaint);
            canvas.drawCircle(rightFirstPoint.x, end, SMALL_RADIUS, fPaint);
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
        boolean drawnObjectFullyVisible = (start > 0) && (start < series.getPointCount()) && (end > 0) && (end < series.getPointCount());

        if (drawnObjectFullyVisible) {
            // Because getClosePrices begins after the start bar, count equals end - start. If both
            // ends map to the same bar, the list is empty, the averages and the slope become NaN,
            // and the write-back below is skipped.
            getClosePrices(series, end, start);
            count = closePriceArrayList.size();
            double x;
            double y;
            // least-squares fit of the close prices against their index
            double averageX = (count - 1.0) / 2.0;
            double sumXiYi = 0;
            double sumXik = 0;
            double sumYi = 0;
            for (int i = 0; i < count; i++) {
                sumXiYi += i * closePriceArrayList.get(i);
                sumXik += (i * i);
                sumYi += closePriceArrayList.get(i);
            }

            double averageY = sumYi / count;
            // Worked example with closes 10, 12 and 14: count is 3, averageX 1, averageY 12,
            // sumXiYi 40 and sumXik 5. That gives beta = (40 - 36) / (5 - 3) = 2 and a = 12 - 2 =
            // 10.
            double beta = (sumXiYi - count * averageX * averageY) / (sumXik - count * averageX * averageX);
            double a = averageY - beta * averageX;

            float a1;
            float b1;
            float a2;
            float b2;
            float delta = calcDelta();

            a1 = (float) a;
            // The right end is taken at index count, one past the last fitted close. In the
            // example above the ends are 10 and 16.
            b1 = (float) (a + beta * count);
            // x and y keep the unshifted end prices before a1 and b1 are reused as pixel y values,
            // because the centre line and the write-back need those prices.
            x = a1;
            y = b1;

            // a2 and b2 form the lower line (price minus delta) and a1 and b1 the upper line
            // (price plus delta). With ends 10 and 16 and a delta of 2, the lines run from 8 to 14
            // and from 12 to 18.
            a2 = seriesPaintInfo.getY(a1 - delta);
            b2 = seriesPaintInfo.getY(b1 - delta);
            a1 = seriesPaintInfo.getY(a1 - delta * (-1));
            b1 = seriesPaintInfo.getY(b1 - delta * (-1));

            applyStyleAppearance();

            canvas.drawLine(leftmost.x, seriesPaintInfo.getY(x), rightmost.x, seriesPaintInfo.getY(y), fPaint);
            if (!isLinearRegression) {
                canvas.drawLine(leftmost.x, a2, rightmost.x, b2, fPaint);
                canvas.drawLine(leftmost.x, a1, rightmost.x, b1, fPaint);
            }

            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                // The == tests compare object identity with the pixel points read above. Each
                // sticker point takes the price of the end it lies at, so a first point on the
                // right gets y.
                stickerPointList.get(0).setfY((leftmost == leftFirstPoint) ? x : y);
                stickerPointList.get(1).setfY((rightmost == rightFirstPoint) ? y : x);
            }

            this.start = (leftmost == leftFirstPoint) ? seriesPaintInfo.getY(x) : seriesPaintInfo.getY(y);
            this.end = (rightmost == rightFirstPoint) ? seriesPaintInfo.getY(y) : seriesPaintInfo.getY(x);
        }
    }

    // collects the close prices after the start bar up to and including the end bar
    private void getClosePrices(Series series, int end, int start) {
        closePriceArrayList.clear();
        for (int i = start + 1; i < end + 1; i++) {
            StockPoint stockPoint = (StockPoint) series.getPointAt(i);
            closePriceArrayList.add(stockPoint.getClose());
        }
    }

    /**
     * Returns the spread of the closes: the square root of the summed squared deviations over n -
     * 1 when isSTD, and over n otherwise. For closes 10, 12 and 14 the mean is 12 and the squared
     * deviations sum to 8, giving 2 with isSTD and about 1.63 without. A count of 0 returns 0, and
     * isSTD with a single close divides 0 by 0, which gives NaN.
     */
    private float calcDelta() {
        // windowStart is 0 for any non-negative count. The window covers every close, and n is
        // count.
        int windowEnd = count;
        int windowStart = Math.min(0, count);
        if (windowStart == windowEnd) {
            return 0;
        }
        double sum = 0;
        for (int t = windowStart; t < windowEnd; t++) {
            sum += closePriceArrayList.get(t);
        }
        int n = windowEnd - windowStart;
        double average = sum / n;
        double sumSqr = 0;
        for (int t = windowStart; t < windowEnd; t++) {
            sumSqr += (closePriceArrayList.get(t) - average) * (closePriceArrayList.get(t) - average);
        }
        return (float) Math.sqrt(sumSqr / (n - (isSTD ? 1 : 0)));
    }

    private void applyStyleAppearance() {
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fAppearance.applyOutline(fPaint);
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

    @Override
    public String getPublishChartClassName() {
        // Only isSTD selects "errorChannel"; the Raff and linear regression modes both publish as
        // "raffRegression".
        return isSTD ? "errorChannel" : "raffRegression";
    }
}
