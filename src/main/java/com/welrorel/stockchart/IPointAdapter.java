package com.welrorel.stockchart;

import com.welrorel.stockchart.points.AbstractPoint;

/**
 * The source of a Series' points.
 */
public interface IPointAdapter {
	void add(AbstractPoint point);

	void clear();

	AbstractPoint getPointAt(int index);

	int getPointCount();
}
