/*
 * Holds one value per point and draws them as a connected line. getPoints turns any series whose
 * adapter holds Point1 points into screen positions for the visible range, and the fill series
 * build their outlines from it.
 */
package com.welrorel.stockchart.series;

import android.graphics.Point;

import com.welrorel.stockchart.PointsAdapter;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;
import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.points.Point1;
import com.welrorel.stockchart.renderers.LinearRenderer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A line series
 */
public class LineSeries extends Series {

    public LineSeries() {

        setId("line");

        setRenderer(new LinearRenderer());
    }


    public void addLinePoints(double[] values) {

        for (double value : values) {
            // NaN values are stored as hidden points so that indexes keep matching the input; the
            // array must not be empty, because its last entry becomes the last value.
            Point1 point = new Point1(value);
            if (Double.isNaN(value)) {
                point.setVisible(false);
            }
            getPointAdapter().add(point);
        }

        setLastValue(values[values.length - 1]);
    }


    public static ArrayList<Point> getPoints(Series series, SeriesPaintInfo pi) {

        ArrayList<Point> points = new ArrayList<Point>();

        // Returns null rather than an empty list when the series is off screen, so callers check
        // for both.
        if (!series.isVisibleOnScreen(pi.X.Max, pi.X.Min))	return null;


        int firstVisibleIndex = series.convertToArrayIndexZeroBased(pi.X.Min);

        ArrayList<AbstractPoint> originalPoints = ((PointsAdapter) series.getPointAdapter()).getPoints();

        // Integer.MAX_VALUE as a float; with these starting bounds the first drawn point never
        // passes the x inside test, so it is always kept.
        float sentinel = Integer.MAX_VALUE;
        float lastXStart = sentinel, lastXEnd = -sentinel, lastYMin = -sentinel, lastYMax = sentinel;

        int xStart, xEnd;
        int maxX, minX, maxY, minY;

        // Starting one point before the first visible index, and stopping right after the first
        // point past X.Max, keeps one point beyond each edge of the view.
        for (int i = Math.max(firstVisibleIndex - 1, 0); i < series.getPointCount(); i ++) {
            Point1 point = (Point1) originalPoints.get(i);

            float x = series.convertToScaleIndex(i);

            // Hidden points add nothing, but they still end the scan once past the right edge.
            if (!point.isVisible()) {
                if (x > pi.X.Max)	break;
                continue;
            }

			double[] yval = point.getMaxMin();

            int yStart = (int)pi.getY(yval[0]);
            int yEnd = (int) pi.getY(yval[1]);
            // Each point takes its slot's pixel span less one pixel per side: slot edges at 100.2
            // and 100.8 give xStart 101 and xEnd 99, which the next check raises to 101.
            xStart = (int)pi.getX(x - 0.5f) + 1;
            xEnd = (int) pi.getX(x + 0.5f) - 1;

            if (xStart > xEnd)
                xEnd = xStart;

            minX = Math.min(xStart, xEnd);
            maxX = Math.max(xStart, xEnd);
            minY = Math.min(yStart, yEnd);
            maxY = Math.max(yStart, yEnd);

            // skip points whose bounds fall inside the area covered by the previous ones
            boolean isX_inside = minX >= lastXStart && maxX <= lastXEnd;
            boolean isY_inside = minY >= lastYMin  && maxY <= lastYMax;
            if (!isX_inside || !isY_inside)
            {
                // A kept point sits at the middle of its pixel span, at the y of its value.
                float y = pi.getY(point.getValue());
                Point point1 = new Point((int) ( (xStart + xEnd) / 2f), (int) y);

                points.add(point1);

            }

            // The y bounds grow while points stay inside the previous x span, and they are reset
            // to the point's own bounds once a point leaves it.
            lastXEnd = maxX;
            if (isX_inside && (minY < lastYMin || lastYMin == -sentinel))
            {
                lastYMin = minY;
            }
            else if (!isX_inside) {
                lastYMin = minY;
            }

            if (isX_inside && (maxY > lastYMax || lastYMax == sentinel))
            {
                lastYMax = maxY;
            }
            else if (!isX_inside) {
                lastYMax = maxY;
            }

            lastXStart = minX;

            if (x > pi.X.Max)	break;
        }

        return points;
    }



    @Override
    public void fromJSONObject(JSONObject src) throws JSONException {
        super.fromJSONObject(src);
    }
}
