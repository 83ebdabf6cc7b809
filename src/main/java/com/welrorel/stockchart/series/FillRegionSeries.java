/*
 * Fills the area between two line series with one translucent polygon. Points of the first series
 * are joined left to right, then points of the second right to left, and the path is closed back
 * at the first point. Both series are turned into screen points by LineSeries.getPoints, and
 * points with y at or below zero are left out.
 */
package com.welrorel.stockchart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.SeriesPaintInfo;

import java.util.ArrayList;

/**
 * A series visualizing the difference of two line series. The difference is filled.
 */
public class FillRegionSeries extends Series {


    private Paint paint;
    private LineSeries series1, series2;

    public FillRegionSeries(LineSeries series1, LineSeries series2) {
        setId("region");
        this.series1 = series1;
        this.series2 = series2;

        paint = new Paint();
        paint.setStrokeWidth(3);

        paint.setColor(Color.RED);

        paint.setAlpha(50);
    }

    public FillRegionSeries (){
        setId("region");
        this.series1 = new LineSeries();
        this.series2 = new LineSeries();

        paint = new Paint();
        paint.setStrokeWidth(3);

        paint.setColor(Color.RED);

        paint.setAlpha(50);
    }

    /**
     * Reused across draw calls and reset at the start of each one.
     */
    private Path path = new Path();

    @Override
    public void draw(Canvas c, SeriesPaintInfo pi) {

        ArrayList<Point> points1 = LineSeries.getPoints(series1, pi);
        ArrayList<Point> points2 = LineSeries.getPoints(series2, pi);

        if (points1 == null || points2 == null || points1.size() == 0 || points2.size() == 0)	return;


        path.reset();
        Point prev = null, next;

        for (int i = 0; i < points1.size(); i ++) {
            next= points1.get(i);
            if (next.y > 0) {
                // prev holds the first kept point of the first series, and moveTo starts the
                // outline there.
                if (prev == null) {
                    path.moveTo(next.x, next.y);
                    prev = next;
                }
                path.lineTo(next.x, next.y);
            }
        }
        // The second series is walked backwards so that the outline comes back toward its start
        // without crossing itself.
        for (int i = (points2.size() - 1); i >= 0; i--) {
            next= points2.get(i);
            if (next.y > 0) {
                path.lineTo(next.x, next.y);
            }
        }
        // When no point of the first series has y above zero, nothing is drawn, even though points
        // of the second series were already added to the path.
        if (prev == null) return;

        path.lineTo(prev.x, prev.y);
        path.close();
        c.drawPath(path, paint);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
