package com.welrorel.stockchart;

import java.util.ArrayList;

/**
 * The series of a chart, in drawing order.
 */
public class SeriesList extends ArrayList<Series> {

	private static final long serialVersionUID = 1L;

	/**
	 * The first series with the name, or null.
	 */
	public Series findSeriesByName(String name) {
		for (Series series : this) {
			if (name.equals(series.getName()))
				return series;
		}
		return null;
	}

	/**
	 * Removes every series with the name.
	 */
	public void removeSeriesByName(String name) {
		Series series;
		while ((series = findSeriesByName(name)) != null)
			remove(series);
	}
}
