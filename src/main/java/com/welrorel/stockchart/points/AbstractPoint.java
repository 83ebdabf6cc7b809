package com.welrorel.stockchart.points;

/**
 * One data point of a Series: an ID (usually the time in milliseconds) and its values.
 */
public abstract class AbstractPoint {

    private Object fID;
    private double[] fValues;
    private boolean fVisible = true;

    protected AbstractPoint(double... values) {
        fValues = values.clone();
    }

    public Object getID() {
        return fID;
    }

    public void setID(Object id) {
        fID = id;
    }

    public double[] getValues() {
        return fValues;
    }

    public double getValueAt(int index) {
        return fValues[index];
    }

    public void setValues(double... values) {
        fValues = values.clone();
    }

    /**
     * Copies the values of another point.
     */
    public void setValues(AbstractPoint point) {
        setValues(point.getValues());
    }

    public boolean isVisible() {
        return fVisible;
    }

    public void setVisible(boolean visible) {
        fVisible = visible;
    }

    /**
     * Puts the highest value at 0 and the lowest at 1. NaN values are left out; with no number at
     * all both are NaN.
     */
    public double[] getMaxMin(double[] maxMin) {
        double max = Double.NaN;
        double min = Double.NaN;
        for (double value : fValues) {
            if (Double.isNaN(value))
                continue;
            if (Double.isNaN(max) || value > max)
                max = value;
            if (Double.isNaN(min) || value < min)
                min = value;
        }
        maxMin[0] = max;
        maxMin[1] = min;
        return maxMin;
    }

    public double[] getMaxMin() {
        return getMaxMin(new double[2]);
    }
}
