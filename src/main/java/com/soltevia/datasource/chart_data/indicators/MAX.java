/*
 * Builds a line of the highest volume over a configured period and labels it with the newest
 * value. compute copies each packet's volume and calls LibCore.max, which reports the output's
 * begin index and element count through MInteger holders. The raw output then goes through
 * shiftData before the line and label are redrawn.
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
 * MAX indicator over volume.
 */
public class MAX extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";
	
	private static final String SERIES_COLOR_KEY = "MAX color";
	
	private LineSeries lineSeries = new LineSeries();
	

	public MAX(BaseIndicatorConfiguration baseIndicatorConfiguration) {
		super(baseIndicatorConfiguration);
		
		// The key is registered before setColors reads the colour stored under it.
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
		lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
		
		addNewSeries(lineSeries);
		addNewSeries(getLabelSeries());
		setColors();
	}

	@Override
	public void setColors() {
		lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		
	}

	@Override
	public void compute(List<Packet> data) {
		
		double[] volume = new double[data.size()];
		double [] max = null;
		int priodsCount;
		int outBegIdx;
		int outNBElement;
		
		for (int i = 0; i < data.size(); i++) {
			volume[i] = data.get(i).getVolume(); 
		}

		priodsCount = volume.length;
		
		// Empty input returns before anything is cleared, so the previous line and label stay in
		// place.
		if (priodsCount == 0) {
			return;
		}
		
		// The output buffer is sized to the full input so it can hold every value the call writes.
		max = new double[priodsCount];


		MInteger outBegIdx_ref = new MInteger();
		MInteger outNBElement_ref = new MInteger();
		// The range 0 to priodsCount - 1 covers every bar. The period is parsed from the
		// configuration and throws NumberFormatException if it is not numeric.
		LibCore.max(0, priodsCount - 1,
				volume,
				Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()),
				outBegIdx_ref,
				outNBElement_ref,
				max);
		outBegIdx = outBegIdx_ref.value;
		outNBElement = outNBElement_ref.value;
		
		// With TA-Lib style outputs, values start at index 0 but belong to input bar outBegIdx.
		// The begin index and count are therefore handed to shiftData along with the array before
		// the line is drawn.
		max = shiftData(max, outBegIdx, outNBElement);

		lineSeries.getPointAdapter().clear();
		lineSeries.addLinePoints(max);
		
		String resultValue;
		// The label shows the last element of the array returned by shiftData, to 3 decimals.
		resultValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(max[max.length - 1]), 3);
		
		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(resultValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
		
	}

	@Override
	public String toString() {
		return String.format("MAX (%s)",getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
	}

	@Override
	public int getCommunityTaIndicator() {
		// Returns -1, the same value MAXV returns.
		return -1;
	}
}
