/*
 * Computes an oscillator from high, low and close prices using three integer cycle lengths, plots
 * it as one line with a label for its newest value, and exports the cycles and color as JSON. The
 * constructor registers the color key under SERIES_COLOR_MAP, styles the line, adds the line and
 * label series, and applies colors. compute rebuilds both series on every call. toString and
 * getCommunityParametersJSON read the same three parameter keys, so a changed cycle shows up in
 * the title, the plot and the exported JSON alike.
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

public class ULT extends BaseIndicator {

	/**
	 * Each of the three cycle keys must hold an integer string, because compute and
	 * getCommunityParametersJSON parse them with Integer.parseInt.
	 */
	public final static String PERIOD1_PARAMETER_KEY = "cycleOne";

	public final static String PERIOD2_PARAMETER_KEY = "cycleTwo";

	public final static String PERIOD3_PARAMETER_KEY = "cycleThree";

	private static final String SERIES_COLOR_MAP = "ULT color";

	private LineSeries lineSeries = new LineSeries();

	public ULT( BaseIndicatorConfiguration indicatorMetaDataV2 ) {
		super(indicatorMetaDataV2);

		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_MAP);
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
				setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_MAP).getValue()));
		lineSeries.getRenderer().getAppearance().
				setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_MAP).getValue()));
	}


	@Override
	public void compute(List<Packet> chartData) {

		double inClose[] = new double[chartData.size()];
		double inLow[] = new double[chartData.size()];
		double inHigh[] = new double[chartData.size()];

		// One pass fills all three arrays, so index i in each refers to the same packet.
		for (int i = 0; i < chartData.size(); i++) {
			inClose[i] = chartData.get(i).getClose();
			inLow[i] = chartData.get(i).getLow();
			inHigh[i] = chartData.get(i).getHigh();
		}

		// All three arrays are sized from the same list, so this check amounts to testing for an
		// empty list.
		if ( inClose.length == 0 || inHigh.length == 0 || inLow.length == 0)
			return;


		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		int period1 = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD1_PARAMETER_KEY).getValue());
		int period2 = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD2_PARAMETER_KEY).getValue());
		int period3 = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD3_PARAMETER_KEY).getValue());

		double[] data = new double[inClose.length];

		// High, low and close are passed in that order, followed by the three cycles. begin and
		// length come back filled and are handed to shiftData to align the output with the bars.
		LibCore.ultOsc(0, inClose.length - 1, inHigh, inLow, inClose, period1, period2, period3,
				begin, length, data);

		double[] ultData = shiftData(data, begin.value, length.value);
		
		lineSeries.getPointAdapter().clear();
		
		lineSeries.addLinePoints(ultData);

		String dataAsString = Double.toString(ultData[ultData.length -1]);

		String formattedString = NumericUtility.GetDoubleValueFormatForIndicator(dataAsString, 3);

		// Clearing before adding leaves exactly one value in the label, colored like the line's
		// outline.
		getLabelSeries().clearValuesMap();

		getLabelSeries().setIndicatorNameColor(Color.parseColor(
				getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(formattedString,
				lineSeries.getRenderer().getAppearance().getOutlineColor());

	}

	@Override
	public String toString() {
		// With cycles "7", "14" and "28", this gives "ULT (7,14,28)".
		return String.format("ULT (%s,%s,%s)",
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD1_PARAMETER_KEY).getValue(),
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD2_PARAMETER_KEY).getValue(),
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD3_PARAMETER_KEY).getValue());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		// setup common params
		final JSONObject communityIndicatorType = super.getCommunityParametersJSON();
		// Setup parameters
		try {
			// The cycles are exported as numbers under "Cycle 1" to "Cycle 3", matching the three
			// keys in order.
			communityIndicatorType.put("Cycle 1", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD1_PARAMETER_KEY).getValue()));
			communityIndicatorType.put("Cycle 2", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD2_PARAMETER_KEY).getValue()));
			communityIndicatorType.put("Cycle 3", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD3_PARAMETER_KEY).getValue()));
			communityIndicatorType.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_MAP).getValue());

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

		return communityIndicatorType;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 12;
	}
}
