/*
 * Computes a percentage price oscillator from closing prices with LibCore.ppo, using a long and a
 * short period and a simple moving average, then shows it as a line and a label of the last value.
 * Both periods are stored as strings in BaseIndicatorConfiguration. compute, toString,
 * getAlertParametersList and getCommunityParametersJSON all read them, so each reflects current
 * settings. Among the indicators here, only this one supplies an alert parameter list.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PPO extends BaseIndicator {
	public static final String LONG_PARAMETER_KEY = "long";
	public static final String SHORT_PARAMETER_KEY = "short";

	private static final String SERIES_COLOR_KEY = "PPO color";

	private LineSeries lineSeries = new LineSeries();

	public PPO(BaseIndicatorConfiguration indicatorConfiguration) {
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

		// Empty data returns before the library call, and the series keeps its previous points.
		if (dataLen == 0) {
			return;
		}

		double[] ppooutput = new double[dataLen];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		// The long period is passed before the short one, both parsed from strings, so non-numeric
		// values throw NumberFormatException; MAType.Sma fixes the averaging to simple.
		LibCore.ppo(
				0,
				dataLen - 1,
				closingValues,
				Integer.parseInt(getBaseIndicatorConfiguration()
						.getIndicatorParameters().get(LONG_PARAMETER_KEY)
						.getValue()),
				Integer.parseInt(getBaseIndicatorConfiguration()
						.getIndicatorParameters().get(SHORT_PARAMETER_KEY)
						.getValue()), MAType.Sma, begin, length, ppooutput);
		// begin and length are read back from the call and passed with ppooutput to shiftData.
		double[] output = super.shiftData(ppooutput, begin.value, length.value);

		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(output);

		String lastPPOValue = NumericUtility.GetDoubleValueFormatForIndicator(
				Double.toString(output[output.length - 1]),
				3);

		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lastPPOValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		String pattern = "PPO (%s , %s)";

		// With long 26 and short 12 stored, this gives "PPO (26 , 12)", long first as in compute.
		return String.format(
				pattern,
				getBaseIndicatorConfiguration().getIndicatorParameters()
						.get(LONG_PARAMETER_KEY).getValue(),
				getBaseIndicatorConfiguration().getIndicatorParameters()
						.get(SHORT_PARAMETER_KEY).getValue());
	}

	@Override
	public List<String> getAlertParametersList() {
		ArrayList<String> alertsList = new ArrayList<String>();
		// Long is added before short, so a caller reading by position gets the long period at
		// index 0 and the short period at index 1.
		alertsList.add(getBaseIndicatorConfiguration().getIndicatorParameters()
				.get(LONG_PARAMETER_KEY).getValue());
		alertsList.add(getBaseIndicatorConfiguration().getIndicatorParameters()
				.get(SHORT_PARAMETER_KEY).getValue());
		return alertsList;
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject parametersJSON = super.getCommunityParametersJSON();

		try {
			// Short is written before long here, but the entries are keyed by name, so their order
			// does not matter in the JSON.
			parametersJSON.put(
					"Short Cycle",
					Integer.parseInt(getBaseIndicatorConfiguration()
							.getIndicatorParameters().get(SHORT_PARAMETER_KEY)
							.getValue()));
			parametersJSON.put(
					"Long Cycle",
					Integer.parseInt(getBaseIndicatorConfiguration()
							.getIndicatorParameters().get(LONG_PARAMETER_KEY)
							.getValue()));

			// The moving-average type is sent as a fixed 0 rather than read from the
			// configuration.
			parametersJSON.put("Moving Average Type", 0);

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
		return 16;
	}
}
