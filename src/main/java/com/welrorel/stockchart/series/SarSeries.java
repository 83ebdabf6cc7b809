/*
 * Stores one value per point and draws each as a circle; NaN values become hidden points, and
 * addLinePoints needs a non-empty array because its last entry becomes the last value.
 */
package com.welrorel.stockchart.series;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.points.Point1;
import com.welrorel.stockchart.renderers.CircleRenderer;

/**
 * A Sar series.
 */
public class SarSeries extends Series {


    public SarSeries() {

        setRenderer(new CircleRenderer());
    }

    public void addLinePoints(double[] values) {

        for (double value : values) {
            Point1 point1 = new Point1(value);
            if (Double.isNaN(value)) {
                point1.setVisible(false);
            }
            getPointAdapter().add(point1);
        }

        setLastValue(values[values.length - 1]);
    }

}
