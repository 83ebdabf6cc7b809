/*
 * Computes an oscillator line from close prices with a single period parameter, shows its newest
 * value in a label, and exports its settings as JSON. The constructor registers the color key and
 * the series, then applies colors. compute rebuilds the line and label on each call.
 * getCommunityParametersJSON adds this indicator's period and color to the common parameters built
 * by the superclass.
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

public class TRIX extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";

	private static final String SERIES_COLOR_KEY = "TRIX color";

	private LineSeries lineSeries = new LineSeries();

	public TRIX(BaseIndicatorConfiguration baseIndicatorConfiguration) {
		super(baseIndicatorConfiguration);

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

		// Outline and fill share one parsed color. Color.parseColor throws
		// IllegalArgumentException if the stored string is not a recognized color.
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

		// An empty list returns before the library call, which leaves the previous line and label
		// in place.
		if ( inPrices.length == 0 )
			return;

		double[] shortTermUpperBand = new double[inPrices.length];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();
		int lookback = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

		// The output buffer is sized to the whole input, which is the most values a call over
		// indices 0 to size minus one can produce.
		LibCore.trix(0, inPrices.length - 1, inPrices, lookback,
				begin, length, shortTermUpperBand);

		double[] trixData = shiftData(shortTermUpperBand, begin.value, length.value);

		lineSeries.getPointAdapter().clear();

		lineSeries.addLinePoints(trixData);

		String dataAsString = Double.toString(trixData[trixData.length -1]);

		// This passes 4 as the digit argument, where the sibling indicators pass 3.
		String formattedString = NumericUtility.GetDoubleValueFormatForIndicator(dataAsString, 4);

		getLabelSeries().clearValuesMap();

		getLabelSeries().setIndicatorNameColor(Color.parseColor(
				getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(
				formattedString, lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		return String.format("TRIX (%s)",
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		// setup common params
		final JSONObject communityIndicatorType = super.getCommunityParametersJSON();
		// Setup parameters
		try {
			// The period string is parsed to an int, so a stored "15" goes into the JSON as the
			// number 15 rather than as text. A non-numeric value throws NumberFormatException.
			communityIndicatorType.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
			communityIndicatorType.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

		} catch (JSONException e) {
			// Wrapping in RuntimeException lets the checked JSONException escape, so callers do
			// not have to handle it.
			throw new RuntimeException(e);
		}

		return communityIndicatorType;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 66;
	}
}
