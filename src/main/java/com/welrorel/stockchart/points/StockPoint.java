package com.welrorel.stockchart.points;

/**
 * One period of a stock: open, high, low, close and volume, in that order.
 */
public class StockPoint extends AbstractPoint {

    public enum PointValue {
        OPEN, HIGH, LOW, CLOSE, VOLUME
    }

    public StockPoint(double open, double high, double low, double close, double volume) {
        super(open, high, low, close, volume);
    }

    public static int getValueIndex(PointValue value) {
        return value.ordinal();
    }

    public double getOpen() {
        return getValueAt(getValueIndex(PointValue.OPEN));
    }

    public double getHigh() {
        return getValueAt(getValueIndex(PointValue.HIGH));
    }

    public double getLow() {
        return getValueAt(getValueIndex(PointValue.LOW));
    }

    public double getClose() {
        return getValueAt(getValueIndex(PointValue.CLOSE));
    }

    public double getVolume() {
        return getValueAt(getValueIndex(PointValue.VOLUME));
    }

    /**
     * The price span only: high and low, the volume left out.
     */
    @Override
    public double[] getMaxMin(double[] maxMin) {
        maxMin[0] = getHigh();
        maxMin[1] = getLow();
        return maxMin;
    }
}
