package com.welrorel.stockchart;

import com.welrorel.stockchart.utils.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value range of an axis. The range is either automatic (taken from the data, widened by the
 * margin) or fixed by setMaxMinValues. Within it, a view (zoom and scroll) may show a part only.
 */
public class AxisRange extends JSONSerializable {

	private boolean fAuto = true;
	private boolean fZoomable = true;
	private boolean fMovable = true;
	private double fMargin = 0;
	private boolean fMarginAbsolute = false;
	private double fMaxValue = 1;
	private double fMinValue = 0;
	/**
	 * The data range last computed by the chart; NaN while there is no data.
	 */
	private double fAutoMax = Double.NaN;
	private double fAutoMin = Double.NaN;
	/**
	 * The shown part of the range; NaN shows the whole range.
	 */
	private double fViewMax = Double.NaN;
	private double fViewMin = Double.NaN;
	private double fMaxViewLength = Double.MAX_VALUE;
	private double fMinViewLength = 1;

	public void setZoomable(boolean zoomable) {
		fZoomable = zoomable;
	}

	boolean isZoomable() {
		return fZoomable;
	}

	public void setMovable(boolean movable) {
		fMovable = movable;
	}

	boolean isMovable() {
		return fMovable;
	}

	public void setAuto(boolean auto) {
		fAuto = auto;
	}

	/**
	 * Extra room added above and below the automatic range, as a fraction of the range.
	 */
	public void setMargin(double margin) {
		setMargin(margin, false);
	}

	/**
	 * @param absolute true: the margin is in values; false: a fraction of the range
	 */
	public void setMargin(double margin, boolean absolute) {
		fMargin = margin;
		fMarginAbsolute = absolute;
	}

	/**
	 * Fixes the range; used while the range is not automatic.
	 */
	public void setMaxMinValues(double max, double min) {
		fMaxValue = max;
		fMinValue = min;
	}

	/**
	 * Bounds the length of the view when zooming.
	 */
	public void setMaxMinViewLength(double maxLength, double minLength) {
		fMaxViewLength = maxLength;
		fMinViewLength = minLength;
	}

	public double getMaxViewLength() {
		return fMaxViewLength;
	}

	/**
	 * Scrolls the view by delta values, staying inside the range.
	 */
	public void moveViewValues(double delta) {
		setViewValues(getViewMax() + delta, getViewMin() + delta, false);
	}

	/**
	 * Forgets the data range and the view, so both come again from the data.
	 */
	public void resetAutoValues() {
		fAutoMax = Double.NaN;
		fAutoMin = Double.NaN;
		resetView();
	}

	/**
	 * The highest data value (fixed or automatic, without margin).
	 */
	public double getMaxOrAutoValue() {
		return fAuto ? fAutoMax : fMaxValue;
	}

	/**
	 * The highest value shown.
	 */
	public double getMaxViewValueOrAutoValue() {
		return getViewMax();
	}

	void setAutoValues(double max, double min) {
		fAutoMax = max;
		fAutoMin = min;
	}

	/**
	 * Whether the range has values: fixed, or automatic with data.
	 */
	boolean hasValues() {
		return !fAuto || !Double.isNaN(fAutoMax);
	}

	private double getMarginValue() {
		return fMarginAbsolute ? fMargin : fMargin * (fAutoMax - fAutoMin);
	}

	double getMax() {
		if (!fAuto)
			return fMaxValue;
		if (Double.isNaN(fAutoMax))
			return 1;
		double max = fAutoMax + getMarginValue();
		// a flat range still needs some height
		return fAutoMax == fAutoMin ? max + Math.max(Math.abs(fAutoMax) * 0.01, 0.5) : max;
	}

	double getMin() {
		if (!fAuto)
			return fMinValue;
		if (Double.isNaN(fAutoMin))
			return 0;
		double min = fAutoMin - getMarginValue();
		return fAutoMax == fAutoMin ? min - Math.max(Math.abs(fAutoMin) * 0.01, 0.5) : min;
	}

	double getViewMax() {
		if (Double.isNaN(fViewMax))
			return getMax();
		clampView();
		return fViewMax;
	}

	double getViewMin() {
		if (Double.isNaN(fViewMin))
			return getMin();
		clampView();
		return fViewMin;
	}

	void resetView() {
		fViewMax = Double.NaN;
		fViewMin = Double.NaN;
	}

	/**
	 * Shrinks (positive delta) or widens the view by delta values around its centre.
	 */
	void zoomViewValues(double delta) {
		double max = getViewMax();
		double min = getViewMin();
		setViewValues(max - delta / 2, min + delta / 2, true);
	}

	/**
	 * Shows max..min; with boundLength the length is first kept within the view length bounds
	 * (around the centre). The view is then moved inside the range.
	 */
	void setViewValues(double max, double min, boolean boundLength) {
		if (boundLength) {
			double length = Math.min(Math.max(max - min, fMinViewLength), fMaxViewLength);
			double center = (max + min) / 2;
			max = center + length / 2;
			min = center - length / 2;
		}
		fViewMax = max;
		fViewMin = min;
		clampView();
	}

	private void clampView() {
		double max = getMax();
		double min = getMin();
		double length = fViewMax - fViewMin;
		if (length >= max - min) {
			fViewMax = max;
			fViewMin = min;
		} else if (fViewMax > max) {
			fViewMax = max;
			fViewMin = max - length;
		} else if (fViewMin < min) {
			fViewMin = min;
			fViewMax = min + length;
		}
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("auto", fAuto);
		json.put("zoomable", fZoomable);
		json.put("movable", fMovable);
		json.put("margin", fMargin);
		json.put("marginAbsolute", fMarginAbsolute);
		json.put("max", fMaxValue);
		json.put("min", fMinValue);
		json.put("maxViewLength", fMaxViewLength);
		json.put("minViewLength", fMinViewLength);
		return json;
	}

	@Override
	public void fromJSONObject(JSONObject json) throws JSONException {
		fAuto = json.getBoolean("auto");
		fZoomable = json.getBoolean("zoomable");
		fMovable = json.getBoolean("movable");
		fMargin = json.getDouble("margin");
		fMarginAbsolute = json.getBoolean("marginAbsolute");
		fMaxValue = json.getDouble("max");
		fMinValue = json.getDouble("min");
		fMaxViewLength = json.getDouble("maxViewLength");
		fMinViewLength = json.getDouble("minViewLength");
	}
}
