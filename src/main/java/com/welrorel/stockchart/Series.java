package com.welrorel.stockchart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.renderers.AbstractRenderer;
import com.welrorel.stockchart.renderers.NullRenderer;
import com.welrorel.stockchart.utils.GridPainter;
import com.welrorel.stockchart.utils.JSONSerializable;
import com.welrorel.stockchart.utils.MathUtils;
import com.welrorel.stockchart.utils.Reflection;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Represents what is essentially one stock chart, whose data can stretch over
 * an arbitrary period of time. It is a service class of StockChartView
 */
public class Series extends JSONSerializable {

	/**
	 * Shared by every Series and subclass, so default names count up across all instances, e.g.
	 * the first two plain Series get "Series1" and "Series2".
	 */
	private static int DEFAULT_NAME_ID = 0;

	private IPointAdapter fPointAdapter;
	/**
	 * As a stock chart can occupy only a partial area of a StockChartView, we
	 * might need to know which area this Series resides in. An are might be
	 * occupied by multiple series (for example if we want to display a stock
	 * charts and an EMA in one area), in which case we need to specify the
	 * scales that apply to this area. The convention is that the first series
	 * drawn into this area will be used.
	 */
	private String fAreaName;
	/**
	 * The name is only used for identification purposes. It is not used in
	 * display.
	 */
	private String fName;
	private AbstractRenderer fRenderer;
	/**
	 * On which side of the graph is the scale for x-values drawn by which
	 * applies to this series.
	 */
	private Side fXAxisSide = Side.BOTTOM;
	/**
	 * On which side of the graph is the scale for y-values drawn by which
	 * applies to this series.
	 */
	private Side fYAxisSide = Side.RIGHT;
	/**
	 * If we want to draw multiple series into different areas, we want to be
	 * able to specify which axis scales can be shared. Here, we do this by
	 * virtualId: If a series has the same value in either field as another
	 * series, it will share the scale with that other if it is placed in the
	 * same area. By default, all series share the scales.
	 */
	private int fXAxisVirtualId = 0;
	private int fYAxisVirtualId = 0;
	/**
	 * If a Series is to be drawn, it is possible that it is placed at an
	 * different x-position than what is specified by its points. This is needed
	 * for example to draw several different series side-by-side. Here, this
	 * setting will have a value different from zero, it will add this value to
	 * the x-index.
	 */
	private int fIndexOffset = 0;
	private boolean fIsVisible = true;
	/**
	 * NaN means there is no last value. drawAxisObjects then draws no marker, and toJSONObject
	 * leaves out the "lastValue" key.
	 */
	private double fLastValue = Double.NaN;
	/**
	 * Fraction of each point's slot width left blank. 0 leaves no gap; 0.2 takes 10% off each
	 * side.
	 */
	private float fPointSpacing = 0.0f;
	/**
	 * Reused by draw for every point so no array is allocated per point. Its contents only hold
	 * for the current loop iteration.
	 */
	private final double[] fMaxMin = new double[2];
	private String id = "series";

	public float getPointSpacing() {
		return fPointSpacing;
	}

	public void setPointSpacing(float spacing) {
		this.fPointSpacing = spacing;
	}

	/**
	 * Creates a series with the given area assigned
	 * 
	 * @param area
	 */
	public Series(String area, AbstractRenderer renderer) {
		setAreaName(area);

		// give the series a default name that hopefully is unique enough
		setName(getClass().getSimpleName() + String.valueOf(++DEFAULT_NAME_ID));

		// set the renderer
		setRenderer(renderer);
		setPointAdapter(new PointsAdapter());
	}

	/**
	 * Creates a series that drawn into Area.DEFAULT_NAME and with an
	 * AbstractRenderer that does nothing. The setRenderer function needs to be
	 * called before Series will actually be rendered.
	 */
	public Series() {
		this(Area.DEFAULT_NAME, new NullRenderer());
		setPointAdapter(new PointsAdapter());
	}
	
	/**
	 * Returns the area that this series will be drawn into.
	 * 
	 * @return
	 */
	public String getAreaName() {
		return fAreaName;
	}

	/**
	 * Sets the name of the area that this series will be drawn into.
	 * 
	 * @param areaId
	 */
	public void setAreaName(String areaId) {
		fAreaName = areaId;
	}

	/**
	 * Returns the renderer assigned to the Series. Note that there only can be
	 * one renderer assigned per Series.
	 * 
	 * @return
	 */
	public AbstractRenderer getRenderer() {
		return fRenderer;
	}

	/**
	 * This function is designed to draw object on an axis that apply to the
	 * series that are drawn in that area.
	 * 
	 * Some objects, such as a "current value marker", apply to both the axis
	 * and the series, as they are drawn at the position of the axis but should
	 * have the color of the series.
	 * 
	 * @param axis
	 */
	public void drawAxisObjects(Canvas canvas, Axis axis,
			GridPainter.GridType gridType, GridPainter.GridLabelPosition labelPosition, Paint gridPaint,
			PaintInfo paintInfo) {

		// we don't have a last value
		if (Double.isNaN(getLastValue()))
			return;

		// we are on the wrong side of the chart
		if (getYAxisSide() != axis.getSide())
			return;

		// we are in the wrong area
		if (!axis.getParent().getName().equals(getAreaName()))
			return;

		// calculate the last value marker width
		final float lastValueMarkerDefaultWidth = axis.getBounds().width() * 0.75f;

		// calculate the value, format it, and draw it
		final double value = getLastValue();
		final String valueString = axis.getLastValueFormatter().format(Double.valueOf(value));
		if (!Double.isNaN(value)) {
			// The marker defaults to three quarters of the axis width, e.g. an 80 px wide axis
			// gives a 60 px marker.
			GridPainter.drawGridLabel(value, axis.getRelativeBounds(), canvas,
					getRenderer().getAppearance(), gridPaint, paintInfo,
					gridType, labelPosition, valueString, axis.getScaleSizeInDips(),
					axis.getScaleLabelSpacingInDips(), Float.NaN,
					lastValueMarkerDefaultWidth);
		}
	}

	/**
	 * Sets the renderer for this Series. Note that there only can be one
	 * renderer assigned per Series. If one Series should be rendered in
	 * multiple different formats, the series must be assigned multiple times.
	 * 
	 * @param renderer
	 */
	public void setRenderer(AbstractRenderer renderer) {
		fRenderer = renderer;
	}
	
	/**
	 * Returns the active point adaptee assigned to this Series.
	 * 
	 * @return
	 */
	public IPointAdapter getPointAdapter() {
		return fPointAdapter;
	}

	/**
     * Sets a point adaptee to this Series. This effectively changes the data presented
     * in this Series.
     *
     * @param pointAdapter The IPointAdapter to assign to this Series
     */
	public void setPointAdapter(IPointAdapter pointAdapter) {
		this.fPointAdapter = pointAdapter;
	}

	/**
     * Creates a JSON representation of this Series for use in persistence and
     * hibernation functions.
     *
     * @return
     * @throws JSONException
     */
	public JSONObject toJSONObject() throws JSONException {
		// Called first so base-class fields go into the same object. Every key written here must
		// match what fromJSONObject reads.
		JSONObject json = super.toJSONObject();
		json.put("name", fName);
		json.put("id", id);
		json.put("areaName", fAreaName);
		json.put("indexOffset", fIndexOffset);
		// Read back through Side.valueOf, so the stored text must be the enum constant's name.
		json.put("xAxisSide", fXAxisSide);
		json.put("yAxisSide", fYAxisSide);
		json.put("xAxisVirtualId", fXAxisVirtualId);
		json.put("yAxisVirtualId", fYAxisVirtualId);
		json.put("visible", fIsVisible);
		json.put("pointSpacing", fPointSpacing);
		// org.json's put rejects NaN with a JSONException, so an unset last value is left out; the
		// loader treats a missing key as NaN.
		if (!Double.isNaN(fLastValue))
			json.put("lastValue", fLastValue);

		// store the type of renderer
		json.put("rendererClass", getRenderer().getClass().getName());

		// if the renderer we want to store has parameters, store them too
		final JSONObject rendererParams = getRenderer().toJSONObject();
		// Optional. The loader only calls the renderer's fromJSONObject when this key exists.
		if (rendererParams != null)
			json.put("rendererParams", rendererParams);

		return json;
	}

	/**
     * Loads a JSON representation of this Series from persistence or
     * hibernation.
     *
     * @param json
     * @throws JSONException
     */
	public void fromJSONObject(JSONObject json) throws JSONException {
		// getString, getInt and getBoolean throw JSONException on a missing key. Only "areaName",
		// "lastValue" and "rendererParams" may be absent.
		fName = json.getString("name");
		id = json.getString("id");
		fAreaName = json.optString("areaName");
		fIndexOffset = json.getInt("indexOffset");
		fXAxisSide = Side.valueOf(json.getString("xAxisSide"));
		fYAxisSide = Side.valueOf(json.getString("yAxisSide"));
		fIsVisible = json.getBoolean("visible");
		fXAxisVirtualId = json.getInt("xAxisVirtualId");
		fYAxisVirtualId = json.getInt("yAxisVirtualId");
		fLastValue = json.has("lastValue") ? json.getDouble("lastValue")
				: Double.NaN;
		// Stored as a double and narrowed back to float.
		fPointSpacing = (float) json.getDouble("pointSpacing");

		// set the renderer
		final AbstractRenderer renderer = (AbstractRenderer) Reflection
				.newInstance(json.getString("rendererClass"));
		if (json.has("rendererParams"))
			renderer.fromJSONObject(json.getJSONObject("rendererParams"));
		// Point data is not part of the JSON; the point adapter set before loading stays in place.
		setRenderer(renderer);
		
	}

	/**
	 * Returns the name assigned to the Series
	 * 
	 * @return
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Sets the name assigned to the Series. This name is only used for
	 * identification purposes. It will not be displayed.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		fName = name;
	}

	/**
	 * Returns whether the Series is currently set to be rendered
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return fIsVisible;
	}

	/**
	 * Sets whether this Series should be rendered
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		fIsVisible = visible;
	}

	/**
	 * Returns the side that the x-axis scale must be drawn on
	 * 
	 * @return
	 */
	public Side getXAxisSide() {
		return fXAxisSide;
	}

	/**
	 * Sets the side that the x-axis scale must be drawn on
	 * 
	 * @param side
	 */
	public void setXAxisSide(Side side) {
		fXAxisSide = side;
	}

	/**
	 * Returns the y-axis side (left or right) that the scale must be drawn
	 * on
	 * 
	 * @return
	 */
	public Side getYAxisSide() {
		return fYAxisSide;
	}

	/**
	 * Sets the y-axis side (left or right) that the scale must be drawn on
	 * 
	 * @param side
	 */
	public void setYAxisSide(Side side) {
		fYAxisSide = side;
	}

	/**
	 * Returns the value of all points at position 'index' in a certain
	 * dimension
	 * 
	 * @param index
	 * @param dimension
	 * @return
	 */
	public double getPointValueAt(int index, int dimension) {
		// Precondition: index is a valid point index and dimension is within that point's values
		// array.
		return getPointAt(index).getValues()[dimension];
	}

	/**
	 * Returns the maximum and minimum point value that falls between a max and
	 * min scale index in the series. The two values will be put into an array of
	 * two doubles, with 0 = max, 1 = min.
	 * 
	 * Note: this function returns false if the series is not visible in the range
	 * 
	 * @param max
	 * @param min
	 * @return 
	 */
	public boolean getMaxMinPrice(double max, double min, double[] maxMin) {

		// Returns false without writing to maxMin when the series is hidden, empty or wholly
		// outside [min, max].
		if (!isVisibleOnScreen(max, min))
			return false;

		// convert the indices into zero-based index positions
		int startIndex = Math.max(0, convertToArrayIndexZeroBased(min));
		// Clamps to the last point. Example: offset 10, 25 points, range 8..40 gives start 0 and
		// end min(24, 30) = 24.
		int endIndex = Math.min(getPointCount() - 1, convertToArrayIndexZeroBased(max));
		
		getMaxMinPriceByIndex(startIndex, endIndex, maxMin);
		return true;
	}
	
	/**
	 * Returns null instead of an array when the series is not visible in the range.
	 */
	public double[] getMaxMinPrice(double max, double min)
	{
		double[] maxMin = new double[2];
		if (!getMaxMinPrice(max, min, maxMin))
			return null;
		return maxMin;
	}
	
	/**
	 * Both indices are inclusive. If startIndex > endIndex, the output stays at the start values:
	 * max -Double.MAX_VALUE, min Double.MAX_VALUE.
	 */
	public void getMaxMinPriceByIndex(int startIndex, int endIndex, double[] maxMin)
	{
		// find out the max and min of the value area
		double max = -Double.MAX_VALUE;
		// -Double.MAX_VALUE rather than Double.MIN_VALUE, because the latter is the smallest
		// positive double.
		double min = Double.MAX_VALUE;
		// parse through every point, and take the maximum and minimum of the
		// points
		for (int a = startIndex; a <= endIndex; a++) {
			// Each point supplies its own pair, index 0 max and index 1 min.
			double[] maxMinArray = getPointAt(a).getMaxMin();
			if (maxMinArray[0] > max)
				max = maxMinArray[0];
			if (maxMinArray[1] < min)
				min = maxMinArray[1];
		}

		maxMin[0] = max;
		maxMin[1] = min;
	}
	
	public double[] getMaxMinPriceByIndex(int startIndex, int endIndex)
	{
		double[] maxMin = new double[2];
		getMaxMinPriceByIndex(startIndex, endIndex, maxMin);
		return maxMin;
	}

	/**
	 * Returns the point at the rounded scale index "value"
	 * 
	 * @param value
	 * @return
	 */
	public AbstractPoint getPointAtValue(double value) {

		// determine the date at this x-position
		int index = convertToArrayIndex(value);
		// Indices before the first point map to the first point. An empty series returns null
		// below.
		if (index < 0)
			index = 0;

		// the series may not have any points at all
		if (getPointCount() < 1)
			return null;

		// make sure to return the last point if it falls beyond the last point
		if (index >= getPointCount())
			index = getPointCount() - 1;

		return getPointAt(index);
	}

	/**
	 * Gets the first point in the series.
	 * 
	 * @return
	 */
	public AbstractPoint getFirstPoint() {
		// Precondition: the series has at least one point.
		return getPointAt(0);
	}

	/**
	 * Gets the last point in the series.
	 * 
	 * @return
	 */
	public AbstractPoint getLastPoint() {
		// Precondition: the series has at least one point.
		return getPointAt(getPointCount() - 1);
	}

	/**
	 * Returns the index offset assigned to this Series.
	 * 
	 * @return
	 */
	public int getIndexOffset() {
		return fIndexOffset;
	}

	/**
	 * Sets the index offset for this Series. This index offset specifies the
	 * x-value that relates to the index of the first point of the series.
	 * 
	 * @param offset
	 */
	public void setIndexOffset(int offset) {
		fIndexOffset = offset;
	}

	/**
	 * Converts a scale index to an actual array index. However, if the scale
	 * index falls before the series then the array index will be zero.
	 * 
	 * @param scaleIndex
	 *            double value that can be mapped to only one point index in the
	 *            series. It is rounded to the nearest index.
	 * @return the point index that the scale index is rounded to.
	 */
	public int convertToArrayIndexZeroBased(double scaleIndex) {
		int index = convertToArrayIndex(scaleIndex);
		return index < 0 ? 0 : index;
	}

	public int convertToArrayIndex(double scaleIndex) {
		// Rounds to the nearest index, then removes the offset. Example: offset 10, scale index
		// 12.6 gives 13 - 10 = 3. Results may be negative or past the last point.
		return MathUtils.round(scaleIndex) - fIndexOffset;
	}

	/**
	 * Inverse of convertToArrayIndex, without rounding. Index 3 with offset 10 gives 13.
	 */
	public float convertToScaleIndex(int index) {
		return index + fIndexOffset;
	}
	
	/**
	 * Checks whether the series is filled with any points.
	 * 
	 * @return
	 */
	public boolean hasPoints() {
		return getPointCount() > 0;
	}

	/**
	 * Gets the highest possible scale index number
	 * 
	 * @return
	 */
	public float getLastScaleIndex() {
		// Only meaningful when hasPoints() is true; otherwise it yields offset - 1.
		return convertToScaleIndex(getPointCount() - 1);
	}

	/**
	 * Gets the lowest scale index number
	 * 
	 * @return
	 */
	public float getFirstScaleIndex() {
		return convertToScaleIndex(0);
	}

	/**
	 * Returns the "last value" to be assigned to this Series. This value will
	 * cause a last value marker to be drawn.
	 * 
	 * @return
	 */
	public double getLastValue() {
		return fLastValue;
	}

	/**
	 * Sets the "last value" assigned to this Series. A value other than NaN
	 * causes a last value marker to be drawn on the y-axis.
	 * 
	 * @param mLastValue
	 */
	public void setLastValue(double mLastValue) {
		this.fLastValue = mLastValue;
	}

	/**
	 * Gets the virtual id assigned to the x-axis of this Series.
	 * 
	 * @return
	 */
	public int getXAxisVirtualId() {
		return fXAxisVirtualId;
	}

	/**
	 * Sets the virtual id assigned to the x-axis of this Series. By setting
	 * this the same as the id of another series, both can share the x-axis scale
	 * if they are drawn into the same area.
	 * 
	 * @param axisId
	 */
	public void setXAxisVirtualId(int axisId) {
		this.fXAxisVirtualId = axisId;
	}

	/**
	 * Gets the virtual id assigned to the y-axis of this Series.
	 * 
	 * @return
	 */
	public int getYAxisVirtualId() {
		return fYAxisVirtualId;
	}

	/**
	 * Sets the virtual id assigned to the y-axis of this Series. By setting
	 * this the same as the id of another series, both can share the y-axis scale
	 * if they are drawn into the same area.
	 * 
	 * @param axisId
	 */
	public void setYAxisVirtualId(int axisId) {
		this.fYAxisVirtualId = axisId;
	}

	/**
	 * Returns whether this series contains any point that would be visible on a
	 * range of scale indices between max and min
	 * 
	 * @param max
	 * @param min
	 * @return
	 */
	public boolean isVisibleOnScreen(double max, double min) {
		// Edges count as overlap. Points at 10..34 are visible for the range 34..50.
		return isVisible() && hasPoints()
				&& !(getFirstScaleIndex() > max)
				&& !(getLastScaleIndex() < min);
	}
	
	/**
	 * Retrieves the point assigned at index via the active point adaptee
	 * 
	 * @param index
	 * @return
	 */
	public AbstractPoint getPointAt(int index) {
		// With no adapter, every point is null and getPointCount reports 0.
		return (fPointAdapter == null ? null : fPointAdapter.getPointAt(index));
	}

	/**
	 * Redraws this Series and all children onto a canvas using a cartesian
	 * SeriesPaintInfo object.
	 * 
	 * @param canvas
	 * @param paintInfo
	 */
	public void draw(Canvas canvas, SeriesPaintInfo paintInfo) {

		// return if we are not visible on the screen
		if (!isVisibleOnScreen(paintInfo.X.Max, paintInfo.X.Min))
			return;

		// decide the first point to be rendered
		int startIndex = convertToArrayIndexZeroBased(paintInfo.X.Min);
		// preDraw and postDraw bracket the point loop. The early return above skips both.
		getRenderer().preDraw(canvas);

		// store the previous rect values so that we know whether we need to
		// really draw a point, or whether we don't lose anything by omitting
		// it as it's either behind another identical one or is on the other
		// side
		int prev_left = Integer.MAX_VALUE;
		int prev_right = Integer.MIN_VALUE;
		int prev_minMargin = Integer.MIN_VALUE;
		int prev_maxMargin = Integer.MAX_VALUE;

		// loop through the points and draw them one-by-one
		for (int a = Math.max(startIndex - 1, 0); a < getPointCount(); a++) {
			// Precondition: the adapter returns a non-null point for every index below
			// getPointCount.
			AbstractPoint point = getPointAt(a);
			
			// determine the scale index that this point will show at
			float xPoint = convertToScaleIndex(a);

			// show only the visible points
			if (point.isVisible()) {

				point.getMaxMin(fMaxMin);

				// get the top and bottom absolute values
				float y_top = paintInfo.getY(fMaxMin[0]);
				float y_bottom = paintInfo.getY(fMaxMin[1]);

				// get the left and right absolute values
				float candle_left = paintInfo.getX(xPoint - 0.5f) + 1;
				// Together with the +1 above, each slot loses one pixel per side, so neighbouring
				// candles keep a 2 px gap.
				float candle_right = paintInfo.getX(xPoint + 0.5f) - 1;

				// normalize the x-points
				float left = Math.min(candle_left, candle_right);
				// Normalised so left <= right, whichever direction paintInfo maps x.
				float right = Math.max(candle_left, candle_right);

				// normalize the top and bottom Y-values
				float top = Math.min(y_top, y_bottom);
				// Normalised so top <= bottom in screen coordinates, whichever way getY maps
				// values.
				float bottom = Math.max(y_top, y_bottom);

				// here we need to rethink the behaviour of this class. they
				// should really have been blocks.. anyway, defaulting to +-0.5
				// may be a bit too much, thus we have point spacing to set that
				// to a smaller value.. if its 0, we don't add any blank space
				float margin = (right - left) * getPointSpacing() * 0.5f;
				// Example: 20 px wide, spacing 0.2 gives a margin of 2 px per side, leaving 16 px.
				left += margin;
				right -= margin;

				// casting to int scraps the sub-pixel levels
				int rect_left = (int) left;
				int rect_right = (int) right;
				int rect_top = (int) top;
				int rect_bottom = (int) bottom;
				// Compares whole-pixel rects with the previous visible point. When zoomed out,
				// many points fall into the same pixel columns and can be skipped. The starting
				// sentinels make hasSameLength false for the first visible point, so it is always
				// drawn.
				boolean hasSameLength = (rect_left >= prev_left
						&& rect_right <= prev_right);
				boolean isInBetween = (hasSameLength
						&& rect_top >= prev_minMargin && rect_bottom <= prev_maxMargin);

				// the candlestick needs to be drawn only if it is not classified to
				// be behind another one
				if (!isInBetween) {
					getRenderer().drawPoint(canvas, paintInfo, left, right,
							point);
				}

				// update the previous rect values
				if (hasSameLength && (top < prev_minMargin || prev_minMargin == Integer.MIN_VALUE))
					prev_minMargin = rect_top;
				else if (!hasSameLength)
					prev_minMargin = rect_top;
				if (hasSameLength && (bottom > prev_maxMargin || prev_maxMargin == Integer.MAX_VALUE))
					prev_maxMargin = rect_bottom;
				else if (!hasSameLength)
					prev_maxMargin = rect_bottom;
				// Updated for every visible point, drawn or skipped. Hidden points leave this
				// state unchanged.
				prev_left = rect_left;
				prev_right = rect_right;
			}

			// make sure that we don't draw csticks beyond the screen
			if (xPoint > paintInfo.X.Max)
				break;
		}
		
		// Also reached after the break, so postDraw runs once for every preDraw.
		getRenderer().postDraw(canvas);

	}
	
	/**
	 * Returns the point count of the assigned point adaptee
	 * 
	 * @return
	 */
	public int getPointCount() {
		return (fPointAdapter == null ? 0 : fPointAdapter.getPointCount());
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
