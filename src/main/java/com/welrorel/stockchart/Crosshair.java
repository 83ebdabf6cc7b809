package com.welrorel.stockchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.welrorel.stockchart.points.AbstractPoint;
import com.welrorel.stockchart.utils.GridPainter;
import com.welrorel.stockchart.utils.PaintUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lines through a point of the chart with its value and date on the axes, and an optional
 * tooltip view. The vertical line sits on the nearest point index and runs through every area.
 */
public class Crosshair {

	/**
	 * Gives the tooltip view shown for the point at an x value.
	 */
	public interface ICrossHairViewProvider {
		View getCustomTooltip(double value);
	}

	private static final float TOOLTIP_PADDING_DIPS = 8;
	/**
	 * PaintUtils.drawView lays a view out this much narrower than its layout width.
	 */
	private static final int DRAW_VIEW_WIDTH_CUT = 20;

	private final Appearance fAppearance = new Appearance();
	private boolean fVisible = false;
	private boolean fAuto = false;
	private String fAreaName;
	private ICrossHairViewProvider fLabelFormatProvider;
	private final SimpleDateFormat fXValueFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	/**
	 * The point followed, in view pixels; NaN until the first touch.
	 */
	private float fX = Float.NaN;
	private float fY = Float.NaN;
	private final RectF fTooltipRect = new RectF();

	Crosshair() {
		fAppearance.setFillColors(Color.DKGRAY);
		fAppearance.setOutlineColor(Color.GRAY);
		fAppearance.getFont().setColor(Color.WHITE);
	}

	/**
	 * Lines and labels.
	 */
	public Appearance getAppearance() {
		return fAppearance;
	}

	public boolean isVisible() {
		return fVisible;
	}

	public void setVisible(boolean visible) {
		fVisible = visible;
	}

	/**
	 * While auto, touches move the crosshair instead of scrolling the chart.
	 */
	public boolean isAuto() {
		return fAuto;
	}

	public void setAuto(boolean auto) {
		fAuto = auto;
	}

	/**
	 * The area whose bottom axis shows the date and whose series give the tooltip's point.
	 */
	public void setAreaName(String areaName) {
		fAreaName = areaName;
	}

	public void setLabelFormatProvider(ICrossHairViewProvider provider) {
		fLabelFormatProvider = provider;
	}

	/**
	 * The format of the date label (a SimpleDateFormat).
	 */
	public Format getfXValueFormat() {
		return fXValueFormat;
	}

	void setPosition(float x, float y) {
		fX = x;
		fY = y;
	}

	void draw(Canvas canvas, StockChartView chart, Paint paint) {
		if (!fVisible)
			return;
		Area touchedArea = null;
		for (Area area : chart.getAreas()) {
			if (area.isVisible() && fY >= area.getBounds().top && fY <= area.getBounds().bottom)
				touchedArea = area;
		}
		Area labelArea = fAreaName == null ? null : chart.findAreaByName(fAreaName);
		if (labelArea == null)
			labelArea = touchedArea;
		if (touchedArea == null)
			touchedArea = labelArea;
		if (touchedArea == null)
			return;
		if (Float.isNaN(fX)) {
			RectF plot = touchedArea.getPlot().getRelativeBounds();
			fX = touchedArea.getBounds().left + plot.centerX();
			fY = touchedArea.getBounds().top + plot.centerY();
		}

		Axis bottomAxis = labelArea.getBottomAxis();
		double xValue = bottomAxis.getValueByCoordinate(fX, true);

		// the vertical line, through every area
		for (Area area : chart.getAreas()) {
			if (!area.isVisible())
				continue;
			RectF plot = area.getPlot().getRelativeBounds();
			RectF bounds = area.getBounds();
			float x = area.getBottomAxis().getPaintInfo().get(xValue);
			if (x >= plot.left && x <= plot.right)
				PaintUtils.drawLineCrossHair(canvas, bounds.left + x, bounds.top + plot.top,
						bounds.left + x, bounds.top + plot.bottom, paint, fAppearance);
		}

		// the horizontal line, in the touched area
		RectF plot = touchedArea.getPlot().getRelativeBounds();
		RectF bounds = touchedArea.getBounds();
		float y = Math.max(bounds.top + plot.top, Math.min(fY, bounds.top + plot.bottom));
		PaintUtils.drawLineCrossHair(canvas, bounds.left + plot.left, y, bounds.left + plot.right, y, paint, fAppearance);

		Axis rightAxis = touchedArea.getRightAxis();
		if (rightAxis.isVisible()) {
			double value = rightAxis.getValueByCoordinate(y, false);
			canvas.save();
			canvas.translate(bounds.left, bounds.top);
			GridPainter.drawGridLabel(value, rightAxis.getRelativeBounds(), canvas, fAppearance, paint,
					rightAxis.getPaintInfo(), GridPainter.GridType.HORIZONTAL, GridPainter.GridLabelPosition.NEAR,
					rightAxis.getLastValueFormatter().format(value), rightAxis.getScaleSizeInDips(),
					rightAxis.getScaleLabelSpacingInDips(), Float.NaN, rightAxis.getBounds().width() * 0.75f);
			canvas.restore();
		}

		Series series = chart.getMainSeries(labelArea);
		if (series != null && bottomAxis.isVisible()) {
			AbstractPoint point = series.getPointAtValue(xValue);
			Object id = point.getID();
			String label = id instanceof Number ? fXValueFormat.format(new Date(((Number) id).longValue()))
					: String.valueOf(id);
			canvas.save();
			canvas.translate(labelArea.getBounds().left, labelArea.getBounds().top);
			GridPainter.drawGridLabel(xValue, bottomAxis.getRelativeBounds(), canvas, fAppearance, paint,
					bottomAxis.getPaintInfo(), GridPainter.GridType.VERTICAL, GridPainter.GridLabelPosition.NEAR,
					label, bottomAxis.getScaleSizeInDips(), bottomAxis.getScaleLabelSpacingInDips(), Float.NaN,
					Float.MIN_VALUE);
			canvas.restore();
		}

		if (fLabelFormatProvider != null)
			drawTooltip(canvas, fLabelFormatProvider.getCustomTooltip(xValue), labelArea);
	}

	/**
	 * Draws the tooltip in a top corner of the area's plot, on the side away from the crosshair.
	 */
	private void drawTooltip(Canvas canvas, View tooltip, Area area) {
		tooltip.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = tooltip.getMeasuredWidth();
		int height = tooltip.getMeasuredHeight();
		ViewGroup.LayoutParams params = tooltip.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(0, 0);
			tooltip.setLayoutParams(params);
		}
		params.width = width + DRAW_VIEW_WIDTH_CUT;
		params.height = height;
		fTooltipRect.set(0, 0, width, height);

		RectF plot = area.getPlot().getRelativeBounds();
		RectF bounds = area.getBounds();
		float padding = PaintUtils.dipsToPixels(TOOLTIP_PADDING_DIPS);
		float x = fX > bounds.left + plot.centerX() ? bounds.left + plot.left + padding
				: bounds.left + plot.right - width - padding;
		PaintUtils.drawView(canvas, tooltip, fTooltipRect, x, bounds.top + plot.top + padding + height);
	}
}
