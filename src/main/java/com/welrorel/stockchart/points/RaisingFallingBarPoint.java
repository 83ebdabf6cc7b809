package com.welrorel.stockchart.points;

/**
 * A volume bar that keeps the period's prices, so it can be coloured by rise or fall.
 */
public class RaisingFallingBarPoint extends StockPoint {

    public RaisingFallingBarPoint(double open, double high, double low, double close, double volume) {
        super(open, high, low, close, volume);
    }

    /**
     * The bar runs from 0 to the volume.
     */
    @Override
    public double[] getMaxMin(double[] maxMin) {
        maxMin[0] = Math.max(getVolume(), 0);
        maxMin[1] = Math.min(getVolume(), 0);
        return maxMin;
    }
}
