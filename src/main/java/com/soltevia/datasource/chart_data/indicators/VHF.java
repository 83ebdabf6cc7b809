/*
 * Computes a trend measure from close prices over one period and plots it as a line with a label
 * for its newest value. The whole result comes from composing TCLibCore array helpers in one
 * expression. Unlike the siblings that use begin and length, no shifting is applied before
 * plotting.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

/**
 * 종목의 가격에 대한 주된 트렌드가 형성되었는지 파악가능
 *
 * 계산법
 * (지정된 기간의 최고 종가 - 지정된 기간의 최저 종가) / (전일 종가와 당일 종가 차이의 절대값 합계)
 */

public class VHF extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";

	public static final String SERIES_COLOR_KEY = "VHF color";

	private final LineSeries lineSeries = new LineSeries();

	public VHF(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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

		for (int i = 0; i < chartData.size(); i++) {
			inPrices[i] = chartData.get(i).getClose();
		}

		// An empty list returns before the helpers run, which leaves the previous series
		// unchanged.
		if ( inPrices.length == 0 )
			return;

		int period = Integer.parseInt(
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

		// The numerator is HHV minus LLV of the closes over period. The denominator sums, over
		// period - 1 bars, the absolute difference between the closes and Ref(inPrices, -1). With
		// a period of 10, HHV and LLV take 10 closes and SUM takes 9 differences.
		double[] data = TCLibCore.div(TCLibCore.sub(TCLibCore.HHV(inPrices, period), TCLibCore.LLV(inPrices, period)),
				TCLibCore.SUM(TCLibCore.ABS(TCLibCore.sub(inPrices, TCLibCore.Ref(inPrices, -1))), period - 1));

		lineSeries.getPointAdapter().clear();

		lineSeries.addLinePoints(data);

		// Only the last element goes into the label, formatted with 3 as the digit argument.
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
		return String.format("VHF (%s)",
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	public int getCommunityTaIndicator() {
		return -1;
	}
}
