package com.welrorel.stockchart.points;

/**
 * A point with two values, e.g. a bar from the first value to the second.
 */
public class Point2 extends AbstractPoint {

    public Point2(double value1, double value2) {
        super(value1, value2);
    }
}
