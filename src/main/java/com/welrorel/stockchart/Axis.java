package com.welrorel.stockchart;

import android.graphics.Color;
import android.graphics.RectF;

import com.welrorel.stockchart.misc.RoundNumbersScaleValuesProvider;
import com.welrorel.stockchart.utils.JSONSerializable;
import com.welrorel.stockchart.utils.PaintUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One of the four axes of an area: its range, its size on screen, its scale (values, labels and
 * grid lines) and how it is painted. The axis appearance gives the background and the label font;
 * the scale appearance gives the scale lines, the label outline and the label colour.
 */
public class Axis extends JSONSerializable {

	private static final float SCALE_SIZE_DIPS = 4;
	private static final float SCALE_LABEL_SPACING_DIPS = 2;

	private final Area fParent;
	private final Side fSide;
	private final AxisRange fAxisRange = new AxisRange();
	/**
	 * Bounds in view pixels, and the same bounds relative to the parent area.
	 */
	private final RectF fBounds = new RectF();
	private final RectF fRelativeBounds = new RectF();
	private boolean fVisible;
	private float fSizeInDips;
	private float fInvisibleSizeInDips = 5;
	private int fLinesCount = 4;
	private IScaleValuesProvider fScaleValuesProvider;
	private Format fLastValueFormatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	private final Appearance fAppearance = new Appearance();
	private final Appearance fScaleAppearance = new Appearance();
	private final Appearance fLabelAppearance = new Appearance();
	private final PaintInfo fPaintInfo = new PaintInfo();
	private final ArrayList<Double> fScaleValues = new ArrayList<Double>();
	private final ArrayList<String> fScaleLabels = new ArrayList<String>();
	private StockChartView.ChartState fState = StockChartView.ChartState.NONE;

	Axis(Area parent, Side side) {
		fParent = parent;
		fSide = side;
		// a stock chart shows its prices on the right and its dates at the bottom
		fVisible = side == Side.RIGHT || side == Side.BOTTOM;
		fSizeInDips = isHorizontal() ? 25 : 65;
		fScaleValuesProvider = new RoundNumbersScaleValuesProvider(isHorizontal() ? 0 : 2);
		fAppearance.setFillColors(Color.WHITE);
		fAppearance.setOutlineColor(Color.GRAY);
		fScaleAppearance.setOutlineColor(Color.GRAY);
		fScaleAppearance.setFillColors(Color.TRANSPARENT);
	}

	public Side getSide() {
		return fSide;
	}

	public Area getParent() {
		return fParent;
	}

	boolean isHorizontal() {
		return fSide == Side.TOP || fSide == Side.BOTTOM;
	}

	public AxisRange getAxisRange() {
		return fAxisRange;
	}

	/**
	 * The range this axis shares with the same side of every area, or null when the chart has
	 * none for this side.
	 */
	public AxisRange getGlobalAxisRange() {
		StockChartView chart = fParent.getChart();
		return chart == null ? null : chart.getGlobalAxisRange(fSide);
	}

	/**
	 * The range in use: the global one when the chart has one for this side.
	 */
	AxisRange getEffectiveAxisRange() {
		AxisRange global = getGlobalAxisRange();
		return global != null ? global : fAxisRange;
	}

	public RectF getBounds() {
		return fBounds;
	}

	public void setBounds(RectF bounds) {
		fBounds.set(bounds);
		RectF areaBounds = fParent.getBounds();
		fRelativeBounds.set(bounds);
		fRelativeBounds.offset(-areaBounds.left, -areaBounds.top);
	}

	public RectF getRelativeBounds() {
		return fRelativeBounds;
	}

	public float width() {
		return fBounds.width();
	}

	public boolean isVisible() {
		return fVisible;
	}

	public void setVisible(boolean visible) {
		fVisible = visible;
	}

	public void setSizeInDips(float size) {
		fSizeInDips = size;
	}

	/**
	 * The room the axis takes while hidden.
	 */
	public void setInvisibleSizeInDips(float size) {
		fInvisibleSizeInDips = size;
	}

	/**
	 * Width (vertical axes) or height (horizontal axes) in pixels.
	 */
	float getSizeInPixels() {
		float dips = fVisible ? fSizeInDips : fInvisibleSizeInDips;
		return dips <= 0 ? 0 : PaintUtils.dipsToPixels(dips);
	}

	/**
	 * About how many scale values (labels and grid lines) to show; 0 shows none.
	 */
	public void setLinesCount(int count) {
		fLinesCount = count;
	}

	public void setScaleValuesProvider(IScaleValuesProvider provider) {
		fScaleValuesProvider = provider;
	}

	public Format getLastValueFormatter() {
		return fLastValueFormatter;
	}

	public void setLastValueFormatter(Format formatter) {
		fLastValueFormatter = formatter;
	}

	public Appearance getAppearance() {
		return fAppearance;
	}

	public Appearance getScaleAppearance() {
		return fScaleAppearance;
	}

	/**
	 * Length of the scale mark beside each label.
	 */
	public float getScaleSizeInDips() {
		return SCALE_SIZE_DIPS;
	}

	/**
	 * Space between the scale mark and its label.
	 */
	public float getScaleLabelSpacingInDips() {
		return SCALE_LABEL_SPACING_DIPS;
	}

	/**
	 * The value at a pixel of the view (not of the area). With round, an x value is rounded to
	 * the nearest point index.
	 */
	public double getValueByCoordinate(float coordinate, boolean round) {
		RectF areaBounds = fParent.getBounds();
		return getValueByRelativeCoordinate(coordinate - (isHorizontal() ? areaBounds.left : areaBounds.top), round);
	}

	double getValueByRelativeCoordinate(float coordinate, boolean round) {
		double value = fPaintInfo.getValue(coordinate);
		return round && isHorizontal() ? Math.round(value) : value;
	}

	/**
	 * ZOOMING while the user stretches this axis' range by dragging it.
	 */
	public StockChartView.ChartState getRightAxisState() {
		return fState;
	}

	void setState(StockChartView.ChartState state) {
		fState = state;
	}

	PaintInfo getPaintInfo() {
		return fPaintInfo;
	}

	/**
	 * Recomputes the scale values for the current range.
	 */
	void calculateScale() {
		fScaleValues.clear();
		fScaleLabels.clear();
		if (fScaleValuesProvider == null || fLinesCount <= 0 || !getEffectiveAxisRange().hasValues())
			return;
		fScaleValuesProvider.calculate(fPaintInfo, fLinesCount);
		fScaleValuesProvider.getScaleValues(fScaleValues);
		fScaleValuesProvider.getScaleValuesLabels(fScaleLabels);
	}

	ArrayList<Double> getScaleValues() {
		return fScaleValues;
	}

	ArrayList<String> getScaleLabels() {
		return fScaleLabels;
	}

	/**
	 * What the labels are drawn with: the axis background as box fill, the scale outline, the
	 * axis font in the scale's font colour.
	 */
	Appearance getLabelAppearance() {
		fLabelAppearance.setPrimaryFillColor(fAppearance.getPrimaryFillColor());
		fLabelAppearance.setSecondaryFillColor(fAppearance.getSecondaryFillColor());
		fLabelAppearance.setGradient(fAppearance.getGradient());
		fLabelAppearance.setOutlineColor(fScaleAppearance.getOutlineColor());
		fLabelAppearance.setOutlineWidth(fScaleAppearance.getOutlineWidth());
		fLabelAppearance.setOutlineStyle(fScaleAppearance.getOutlineStyle());
		fLabelAppearance.getFont().copyFrom(fAppearance.getFont());
		fLabelAppearance.getFont().setColor(fScaleAppearance.getFont().getColor());
		return fLabelAppearance;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("visible", fVisible);
		json.put("size", fSizeInDips);
		json.put("invisibleSize", fInvisibleSizeInDips);
		json.put("linesCount", fLinesCount);
		json.put("appearance", fAppearance.toJSONObject());
		json.put("scaleAppearance", fScaleAppearance.toJSONObject());
		json.put("range", fAxisRange.toJSONObject());
		return json;
	}

	@Override
	public void fromJSONObject(JSONObject json) throws JSONException {
		fVisible = json.getBoolean("visible");
		fSizeInDips = (float) json.getDouble("size");
		fInvisibleSizeInDips = (float) json.getDouble("invisibleSize");
		fLinesCount = json.getInt("linesCount");
		fAppearance.fromJSONObject(json.getJSONObject("appearance"));
		fScaleAppearance.fromJSONObject(json.getJSONObject("scaleAppearance"));
		fAxisRange.fromJSONObject(json.getJSONObject("range"));
	}
}
