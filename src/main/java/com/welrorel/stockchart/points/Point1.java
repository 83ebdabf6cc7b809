package com.welrorel.stockchart.points;

/**
 * A point with a single value, e.g. one value of a line.
 */
public class Point1 extends AbstractPoint {

    public Point1(double value) {
        super(value);
    }

    public double getValue() {
        return getValueAt(0);
    }
}
