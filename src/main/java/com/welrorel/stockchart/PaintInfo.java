package com.welrorel.stockchart;

/**
 * The mapping of one axis: the visible value range Min..Max and the pixels it spans. Min maps to
 * the start pixel and Max to the end pixel (for vertical axes the start is the bottom).
 */
public class PaintInfo {

	public double Min = 0;
	public double Max = 1;

	private float fStart = 0;
	private float fEnd = 0;

	void set(double min, double max, float startPixel, float endPixel) {
		Min = min;
		Max = max;
		fStart = startPixel;
		fEnd = endPixel;
	}

	/**
	 * Value to pixel.
	 */
	public float get(double value) {
		if (Max == Min)
			return fStart;
		return (float) (fStart + (value - Min) / (Max - Min) * (fEnd - fStart));
	}

	/**
	 * Pixel to value.
	 */
	double getValue(float pixel) {
		if (fEnd == fStart)
			return Min;
		return Min + (pixel - fStart) / (double) (fEnd - fStart) * (Max - Min);
	}

	/**
	 * Value units per pixel (negative when values grow against the pixel direction).
	 */
	double getValuePerPixel() {
		if (fEnd == fStart)
			return 0;
		return (Max - Min) / (fEnd - fStart);
	}
}
