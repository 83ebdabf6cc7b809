/*
 * Right-axis bar series whose points are RaisingFallingBarPoint objects added whole and drawn by a
 * RaisingFallingHistogram.
 */
package com.welrorel.stockchart.series;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.Side;
import com.welrorel.stockchart.points.RaisingFallingBarPoint;
import com.welrorel.stockchart.renderers.RaisingFallingHistogram;

import java.util.List;

/**
 * A bar series.
 */
public class RaisingFallingBarSeries extends Series {


    public RaisingFallingBarSeries() {

        setId("raising");

        setYAxisSide(Side.RIGHT);

        setRenderer( new RaisingFallingHistogram());
    }

    public void addBarPoints(List<RaisingFallingBarPoint> bars) {

        for (RaisingFallingBarPoint bar : bars) {
            getPointAdapter().add(bar);
        }
    }

    public void addBarPoint(RaisingFallingBarPoint bar) {

        getPointAdapter().add(bar);
    }

    public void updateLastPacket(RaisingFallingBarPoint bar) {

        // Copies the values of bar into the existing last point instead of adding one, so the
        // point count stays the same.
        getLastPoint().setValues(bar);
    }

}
