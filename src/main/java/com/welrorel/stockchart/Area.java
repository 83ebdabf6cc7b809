package com.welrorel.stockchart;

import android.graphics.Color;
import android.graphics.RectF;

import com.welrorel.stockchart.utils.JSONSerializable;
import com.welrorel.stockchart.utils.PaintUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A horizontal band of the chart: a plot surrounded by four axes. Series and stickers name the
 * area they are drawn in. Areas are stacked top to bottom by their height shares.
 */
public class Area extends JSONSerializable {

	public static final String DEFAULT_NAME = "DEFAULT.AREA";

	private String fName = DEFAULT_NAME;
	private StockChartView fChart;
	private Plot fPlot;
	private final Axis fLeftAxis = new Axis(this, Side.LEFT);
	private final Axis fTopAxis = new Axis(this, Side.TOP);
	private final Axis fRightAxis = new Axis(this, Side.RIGHT);
	private final Axis fBottomAxis = new Axis(this, Side.BOTTOM);
	private final Appearance fAppearance = new Appearance();
	/**
	 * Share of the chart height (shares are scaled to fill the chart); only used when the height
	 * is not automatic.
	 */
	private float fHeightInPercents = 1f;
	/**
	 * Areas with an automatic height share the height the others leave, equally.
	 */
	private boolean fAutoHeight = true;
	private boolean fVisible = true;
	private float fHorizontalMarginDips = 0;
	private float fVerticalMarginDips = 0;
	/**
	 * In view pixels, and relative to the area itself.
	 */
	private final RectF fBounds = new RectF();
	private final RectF fRelativeBounds = new RectF();

	Area() {
		fAppearance.setFillColors(Color.WHITE);
		fAppearance.setOutlineColor(Color.GRAY);
	}

	void setPlot(Plot plot) {
		fPlot = plot;
	}

	void setChart(StockChartView chart) {
		fChart = chart;
	}

	StockChartView getChart() {
		return fChart;
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		fName = name;
	}

	public Plot getPlot() {
		return fPlot;
	}

	public Appearance getAppearance() {
		return fAppearance;
	}

	public Axis getLeftAxis() {
		return fLeftAxis;
	}

	public Axis getTopAxis() {
		return fTopAxis;
	}

	public Axis getRightAxis() {
		return fRightAxis;
	}

	public Axis getBottomAxis() {
		return fBottomAxis;
	}

	public Axis getAxis(Side side) {
		switch (side) {
			case LEFT:
				return fLeftAxis;
			case TOP:
				return fTopAxis;
			case RIGHT:
				return fRightAxis;
			default:
				return fBottomAxis;
		}
	}

	public float getHeightInPercents() {
		return fHeightInPercents;
	}

	public void setHeightInPercents(float height) {
		fHeightInPercents = height;
	}

	public void setAutoHeight(boolean auto) {
		fAutoHeight = auto;
	}

	boolean isAutoHeight() {
		return fAutoHeight;
	}

	public boolean isVisible() {
		return fVisible;
	}

	public void setVisible(boolean visible) {
		fVisible = visible;
	}

	public void setAxesVisible(boolean left, boolean top, boolean right, boolean bottom) {
		fLeftAxis.setVisible(left);
		fTopAxis.setVisible(top);
		fRightAxis.setVisible(right);
		fBottomAxis.setVisible(bottom);
	}

	public void setAllAxesVisible(boolean visible) {
		setAxesVisible(visible, visible, visible, visible);
	}

	/**
	 * Empty room between the area's edges and its axes, left/right and top/bottom, in dips.
	 */
	public void setGlobalMargins(float horizontal, float vertical) {
		fHorizontalMarginDips = horizontal;
		fVerticalMarginDips = vertical;
	}

	/**
	 * In view pixels.
	 */
	public RectF getBounds() {
		return fBounds;
	}

	/**
	 * The area's own rectangle, starting at 0,0: the space series and stickers draw in.
	 */
	public RectF getRelativeBounds() {
		return fRelativeBounds;
	}

	/**
	 * The value of an axis at a pixel relative to the area. With round, an x value is rounded to
	 * the nearest point index.
	 */
	public double getValueByCoordinate(Side side, float coordinate, boolean round) {
		return getAxis(side).getValueByRelativeCoordinate(coordinate, round);
	}

	/**
	 * The pixel (relative to the area) of a value of an axis.
	 */
	public float getCoordinate(Side side, double value) {
		return getAxis(side).getPaintInfo().get(value);
	}

	/**
	 * The mappings a series drawn against these two axes uses.
	 */
	SeriesPaintInfo getSeriesPaintInfo(Side xSide, Side ySide) {
		return new SeriesPaintInfo(getAxis(xSide).getPaintInfo(), getAxis(ySide).getPaintInfo());
	}

	/**
	 * Places the area (in view pixels) and lays out its axes and plot inside it.
	 */
	void layout(float left, float top, float right, float bottom) {
		fBounds.set(left, top, right, bottom);
		fRelativeBounds.set(0, 0, right - left, bottom - top);

		float marginH = fHorizontalMarginDips > 0 ? PaintUtils.dipsToPixels(fHorizontalMarginDips) : 0;
		float marginV = fVerticalMarginDips > 0 ? PaintUtils.dipsToPixels(fVerticalMarginDips) : 0;
		RectF content = new RectF(fRelativeBounds.left + marginH, fRelativeBounds.top + marginV,
				fRelativeBounds.right - marginH, fRelativeBounds.bottom - marginV);
		RectF plot = fPlot.getRelativeBounds();
		plot.set(content.left + fLeftAxis.getSizeInPixels(), content.top + fTopAxis.getSizeInPixels(),
				content.right - fRightAxis.getSizeInPixels(), content.bottom - fBottomAxis.getSizeInPixels());
		if (plot.right < plot.left)
			plot.right = plot.left;
		if (plot.bottom < plot.top)
			plot.bottom = plot.top;

		setAxisBounds(fLeftAxis, content.left, plot.top, plot.left, plot.bottom);
		setAxisBounds(fRightAxis, plot.right, plot.top, content.right, plot.bottom);
		setAxisBounds(fTopAxis, plot.left, content.top, plot.right, plot.top);
		setAxisBounds(fBottomAxis, plot.left, plot.bottom, plot.right, content.bottom);
	}

	private void setAxisBounds(Axis axis, float left, float top, float right, float bottom) {
		axis.setBounds(new RectF(left + fBounds.left, top + fBounds.top, right + fBounds.left, bottom + fBounds.top));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("name", fName);
		json.put("heightInPercents", fHeightInPercents);
		json.put("autoHeight", fAutoHeight);
		json.put("visible", fVisible);
		json.put("horizontalMargin", fHorizontalMarginDips);
		json.put("verticalMargin", fVerticalMarginDips);
		json.put("appearance", fAppearance.toJSONObject());
		json.put("plot", fPlot.toJSONObject());
		JSONObject axes = new JSONObject();
		for (Side side : Side.values())
			axes.put(side.name(), getAxis(side).toJSONObject());
		json.put("axes", axes);
		return json;
	}

	@Override
	public void fromJSONObject(JSONObject json) throws JSONException {
		fName = json.getString("name");
		fHeightInPercents = (float) json.getDouble("heightInPercents");
		fAutoHeight = json.getBoolean("autoHeight");
		fVisible = json.getBoolean("visible");
		fHorizontalMarginDips = (float) json.getDouble("horizontalMargin");
		fVerticalMarginDips = (float) json.getDouble("verticalMargin");
		fAppearance.fromJSONObject(json.getJSONObject("appearance"));
		fPlot.fromJSONObject(json.getJSONObject("plot"));
		JSONObject axes = json.getJSONObject("axes");
		for (Side side : Side.values())
			getAxis(side).fromJSONObject(axes.getJSONObject(side.name()));
	}
}
