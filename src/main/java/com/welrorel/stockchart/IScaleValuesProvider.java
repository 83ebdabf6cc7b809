package com.welrorel.stockchart;

import java.util.ArrayList;

/**
 * Computes the values (and their labels) where an axis draws its scale and grid lines.
 */
public interface IScaleValuesProvider {
	/**
	 * @param axis the visible range of the axis and its pixel mapping
	 * @param desiredScaleCount how many scale values are wanted, about
	 */
	void calculate(PaintInfo axis, int desiredScaleCount);

	void getScaleValues(ArrayList<Double> values);

	void getScaleValuesLabels(ArrayList<String> values);
}
