/*
 * Turns each packet's close price into a moving-average line and a label showing the line's newest
 * value. The constructor registers the color key, styles the line, adds the line and label series,
 * and then applies colors. Each compute call rebuilds both series from scratch and reads the
 * period parameter again.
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

/**
 * Overlapped which represents 삼각이동평균
 *
 */
public class TRIMA extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";

	private static final String SERIES_COLOR_KEY = "TRIMA color";

	private LineSeries lineSeries = new LineSeries();

	/**
	 * setColors runs last so that the key is already registered when the color is looked up under
	 * it.
	 */
	public TRIMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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

		// With no packets, the line and label keep their previous contents.
		if ( inPrices.length == 0 )
			return;
		
		double[] shortTermUpperBand = new double[inPrices.length];
		
		MInteger begin = new MInteger();
		MInteger length = new MInteger();
		int lookback = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

		// The call fills begin and length with where its output starts and how many values it
		// wrote. shiftData uses both to line the results up with the input bars.
		LibCore.trima(0, inPrices.length - 1, inPrices, lookback,
				begin, length, shortTermUpperBand);

		double[] trimaData = shiftData(shortTermUpperBand, begin.value, length.value);
		
		lineSeries.getPointAdapter().clear();
		
		lineSeries.addLinePoints(trimaData);

		String dataAsString = Double.toString(trimaData[trimaData.length -1]);

		String formattedString = NumericUtility.GetDoubleValueFormatForIndicator(dataAsString, 3);

		// Clearing first leaves one value in the label instead of one per compute call. The value
		// is drawn in the line's outline color.
		getLabelSeries().clearValuesMap();

		getLabelSeries().setIndicatorNameColor(Color.parseColor(
				getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(
				formattedString, lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		// A period of "20" gives "TRIMA (20)".
		return String.format("TRIMA (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

	}

	@Override
	public int getCommunityTaIndicator() {
		return -1;
	}
}
