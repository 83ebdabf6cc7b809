/*
 * Computes a money flow line from each packet's high, low, close and volume, and draws it on a
 * chart with a label that holds its latest value. The constructor styles the line, registers both
 * series and applies colors. compute then rebuilds the points and the label from a packet list on
 * every call. compute, toString and getCommunityParametersJSON all read the period and the line
 * color from the shared BaseIndicatorConfiguration, so each reflects its current values.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;
import android.util.Log;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mfi extends BaseIndicator {
	public static final String PERIOD_PARAMETER_KEY = "period";
	public static final String SERIES_COLOR_KEY = "MFI color";

	private LineSeries lineSeries = new LineSeries();

	public Mfi(BaseIndicatorConfiguration indicatorConfiguration) {
		super(indicatorConfiguration);

		// The key is added before setColors runs, and setColors looks up this same key in
		// getSeriesColors.
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);


		lineSeries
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

	/**
	 * Outline and fill get the same configured color; Color.parseColor throws
	 * IllegalArgumentException if the stored string is not a color it accepts.
	 */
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
		int dataLength = data.size();
		double[] closingValues = new double[dataLength];
		double[] highValues = new double[data.size()];
		double[] lowValues = new double[data.size()];
		double[] volumeValues = new double[data.size()];

		for (int indexer = 0; indexer < data.size(); indexer++) {
			closingValues[indexer] = data.get(indexer).getClose();
			highValues[indexer] = data.get(indexer).getHigh();
			lowValues[indexer] = data.get(indexer).getLow();
			volumeValues[indexer] = data.get(indexer).getVolume();
		}

		// Empty input returns before the series is cleared, so the points and label from the
		// previous call stay on screen.
		if (dataLength == 0 || closingValues.length == 0
				|| highValues.length == 0 || lowValues.length == 0) {
			return;
		}

		double[] mfioutput = new double[dataLength];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		// The whole range 0 to dataLength - 1 is passed. The period is parsed from its stored
		// string, so a non-numeric value throws NumberFormatException. begin and length are read
		// after the call and passed with mfioutput to shiftData.
		LibCore.mfi(
				0,
				dataLength - 1,
				highValues,
				lowValues,
				closingValues,
				volumeValues,
				Integer.parseInt(getBaseIndicatorConfiguration()
						.getIndicatorParameters().get(PERIOD_PARAMETER_KEY)
						.getValue()), begin, length, mfioutput);

		double[] output = super.shiftData(mfioutput, begin.value, length.value);
		Log.d("jdoe", "Mfi calculated : " + begin.value + " - "
				+ length.value + "  =>  " + output.length + " / " + dataLength);
		// Points are cleared before adding, so the line is rebuilt from this call's output alone.
		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(output);

		// The label uses only the last element of the shifted output, with 3 as the precision
		// argument.
		String lastValue = NumericUtility
				.GetDoubleValueFormatForIndicator(
						Double.toString(output[output.length - 1]),
						3);

		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		// The value is drawn in the line's outline color, which setColors took from the
		// configuration, so label and line match.
		getLabelSeries().addIndicatorSeriseValue(lastValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		String pattern = "MFI (%s)";

		return String.format(
				pattern,
				getBaseIndicatorConfiguration().getIndicatorParameters()
						.get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject parametersJSON = super.getCommunityParametersJSON();

		try {
			// The period is sent as a parsed integer, not the stored string; a JSONException from
			// put is rethrown unchecked.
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
		return 50;
	}
}
