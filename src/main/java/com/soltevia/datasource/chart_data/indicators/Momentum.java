/*
 * Computes a momentum line from closing prices only, and draws it with a label that shows its
 * newest value, following the same construct, color, compute and serialize pattern as its sibling
 * indicators. The period and the color key come from the shared BaseIndicatorConfiguration, so
 * changing them there changes what compute, toString and getCommunityParametersJSON produce.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Momentum extends BaseIndicator {
	public static final String PERIOD_PARAMETER_KEY = "period";

	/**
	 * Private here, unlike the public color key in Mfi; setColors and getCommunityParametersJSON
	 * both look it up in getSeriesColors.
	 */
	private static final String SERIES_COLOR_KEY = "MOM color";

	private LineSeries lineSeries = new LineSeries();

	public Momentum(BaseIndicatorConfiguration indicatorConfiguration) {
		super(indicatorConfiguration);
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

		lineSeries
				.getRenderer()
				.getAppearance()
				.setOutlineWidth(
						MainActivity
								.getAppContext()
								.getResources()
								.getInteger(R.integer.chart_view_line_width));

		lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

		addNewSeries(lineSeries);
		this.addNewSeries(this.getLabelSeries());
		setColors();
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
	public void compute(final List<Packet> data) {
		int dataLen = data.size();
		double[] closingValues = new double[dataLen];

		for (int indexer = 0; indexer < data.size(); indexer++) {
			closingValues[indexer] = data.get(indexer).getClose();
		}

		// Checked after the loop, which runs zero times on empty data; returning here skips the
		// library call and leaves the previous line and label in place.
		if (dataLen == 0) {
			return;
		}

		double[] momoutput = new double[dataLen];

		MInteger oBeg = new MInteger();
		MInteger oLen = new MInteger();

		// Calls TCLibCore rather than the LibCore used by Mfi and OBV. Only the close values and
		// the parsed period go in, and oBeg and oLen are read afterwards to shift momoutput.
		TCLibCore.mom(
				0,
				dataLen - 1,
				closingValues,
				Integer.parseInt(getBaseIndicatorConfiguration()
						.getIndicatorParameters().get(PERIOD_PARAMETER_KEY)
						.getValue()), oBeg, oLen, momoutput);

		final double[] output = super.shiftData(momoutput, oBeg.value,
				oLen.value);

		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(output);

		// Formatted with 5 as the precision argument, more than the 3 used by Mfi and PPO.
		final String lastMomValue = NumericUtility
				.GetDoubleValueFormatForIndicator(
						Double.toString(output[output.length - 1]),
						5);
		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lastMomValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		String pattern = "MOM (%s)";

		// With a period of 10 stored, this yields "MOM (10)".
		return String.format(
				pattern,
				getBaseIndicatorConfiguration().getIndicatorParameters()
						.get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject parametersJSON = super.getCommunityParametersJSON();

		try {
			// A JSONException from either put is rethrown as an unchecked RuntimeException.
			parametersJSON.put(
					"Periods",
					Integer.parseInt(getBaseIndicatorConfiguration()
							.getIndicatorParameters().get(PERIOD_PARAMETER_KEY)
							.getValue()));

			parametersJSON.put(
					"Line Color",
					getBaseIndicatorConfiguration().getSeriesColors()
							.get(SERIES_COLOR_KEY).getValue());
		} catch (JSONException jsonex) {
			throw new RuntimeException(jsonex);
		}

		return parametersJSON;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 18;
	}
}
