/*
 * Stores each bar height as the second value of a Point2 and draws the bars through a histogram
 * renderer that skips NaN heights.
 */
package com.welrorel.stockchart.series;

import android.graphics.Canvas;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.Point2;
import com.welrorel.stockchart.renderers.HistogramRenderer;

/**
 * A bar series.
 */
public class BarSeries extends Series{


    public BarSeries() {

        setId("bar");

        setRenderer(new FormulaRenderer());
    }

    public void addBarPoints(double[] bars) {

        for (double bar : bars) {
            getPointAdapter().add(new Point2(0, bar));
        }

        // The array must not be empty, because its last entry becomes the last value and a
        // zero-length array has none.
        setLastValue(bars[bars.length - 1]);
    }

    public void addBarPoint(double bar) {

        getPointAdapter().add(new Point2(0, bar));
    }

    public void updateLastPacket(double lastValue) {
        AbstractPoint point = getLastPoint();
        point.setValues(new Point2(0, lastValue));
    }

    public static final class FormulaRenderer extends HistogramRenderer {

        @Override
        public void drawPoint(Canvas c, SeriesPaintInfo pi, float xLeft, float xRight, AbstractPoint point) {
            // NaN heights leave a gap, and xRight - 1 pulls each bar's right edge in by one pixel.
            if (!Double.isNaN(((Point2) point).getValueAt(1))) {
                super.drawPoint(c, pi, xLeft, xRight-1, point);
            }
        }

    }
}
