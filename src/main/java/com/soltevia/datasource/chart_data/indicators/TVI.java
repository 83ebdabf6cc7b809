/*
 * Builds a line from close prices and volumes through TCLibCore.TVI with one integer parameter,
 * labels its newest value, and exports settings as JSON. The helper returns the array directly, so
 * no begin/length bookkeeping or shifting happens before plotting. The constructor applies colors
 * after registering the color key, and compute clears and refills the line and label on each call.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TVI extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";

	public static final String SERIES_COLOR_KEY = "TVI color";

	private final LineSeries lineSeries = new LineSeries();

	public TVI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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
	public void compute(List<Packet> chartData) {

		double inPrices[] = new double[chartData.size()];
		// Both arrays are filled in the same pass, so index i in each refers to the same packet.
		double inVolumes[] = new double[chartData.size()];

		for (int i = 0; i < chartData.size(); i++) {
			inPrices[i] = chartData.get(i).getClose();
			inVolumes[i] = chartData.get(i).getVolume();
		}

		// Only the prices are checked, because both arrays share the list's size.
		if ( inPrices.length == 0 )
			return;

		// The parameter string is parsed with Integer.parseInt here, while the JSON export reads
		// the same value as a double.
		double[] data = TCLibCore.TVI(inPrices, inVolumes,
				Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

		lineSeries.getPointAdapter().clear();

		lineSeries.addLinePoints(data);

		String dataAsString = Double.toString(data[data.length -1]);

		String formattedString = NumericUtility.GetDoubleValueFormatForIndicator(dataAsString, 3);

		getLabelSeries().clearValuesMap();

		getLabelSeries().setIndicatorNameColor(Color.parseColor(
				getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(formattedString,
				lineSeries.getRenderer().getAppearance().getOutlineColor());

	}

	@Override
	public void setColors() {
		lineSeries.getRenderer().getAppearance().
				setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		lineSeries.getRenderer().getAppearance().
				setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
	}

	@Override
	public String toString() {
		return String.format("TVI (%s)",
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		// setup common params
		final JSONObject communityIndicatorType = super.getCommunityParametersJSON();
		// Setup parameters
		try {
			// The "Min Tick Value" entry is the period parameter divided by 100, so a stored "25"
			// is written as 0.25.
			communityIndicatorType.put("Min Tick Value", Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue())/100);
			communityIndicatorType.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

		} catch (JSONException e) {
			// Rethrown unchecked so that callers need not handle JSONException.
			throw new RuntimeException(e);
		}

		return communityIndicatorType;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 55;
	}
}
