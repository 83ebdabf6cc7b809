package com.welrorel.stockchart;

/**
 * Makes the areas of a StockChartView (and their plots); override to style them.
 */
public abstract class AbstractFactory {

	public abstract Area createArea();

	protected abstract Plot createPlot(Area parentArea);
}
