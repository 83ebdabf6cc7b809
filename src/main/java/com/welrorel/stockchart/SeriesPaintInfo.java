package com.welrorel.stockchart;

/**
 * The two axis mappings a Series or sticker is drawn with, in pixels relative to its area.
 */
public class SeriesPaintInfo {

	public PaintInfo X;
	public PaintInfo Y;

	SeriesPaintInfo(PaintInfo x, PaintInfo y) {
		X = x;
		Y = y;
	}

	public float getX(double value) {
		return X.get(value);
	}

	public float getY(double value) {
		return Y.get(value);
	}
}
