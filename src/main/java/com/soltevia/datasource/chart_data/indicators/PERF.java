/*
 * Plots the percentage change of each close relative to the first close in the list, with a label
 * holding the last percentage. It has no parameters and does not override
 * getCommunityParametersJSON, so the base class supplies that JSON.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class PERF extends BaseIndicator {
	public static final String SERIES_COLOR_KEY = "PERF color";

	private final LineSeries lineSeries;

	public PERF(BaseIndicatorConfiguration indicatorConfiguration) {
		super(indicatorConfiguration);
		this.lineSeries = new LineSeries();
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

		this.lineSeries
				.getRenderer()
				.getAppearance()
				.setOutlineWidth(
						MainActivity
								.getAppContext()
								.getResources()
								.getInteger(R.integer.chart_view_line_width));

		this.lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

		this.addNewSeries(this.lineSeries);
		this.addNewSeries(this.getLabelSeries());

		setColors();
	}

	@Override
	public void compute(final List<Packet> data) {
		final int dataLen = data.size();
		double[] close = new double[dataLen];

		for (int indexer = 0; indexer < data.size(); indexer++) {
			close[indexer] = data.get(indexer).getClose();
		}

		// Returning on empty data also keeps close[0] below from an index error.
		if (dataLen <= 0) {
			return;
		}

		// Every value is measured against this one bar, so the result depends on where the packet
		// list starts.
		double firstClose = close[0];

		// ((Close - FirstClose) / FirstClose) * 100
		double[] perf1 = TCLibCore.sub(close, firstClose);
		double[] perf2 = TCLibCore.div(perf1, firstClose);
		// Example: a first close of 50 and a later close of 55 give (55 - 50) / 50 * 100 = 10, and
		// the first bar itself maps to 0.
		double[] perf = TCLibCore.multi(perf2, 100);

		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(perf);

		final String lastPerfValue = NumericUtility
				.GetDoubleValueFormatForIndicator(
						Double.toString(perf[perf.length - 1]),
						3);

		// The label is cleared and refilled on each call, so it shows only the latest percentage.
		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lastPerfValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public void setColors() {
		this.lineSeries
				.getRenderer()
				.getAppearance()
				.setOutlineColor(
						Color.parseColor(getBaseIndicatorConfiguration()
								.getSeriesColors().get(SERIES_COLOR_KEY)
								.getValue()));
		this.lineSeries
				.getRenderer()
				.getAppearance()
				.setFillColors(
						Color.parseColor(getBaseIndicatorConfiguration()
								.getSeriesColors().get(SERIES_COLOR_KEY)
								.getValue()));
	}

	@Override
	public int getCommunityTaIndicator() {
		return -1;
	}

	@Override
	public String toString() {
		return "PERF";
	}
}
