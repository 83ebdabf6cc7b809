/*
 * Fits a least-squares line to close prices over the bars between the two anchors' x positions. It
 * then draws that centre line plus two parallel lines offset by how far the high and low prices
 * stray from it. The constructor's category picks the variant: an open channel draws its lines out
 * to a far x, an asymmetric channel offsets each side by its own deviation, and otherwise both
 * sides use the larger one. draw fills the price lists through getClosePrices, stores count for
 * calcDelta, and writes the centre line's values into the sticker points. It also stores the pixel
 * y values in start and end, which drawGuideLine uses to place the handles from the latest draw.
 */
package com.soltevia.ui.charts.technical_drawings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.StockPoint;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public class TCChannelLinearRegression extends TCAbstractSticker {
    /**
     * Number of samples from the latest draw; calcDelta uses it as an upper bound, and it is the x
     * used for the right end of the centre line.
     */
    private int count;
    /**
     * Pixel y of the centre line at the left and right anchors, written at the end of draw. They
     * stay 0 until a draw gets past its bounds check.
     */
    private float start,end;
    private boolean isOpenChannel;
    private boolean isAsyn;
    /**
     * The three lists are cleared and refilled together on every draw, so index i refers to the
     * same step in each.
     */
    private ArrayList<Double> closePriceArrayList = new ArrayList<>();
    private ArrayList<Double> highPriceArrayList = new ArrayList<>();
    private ArrayList<Double> lowPriceArrayList = new ArrayList<>();

    public TCChannelLinearRegression(LinearRegressionCategoryEnum linearRegressionCategoryEnum) {
        // At most one flag is true. Any other category leaves both false, which gives a closed
        // symmetric channel.
        isOpenChannel = linearRegressionCategoryEnum == LinearRegressionCategoryEnum.OPEN_CHANNEL;
        isAsyn = linearRegressionCategoryEnum == LinearRegressionCategoryEnum.ASYN_CHANNEL;
    }

    /**
     * Leaves both flags false: a closed symmetric channel.
     */
    public TCChannelLinearRegression() {
    }

    @Override
    public void drawGuideLine(Canvas canvas, Area area, Series series) {
        if (isSelected()) {
            PointF ptBeg = stickerPointList.get(0).getPixelPoint();
            PointF ptEnd = stickerPointList.get(1).getPixelPoint();

            applyStyleAppearance();
            // Vertical markers at each anchor's x, from the top of the canvas to its maximum
            // bitmap height.
            TCPaintUtils.drawLine( canvas, (int)ptBeg.x, 0, (int)ptBeg.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);
            TCPaintUtils.drawLine( canvas, (int)ptEnd.x, 0, (int)ptEnd.x, canvas.getMaximumBitmapHeight(), fPaint, fAppearance);

            // Handles sit on the fitted centre line (start and end), not at the touched y.
            canvas.drawCircle(ptBeg.x, start, RADIUS, fPaint);
            canvas.drawCircle(ptEnd.x, end, RADIUS, fPaint);

            fPaint.setColor(MainActivity.getAppContext().getResources().getColor(R.color.black_color));
            fPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            canvas.drawCircle(ptBeg.x, start, SMALL_RADIUS, fPaint);
            canvas.drawCircle(ptEnd.x, end, SMALL_RADIUS, fPaint);
        }
    }

    @Override
    public void draw(SeriesPaintInfo seriesPaintInfo, Canvas canvas, Area area, Series series) {
        super.draw(seriesPaintInfo, canvas, area, series);

        PointF ptBeg = stickerPointList.get(0).getPixelPoint();
        PointF ptEnd = stickerPointList.get(1).getPixelPoint();

        PointF rightmost = Utils.getRightmost(ptBeg, ptEnd);
        PointF leftmost = Utils.getLeftmost(ptBeg, ptEnd);

        // Pixel x is converted to an axis value and rounded up to a bar index. For example, 12.3
        // becomes 13.
        int beg = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), leftmost.x, true));
        int end = (int) Math.ceil(area.getValueByCoordinate(getHorizontalAxis(), rightmost.x, true));

        // Both indices must lie in 1..pointCount-1; otherwise nothing is drawn, and start, end and
        // the point values keep their previous state.
        if (beg <= 0 || beg >= series.getPointCount() || end <= 0 || end >= series.getPointCount()) {
            return;
        }

        // The argument order (end, beg) matches the parameter order of getClosePrices.
        getClosePrices(series, end, beg);
        int count = this.count = closePriceArrayList.size();

        // X is the mean of the sample indices 0..count-1. Below, b1 = (ΣiY − n·X·Ȳ) / (Σi² − n·X²)
        // and b0 = Ȳ − b1·X. For example, closes 10, 12, 14 give X = 1, ΣiY = 40, Σi² = 5 and Ȳ =
        // 12, so b1 = (40 − 36) / (5 − 3) = 2 and b0 = 10.
        double X = (count-1) / 2d;
        double XY = 0d;
        double XX = 0d;
        double Y = 0d;

        for(int i = 0; i < count; i++) {
            XY = XY + i * closePriceArrayList.get(i);
            XX = XX + (i*i);
            Y = Y + closePriceArrayList.get(i);
        }

        // When count is 0 (beg equals end), this is 0/0, so Y and the coefficients become NaN. The
        // check further down then skips updating the points.
        Y = Y / count;

        double b1 = (XY - count*X*Y)/(XX - count*X*X);
        double b0 = Y-b1*X;


        float deltaHigh = calcDelta(b0, b1, 0, count, true, highPriceArrayList);
        float deltaLow = calcDelta(b0, b1, 0, count, false, lowPriceArrayList);
        float delta;
        // Symmetric case: both sides use the larger residual magnitude. For example, deltaHigh 3
        // and deltaLow −5 give 5, so the lines sit at centre − 5 and centre + 5. Asymmetric case:
        // delta = −3, so the lines sit at centre + 3 and centre + deltaLow = centre − 5.
        if (!isAsyn) {
            delta = Math.max(Math.abs(deltaHigh), Math.abs(deltaLow));
        } else {
            delta = -deltaHigh;
        }

        float y1inCenter = (float) b0;
        // The right end is evaluated at x = count, one step past the last sample index.
        float y2inCenter = (float) (b0 + b1 * this.count);

        float y1inHighLow = seriesPaintInfo.getY(y1inCenter - delta);
        float y2inHighLow = seriesPaintInfo.getY(y2inCenter - delta);

        // In the asymmetric case this subtracts −deltaLow, placing the line at centre + deltaLow;
        // otherwise it places it at centre + delta.
        float y1HighLow = seriesPaintInfo.getY(y1inCenter - (isAsyn ? deltaLow * -1 : delta * -1));
        float y2HighLow = seriesPaintInfo.getY(y2inCenter - (isAsyn ? deltaLow * -1 : delta * -1));

        applyStyleAppearance();
        // An open channel draws each line from the leftmost anchor out to x =
        // canvas.getMaximumBitmapHeight(), with the far y taken from Utils.getY. A closed channel
        // stops at the rightmost anchor.
        if (isOpenChannel) {
            canvas.drawLine(leftmost.x, seriesPaintInfo.getY(y1inCenter), canvas.getMaximumBitmapHeight(), Utils.getY(rightmost.x, seriesPaintInfo.getY(y2inCenter), leftmost.x, seriesPaintInfo.getY(y1inCenter), canvas.getMaximumBitmapHeight()), fPaint);

            canvas.drawLine(leftmost.x, y1inHighLow, canvas.getMaximumBitmapHeight(), Utils.getY(leftmost.x, y1inHighLow, rightmost.x, y2inHighLow, canvas.getMaximumBitmapHeight()), fPaint);
            canvas.drawLine(leftmost.x, y1HighLow, canvas.getMaximumBitmapHeight(), Utils.getY(leftmost.x, y1HighLow, rightmost.x, y2HighLow, canvas.getMaximumBitmapHeight()), fPaint);
        } else {
            canvas.drawLine(leftmost.x, seriesPaintInfo.getY(y1inCenter), rightmost.x, seriesPaintInfo.getY(y2inCenter), fPaint);

            canvas.drawLine(leftmost.x, y1inHighLow, rightmost.x, y2inHighLow, fPaint);
            canvas.drawLine(leftmost.x, y1HighLow, rightmost.x, y2HighLow, fPaint);
        }
        // Stores price-space centre values on the points, not pixels. Each point gets the value at
        // its own end, depending on which anchor is leftmost.
        if (!Double.isNaN(y1inCenter) && !Double.isNaN(y2inCenter)) {
            stickerPointList.get(0).setfY((leftmost == ptBeg ? y1inCenter : y2inCenter));
            stickerPointList.get(1).setfY((rightmost == ptEnd ? y2inCenter : y1inCenter));
        }
        // Pixel y values saved for drawGuideLine's handles.
        start = leftmost == ptBeg? seriesPaintInfo.getY(y1inCenter) : seriesPaintInfo.getY(y2inCenter);
        this.end = seriesPaintInfo.getY(rightmost == ptEnd? y2inCenter : y1inCenter);
    }

    /**
     * Scans indices beg..end after clamping them to 0..count and skips NaN prices. It returns the
     * largest residual (price − fitted value) for highs and the smallest for lows. The fitted
     * value is taken at the offset i − beg.
     */
    private float calcDelta(double b0, double b1, int beg, int end, boolean isHigh,ArrayList<Double> priceList) {
        end = Math.min(end, count);
        beg = Math.max(0, beg);
        double delta = isHigh ? Double.MIN_VALUE : Double.MAX_VALUE;

        for (int i = beg; i < end; i++) {
            double regression = b0 + b1 * (i - beg);
            if (!Double.isNaN(priceList.get(i))) {
                delta = isHigh
                        ? Math.max(delta, priceList.get(i) - regression)
                        : Math.min(delta, priceList.get(i) - regression);
            }
        }

        return (float) delta;
    }

    /**
     * For each i from beg+1 to end, this takes the close of bar i and the high and low of bar i−1,
     * so each list gets end − beg entries. For example, beg 5 and end 8 give closes from bars 6–8
     * and highs and lows from bars 5–7.
     */
    private void getClosePrices(Series series, int end, int beg) {
        StockPoint previousPoint;
        StockPoint stockPoint;
        this.closePriceArrayList.clear();
        this.highPriceArrayList.clear();
        this.lowPriceArrayList.clear();

        for(int i = beg+1; i < end + 1; ++i) {
            stockPoint = (StockPoint)series.getPointAt(i);
            previousPoint = (StockPoint)series.getPointAt(i-1);
            closePriceArrayList.add(stockPoint.getClose());
            highPriceArrayList.add(previousPoint.getHigh());
            lowPriceArrayList.add(previousPoint.getLow());
        }
    }

    /**
     * Applies fill style, band colour and white outline. Both the guide markers and the channel
     * lines are drawn with this setup.
     */
    private void applyStyleAppearance() {
        fPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fAppearance.applyOutline(fPaint);
        fAppearance.setPrimaryFillColor(MainActivity.getAppContext().getResources().getColor(R.color.band_color));
        fAppearance.setOutlineColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
    }

    @Override
    public String getPublishChartClassName() {
        // Returns null rather than a class name.
        return null;
    }
}
