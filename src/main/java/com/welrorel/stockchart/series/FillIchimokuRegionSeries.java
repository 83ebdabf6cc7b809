/*
 * Fills the area between two line series in two passes, one per color, each drawn at alpha 50.
 * Both series are turned into screen points by LineSeries.getPoints. drawFirstLine outlines the
 * stretches where the first line has the smaller screen y, and drawSecondLine outlines those where
 * the second has it. Each closes a stretch by walking back along the other line once the two meet.
 * Each pass sets the shared paint's color itself, so draw restores the alpha afterwards, and
 * points with y at or below zero are left out of both outlines.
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
public class FillIchimokuRegionSeries extends Series {


    private Paint paint;
    private LineSeries series1, series2;
    /**
     * Fill colors for the two passes; they default to 0 until set, and in draw they replace the
     * color given to the paint in the constructor.
     */
    private int firstColor;
    private int secondColor;

    public FillIchimokuRegionSeries(LineSeries series1, LineSeries series2) {
        setId("chimokoRegion");
        this.series1 = series1;
        this.series2 = series2;

        paint = new Paint();
        paint.setStrokeWidth(3);

        paint.setColor(Color.RED);

        paint.setAlpha(50);
    }

    /**
     * Without series arguments both lines are new, empty LineSeries.
     */
    public FillIchimokuRegionSeries (){
        setId("chimokoRegion");
        this.series1 = new LineSeries();
        this.series2 = new LineSeries();

        paint = new Paint();
        paint.setStrokeWidth(3);

        paint.setColor(Color.RED);

        paint.setAlpha(50);
    }

    @Override
    public void draw(Canvas c, SeriesPaintInfo pi) {

        ArrayList<Point> points1 = LineSeries.getPoints(series1, pi);
        ArrayList<Point> points2 = LineSeries.getPoints(series2, pi);

        // Nothing is drawn if either series is off screen (getPoints returns null) or yields no
        // points. Past this check both lists hold at least one point, so minSize - 1 below is a valid
        // index.
        if (points1 == null || points2 == null || points1.size() == 0 || points2.size() == 0)	return;


        Path subfigurePath = drawFirstLine(points1, points2);
        subfigurePath.close();
        // Paint.setColor inside drawFirstLine also replaces the alpha, so the translucency must be
        // set again before drawing.
        setAlpha(50);
        c.drawPath(subfigurePath, paint);

        subfigurePath = drawSecondLine(points1, points2);
        subfigurePath.close();
        setAlpha(50);
        c.drawPath(subfigurePath, paint);

    }

    /**
     * Traces pointsSecond and closes each stretch where it lies below pointsFirst on screen by
     * walking back along pointsFirst. Points with y <= 0 on either line are skipped.
     */
    private Path drawSecondLine (ArrayList<Point> pointsFirst, ArrayList<Point> pointsSecond){
        int size = pointsSecond.size();
        // Marks indexes already handled; once a stretch closes, the rewound loop passes over its
        // indexes again, and these marks keep them from reopening a stretch or moving i.
        boolean visited[] = new boolean[size];
        for (int i = 0; i < size; i++) {
            visited[i] = false;
        }
        Path p = new Path();
        // First kept point: the path starts here, and the final loop walks back to its index.
        Point firstPoint = null;
        boolean hasDraw = false;
        int minSize, i2;
        minSize = Math.min(pointsSecond.size(), pointsFirst.size());
        setColor(secondColor);
        i2 = 0;
        // Index where the current stretch starts; it follows i2 while no stretch is open.
        int i = 0;

        for (; i2 < minSize; i2++) {
            Point second = pointsSecond.get(i2);
            Point first = pointsFirst.get(i2);
            // Only indexes where both lines have y above zero join the path.
            if (first.y > 0 && second.y > 0) {
                if (firstPoint == null) {
                    p.moveTo(second.x, second.y);
                    i = i2;
                    firstPoint = second;
                }
                p.lineTo(second.x, second.y);
                // The lines have met while a stretch is open, so the stretch is closed along
                // pointsFirst from i2 back to just after i.
                if (second.y >= first.y && hasDraw) {
                    // walks the loop index back to the start of the current segment
                    for (; i2 > i; i2--) {
                        Point third = pointsFirst.get(i2);
                        if (third.y > 0) {
                            p.lineTo(third.x, third.y);
                        }
                    }
                    hasDraw = false;
                } else if (visited[i2] == false) {
                    visited[i2] = true;
                    // A stretch opens where first.y exceeds second.y: first at y 120 and second at
                    // y 80 sets hasDraw, while equal values keep it closed.
                    if (first.y > second.y) {
                        hasDraw = true;
                    }
                    if (!hasDraw) {
                        i = i2;
                    }
                }
            }
        }

        // If the last stretch is still open at the end, it is closed along pointsFirst from its
        // last point back to i.
        Point pointSecond = pointsSecond.get(minSize - 1);
        Point pointFirst = pointsFirst.get(minSize - 1);
        if (pointSecond.y <= pointFirst.y) {
            p.lineTo(pointFirst.x, pointFirst.y);
            for (int j = minSize - 1; j > i; j--) {
                Point point = pointsFirst.get(j);
                if (point.y > 0) {
                    p.lineTo(point.x, point.y);
                }
            }
        }
        // Walks back along pointsSecond from i to just after the start point. indexOf matches by
        // coordinates and gives -1 when no point was kept, so the walk then runs down to index 0.
        for (int k = i, firstIndex = pointsSecond.indexOf(firstPoint); k > firstIndex; k--) {
            Point point = pointsSecond.get(k);
            if (point.y > 0) {
                p.lineTo(point.x, point.y);
            }
        }
        return p;
    };

    /**
     * Mirror of drawSecondLine: traces pointsFirst and closes the stretches where pointsSecond lies
     * below it on screen.
     */
    private Path drawFirstLine (ArrayList<Point> pointsFirst, ArrayList<Point> pointsSecond){
        int size = pointsFirst.size();
        boolean visited[] = new boolean[size];
        for (int i = 0; i < size; i++) {
            visited[i] = false;
        }
        Path p = new Path();
        Point firstPoint = null;
        boolean hasDraw = false;
        int minSize, i2;
        minSize = Math.min(pointsFirst.size(), pointsSecond.size());
        setColor(firstColor);
        i2 = 0;
        int i = 0;


        for (; i2 < minSize; i2++) {
            Point first = pointsFirst.get(i2);
            Point second = pointsSecond.get(i2);
            if (first.y > 0 && second.y > 0) {
                if (firstPoint == null) {
                    p.moveTo(first.x, first.y);
                    i = i2;
                    firstPoint = first;
                }
                p.lineTo(first.x, first.y);
                // Same closing step as in drawSecondLine with the roles swapped, so the walk back
                // follows pointsSecond.
                if (first.y >= second.y && hasDraw) {
                    // walks the loop index back to the start of the current segment
                    for (; i2 > i; i2--) {
                        Point third = pointsSecond.get(i2);
                        if (third.y > 0) {
                            p.lineTo(third.x, third.y);
                        }
                    }
                    hasDraw = false;
                } else if (visited[i2] == false) {
                    visited[i2] = true;
                    // Here a stretch opens where second.y exceeds first.y.
                    if (second.y > first.y) {
                        hasDraw = true;
                    }
                    if (!hasDraw) {
                        i = i2;
                    }
                }
            }
        }

        Point pointSecond = pointsSecond.get(minSize - 1);
        Point pointFirst = pointsFirst.get(minSize - 1);
        // An open last stretch, where first.y is still smaller than second.y, is closed along
        // pointsSecond.
        if (pointFirst.y < pointSecond.y) {
            p.lineTo(pointSecond.x, pointSecond.y);
            // The walk starts at minSize - 2 because the last pointsSecond point was just added.
            for (int j = minSize - 2; j > i; j--) {
                Point point = pointsSecond.get(j);
                if (point.y > 0) {
                    p.lineTo(point.x, point.y);
                }
            }
        }
        // Walks back along pointsFirst from i to just after the start point, as drawSecondLine
        // does.
        for (int k = i, firstIndex = pointsFirst.indexOf(firstPoint); k > firstIndex; k--) {
            Point point = pointsFirst.get(k);
            if (point.y > 0) {
                p.lineTo(point.x, point.y);
            }
        }
        return p;
    };


    /**
     * draw calls setAlpha(50) on this same paint, so a different alpha set here is replaced at the
     * next draw.
     */
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setFirstColor(int color) {
        firstColor = color;
    }

    public void setSecondColor(int color) {
        secondColor = color;
    }
}
