/*
 * Draws a line computed by LibCore.tsf from close prices over a configurable period, with a label
 * showing its newest value, and exports the period and color as JSON. Construction registers the
 * color key and the line and label series, then applies colors. compute clears and refills both
 * series on every call, so repeated calls with new packets replace the old data rather than append
 * to it. getCommunityParametersJSON starts from the superclass's common parameters and adds two
 * entries.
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

/**
 * Overlapped which represents 이동평균
 *
 */
public class TSMA extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";

	private static final String SERIES_COLOR_KEY = "TSMA color";

	private LineSeries lineSeries = new LineSeries();

	public TSMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
		super(baseIndicatorConfiguration);

		// The key is registered here, before setColors reads the color stored under it.
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

		lineSeries.getRenderer().getAppearance().setOutlineWidth(
				MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

		addNewSeries(lineSeries);
		addNewSeries(getLabelSeries());

		setColors();

	}


	@Override
	public void setColors() {

		lineSeries.getRenderer().getAppearance().
				setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		lineSeries.getRenderer().getAppearance().
				setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));

	}
	
	@Override
	public void compute(List<Packet> chartData) {

		double inPrices[] = new double[chartData.size()];

		for (int i = 0; i < chartData.size(); i++) {
			inPrices[i] = chartData.get(i).getClose();
		}

		// With no packets there is no library call, and both series keep their previous contents.
		if ( inPrices.length == 0 )
			return;
		
		double[] shortTermUpperBand = new double[inPrices.length];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		int lookback = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

		// The call reports through begin and length where its output starts and how many values it
		// wrote. shiftData then uses both to place the values against the input bars.
		LibCore.tsf(0, inPrices.length - 1, inPrices, lookback,
				begin, length, shortTermUpperBand);

		double[] tsmaData = shiftData(shortTermUpperBand, begin.value, length.value);
		
		lineSeries.getPointAdapter().clear();
		
		lineSeries.addLinePoints(tsmaData);

		String dataAsString = Double.toString(tsmaData[tsmaData.length -1]);

		// The label shows only the last value, formatted with 3 as the digit argument.
		String formattedString = NumericUtility.GetDoubleValueFormatForIndicator(dataAsString, 3);

		getLabelSeries().clearValuesMap();

		getLabelSeries().setIndicatorNameColor(Color.parseColor(
				getBaseIndicatorConfiguration().getTextColor()));
		// The color is passed as an int taken from the outline at this moment. A later setColors
		// call therefore reaches the label only after the next compute.
		getLabelSeries().addIndicatorSeriseValue(
				formattedString, lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		return String.format("TSMA (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		// setup common params
		final JSONObject communityIndicatorType = super.getCommunityParametersJSON();

		// Setup parameters
		try {
			communityIndicatorType.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
			communityIndicatorType.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
		} catch (JSONException e) {
			// Wrapping in RuntimeException lets the checked JSONException escape without changing
			// the method signature.
			throw new RuntimeException(e);
		}

		return communityIndicatorType;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 2;
	}

}
