/*
 * Stores points in an ArrayList in the order they are added, so an index from getPointAt matches
 * that order and clear empties it.
 */
package com.welrorel.stockchart;

import com.welrorel.stockchart.points.AbstractPoint;

import java.util.ArrayList;

/**
 * Keeps the points of a Series in a list.
 */
public class PointsAdapter implements IPointAdapter {

	private final ArrayList<AbstractPoint> fPoints = new ArrayList<AbstractPoint>();

	@Override
	public void add(AbstractPoint point) {
		fPoints.add(point);
	}

	@Override
	public void clear() {
		fPoints.clear();
	}

	@Override
	public AbstractPoint getPointAt(int index) {
		return fPoints.get(index);
	}

	@Override
	public int getPointCount() {
		return fPoints.size();
	}

	/**
	 * Returns the live list rather than a copy, so edits made through it show up in getPointAt and
	 * getPointCount.
	 */
	public ArrayList<AbstractPoint> getPoints() {
		return fPoints;
	}
}
