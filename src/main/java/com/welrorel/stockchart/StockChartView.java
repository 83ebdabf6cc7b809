package com.welrorel.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrorel.stockchart.series.SeriesFactory;
import com.welrorel.stockchart.stickers.AbstractSticker;
import com.welrorel.stockchart.stickers.StickerList;
import com.welrorel.stockchart.utils.GridPainter;
import com.welrorel.stockchart.utils.PaintUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A chart of stacked areas. Each area draws its plot with grid lines, the series and stickers
 * that name it, and its axes with their scales. The x axis values are point indices of the
 * series (index plus the series' index offset).
 */
public class StockChartView extends View {

	public enum ChartState {
		NONE, ZOOMING
	}

	private final AreaList fAreas = new AreaList();
	private final SeriesList fSeries = new SeriesList();
	private final StickerList fStickers = new StickerList();
	private final Crosshair fCrosshair = new Crosshair();
	private final Map<Side, AxisRange> fGlobalAxisRanges = new EnumMap<Side, AxisRange>(Side.class);
	private static final Side[] HORIZONTAL_SIDES = {Side.BOTTOM, Side.TOP};
	private static final Side[] VERTICAL_SIDES = {Side.RIGHT, Side.LEFT};

	private int fClearColor = Color.BLACK;
	private final Paint fPaint = new Paint();
	private final double[] fMaxMin = new double[2];

	public StockChartView(Context context) {
		super(context);
		PaintUtils.setup(context);
	}

	public StockChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PaintUtils.setup(context);
	}

	public StockChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		PaintUtils.setup(context);
	}

	/**
	 * The factory that makes the areas; override to style them.
	 */
	public AbstractFactory createFactory() {
		return new ExtendedDefaultFactory();
	}

	public AreaList getAreas() {
		return fAreas;
	}

	public SeriesList getSeries() {
		return fSeries;
	}

	public StickerList getStickers() {
		return fStickers;
	}

	public Crosshair getCrosshair() {
		return fCrosshair;
	}

	/**
	 * The colour the whole view is cleared with before the areas are drawn.
	 */
	public void setClearColor(int color) {
		fClearColor = color;
	}

	/**
	 * Adds a new area (made by the factory) below the others.
	 */
	public Area addArea() {
		Area area = createFactory().createArea();
		area.setChart(this);
		fAreas.add(area);
		return area;
	}

	/**
	 * Adds a new empty series drawn in the area.
	 */
	public Series addSeries(Area area) {
		Series series = new Series();
		series.setAreaName(area.getName());
		fSeries.add(series);
		return series;
	}

	public Area findAreaByName(String name) {
		return fAreas.findAreaByName(name);
	}

	public Series findSeriesByName(String name) {
		return fSeries.findSeriesByName(name);
	}

	/**
	 * Makes every area's axis on this side share one range (e.g. the time axis, so all areas
	 * scroll and zoom together).
	 */
	public void enableGlobalAxisRange(Side side, AxisRange range) {
		fGlobalAxisRanges.put(side, range);
	}

	public AxisRange getGlobalAxisRange(Side side) {
		return fGlobalAxisRanges.get(side);
	}

	/**
	 * The first series of the area that has points (the one stickers and the crosshair refer
	 * to), or null.
	 */
	Series getMainSeries(Area area) {
		for (Series series : fSeries) {
			if (area.getName().equals(series.getAreaName()) && series.hasPoints())
				return series;
		}
		return null;
	}

	/**
	 * The x ranges: the global ones, or each area's own when its side has none.
	 */
	private ArrayList<AxisRange> getHorizontalRanges() {
		ArrayList<AxisRange> ranges = new ArrayList<AxisRange>();
		for (Side side : HORIZONTAL_SIDES) {
			if (fGlobalAxisRanges.containsKey(side)) {
				ranges.add(fGlobalAxisRanges.get(side));
				continue;
			}
			for (Area area : fAreas)
				ranges.add(area.getAxis(side).getAxisRange());
		}
		return ranges;
	}

	/**
	 * Shows the whole x range again.
	 */
	public void resetView() {
		for (AxisRange range : getHorizontalRanges())
			range.resetView();
	}

	/**
	 * Narrows the shown x range by value points (widens it when negative), around its centre.
	 */
	public void zoomByValue(double value) {
		recalc();
		for (AxisRange range : getHorizontalRanges())
			range.zoomViewValues(value);
	}

	/**
	 * Scrolls the shown x range by value points (towards newer points when positive).
	 */
	public void moveByValue(double value) {
		recalc();
		for (AxisRange range : getHorizontalRanges())
			range.moveViewValues(value);
	}

	/**
	 * Lays the areas out and recomputes the ranges and mappings of every axis.
	 */
	public void recalc() {
		layoutAreas();

		// x first: the y ranges cover what is shown of x
		for (Side side : HORIZONTAL_SIDES) {
			if (fGlobalAxisRanges.containsKey(side))
				computeHorizontalAutoValues(fGlobalAxisRanges.get(side), side, null);
		}
		for (Area area : fAreas) {
			for (Side side : HORIZONTAL_SIDES) {
				Axis axis = area.getAxis(side);
				if (!fGlobalAxisRanges.containsKey(side))
					computeHorizontalAutoValues(axis.getAxisRange(), side, area);
				AxisRange range = axis.getEffectiveAxisRange();
				RectF plot = area.getPlot().getRelativeBounds();
				axis.getPaintInfo().set(range.getViewMin(), range.getViewMax(), plot.left, plot.right);
			}
		}
		for (Side side : VERTICAL_SIDES) {
			if (fGlobalAxisRanges.containsKey(side))
				computeVerticalAutoValues(fGlobalAxisRanges.get(side), side, null);
		}
		for (Area area : fAreas) {
			for (Side side : VERTICAL_SIDES) {
				Axis axis = area.getAxis(side);
				if (!fGlobalAxisRanges.containsKey(side))
					computeVerticalAutoValues(axis.getAxisRange(), side, area);
				AxisRange range = axis.getEffectiveAxisRange();
				RectF plot = area.getPlot().getRelativeBounds();
				axis.getPaintInfo().set(range.getMin(), range.getMax(), plot.bottom, plot.top);
			}
		}
	}

	/**
	 * Stacks the visible areas: areas with a fixed height take their share, the others split
	 * what is left equally. Shares are scaled when they do not add up.
	 */
	private void layoutAreas() {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop();
		float total = Math.max(0, getHeight() - getPaddingBottom() - top);

		float fixedSum = 0;
		int autoCount = 0;
		for (Area area : fAreas) {
			if (!area.isVisible())
				continue;
			if (area.isAutoHeight())
				autoCount++;
			else
				fixedSum += Math.max(0, area.getHeightInPercents());
		}
		float fixedScale = autoCount == 0 ? (fixedSum > 0 ? 1 / fixedSum : 0) : (fixedSum > 1 ? 1 / fixedSum : 1);
		float autoHeight = autoCount == 0 ? 0 : total * (1 - fixedSum * fixedScale) / autoCount;

		float y = top;
		for (Area area : fAreas) {
			float height = 0;
			if (area.isVisible())
				height = area.isAutoHeight() ? autoHeight : total * Math.max(0, area.getHeightInPercents()) * fixedScale;
			area.layout(left, y, right, y + height);
			y += height;
		}
	}

	/**
	 * The automatic x range: from half a point before the first point to half a point after the
	 * last, over the series on this side (of the area, or of every area when area is null).
	 */
	private void computeHorizontalAutoValues(AxisRange range, Side side, Area area) {
		double max = Double.NaN;
		double min = Double.NaN;
		for (Series series : fSeries) {
			if (series.getXAxisSide() != side || !series.hasPoints())
				continue;
			Area seriesArea = fAreas.findAreaByName(series.getAreaName());
			if (seriesArea == null || (area != null && seriesArea != area))
				continue;
			double first = series.getFirstScaleIndex() - 0.5;
			double last = series.getLastScaleIndex() + 0.5;
			if (Double.isNaN(max) || last > max)
				max = last;
			if (Double.isNaN(min) || first < min)
				min = first;
		}
		range.setAutoValues(max, min);
	}

	/**
	 * The automatic y range: the highest and lowest values of the visible series on this side
	 * (of the area, or of every area when area is null) within the shown x range.
	 */
	private void computeVerticalAutoValues(AxisRange range, Side side, Area area) {
		double max = Double.NaN;
		double min = Double.NaN;
		for (Series series : fSeries) {
			if (series.getYAxisSide() != side)
				continue;
			Area seriesArea = fAreas.findAreaByName(series.getAreaName());
			if (seriesArea == null || (area != null && seriesArea != area))
				continue;
			PaintInfo x = seriesArea.getAxis(series.getXAxisSide()).getPaintInfo();
			if (!series.getMaxMinPrice(x.Max, x.Min, fMaxMin))
				continue;
			if (fMaxMin[0] < fMaxMin[1] || Double.isInfinite(fMaxMin[0]) || Double.isInfinite(fMaxMin[1]))
				continue;
			if (Double.isNaN(max) || fMaxMin[0] > max)
				max = fMaxMin[0];
			if (Double.isNaN(min) || fMaxMin[1] < min)
				min = fMaxMin[1];
		}
		range.setAutoValues(max, min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		recalc();
		canvas.drawColor(fClearColor);
		for (Area area : fAreas) {
			if (area.isVisible() && area.getBounds().height() > 0)
				drawArea(canvas, area);
		}
		fCrosshair.draw(canvas, this, fPaint);
	}

	private void drawArea(Canvas canvas, Area area) {
		canvas.save();
		canvas.translate(area.getBounds().left, area.getBounds().top);

		fPaint.reset();
		PaintUtils.drawFullRect(canvas, fPaint, area.getAppearance(), area.getRelativeBounds());

		Plot plot = area.getPlot();
		RectF plotRect = plot.getRelativeBounds();
		PaintUtils.fillRect(canvas, fPaint, plot.getAppearance(), plotRect);

		for (Side side : Side.values())
			area.getAxis(side).calculateScale();
		Axis valueAxis = area.getRightAxis().getScaleValues().isEmpty() ? area.getLeftAxis() : area.getRightAxis();
		Axis timeAxis = area.getBottomAxis().getScaleValues().isEmpty() ? area.getTopAxis() : area.getBottomAxis();
		GridPainter.drawGridLines(valueAxis.getScaleValues(), plotRect, canvas, plot.getHorizontalGridAppearance(),
				fPaint, valueAxis.getPaintInfo(), GridPainter.GridType.HORIZONTAL);
		GridPainter.drawGridLines(timeAxis.getScaleValues(), plotRect, canvas, plot.getVerticalGridAppearance(),
				fPaint, timeAxis.getPaintInfo(), GridPainter.GridType.VERTICAL);

		// series of points stay inside the plot; overlays without points (labels, value lines)
		// may use the whole area
		for (Series series : fSeries) {
			if (!series.isVisible() || !area.getName().equals(series.getAreaName()))
				continue;
			canvas.save();
			canvas.clipRect(series.hasPoints() ? plotRect : area.getRelativeBounds());
			series.draw(canvas, area.getSeriesPaintInfo(series.getXAxisSide(), series.getYAxisSide()));
			canvas.restore();
		}
		canvas.save();
		canvas.clipRect(plotRect);
		Series mainSeries = getMainSeries(area);
		for (AbstractSticker sticker : fStickers) {
			if (area.getName().equals(sticker.getAreaName()) && sticker.isValid())
				sticker.draw(area.getSeriesPaintInfo(sticker.getHorizontalAxis(), sticker.getVerticalAxis()),
						canvas, area, mainSeries);
		}
		canvas.restore();

		PaintUtils.drawRect(canvas, fPaint, plot.getAppearance(), plotRect);

		for (Side side : Side.values()) {
			Axis axis = area.getAxis(side);
			if (axis.isVisible())
				drawAxis(canvas, axis);
		}
		canvas.restore();
	}

	private void drawAxis(Canvas canvas, Axis axis) {
		RectF bounds = axis.getRelativeBounds();
		PaintUtils.fillRect(canvas, fPaint, axis.getAppearance(), bounds);

		GridPainter.GridType gridType = axis.isHorizontal() ? GridPainter.GridType.VERTICAL
				: GridPainter.GridType.HORIZONTAL;
		GridPainter.GridLabelPosition position = axis.getSide() == Side.RIGHT || axis.getSide() == Side.BOTTOM
				? GridPainter.GridLabelPosition.NEAR : GridPainter.GridLabelPosition.FAR;
		GridPainter.drawGridLabels(axis.getScaleValues(), axis.getScaleLabels(), bounds, canvas,
				axis.getLabelAppearance(), fPaint, axis.getPaintInfo(), gridType, position,
				axis.getScaleSizeInDips(), axis.getScaleLabelSpacingInDips());

		Area area = axis.getParent();
		for (Series series : fSeries) {
			if (series.isVisible())
				series.drawAxisObjects(canvas, axis, gridType, position, fPaint, axis.getPaintInfo());
		}
		for (AbstractSticker sticker : fStickers) {
			if (area.getName().equals(sticker.getAreaName()) && sticker.isValid())
				sticker.drawAxisObjects(canvas, axis, gridType, position, fPaint, axis.getPaintInfo());
		}
	}

	/**
	 * The chart's areas (with their axes and ranges), series and global ranges as JSON text.
	 * Points and stickers are not included.
	 */
	public String saveToString() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray areas = new JSONArray();
		for (Area area : fAreas)
			areas.put(area.toJSONObject());
		json.put("areas", areas);
		JSONArray series = new JSONArray();
		for (Series s : fSeries)
			series.put(s.toJSONObject());
		json.put("series", series);
		JSONObject globalRanges = new JSONObject();
		for (Map.Entry<Side, AxisRange> entry : fGlobalAxisRanges.entrySet())
			globalRanges.put(entry.getKey().name(), entry.getValue().toJSONObject());
		json.put("globalAxisRanges", globalRanges);
		return json.toString();
	}

	/**
	 * Replaces the areas, series and global ranges with those of saveToString's text. The series
	 * come back without points.
	 */
	public void loadFromString(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		fAreas.clear();
		fSeries.clear();
		fGlobalAxisRanges.clear();

		JSONArray areas = json.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++)
			addArea().fromJSONObject(areas.getJSONObject(i));

		JSONArray series = json.getJSONArray("series");
		for (int i = 0; i < series.length(); i++) {
			JSONObject seriesJson = series.getJSONObject(i);
			Series s = SeriesFactory.getSeriesById(seriesJson.getString("id"));
			s.fromJSONObject(seriesJson);
			fSeries.add(s);
		}

		JSONObject globalRanges = json.getJSONObject("globalAxisRanges");
		for (Iterator<String> keys = globalRanges.keys(); keys.hasNext(); ) {
			String side = keys.next();
			AxisRange range = new AxisRange();
			range.fromJSONObject(globalRanges.getJSONObject(side));
			enableGlobalAxisRange(Side.valueOf(side), range);
		}
	}
}
