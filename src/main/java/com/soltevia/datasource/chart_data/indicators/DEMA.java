/*
 * Draws one line of double exponential moving average values of the bar closes, with a label
 * showing the latest value. The constructor takes the line width from an integer resource,
 * registers one color key and applies it. compute reads a single period, rebuilds the line and
 * refreshes the label.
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

public class DEMA extends BaseIndicator {

	public static final String PERIOD_PARAMETER_KEY = "period";
	/**
	 * Private, so only this class looks up this color.
	 */
	private static final String SERIES_COLOR_KEY = "DEMA color";
	
	private LineSeries lineSeries;

	public DEMA(BaseIndicatorConfiguration config) {
		super(config);
		this.lineSeries = new LineSeries();
		this.getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
		// Reads the width through MainActivity.getAppContext(), so that context must be available
		// whenever an instance is constructed.
		this.lineSeries.getRenderer().getAppearance().setOutlineWidth(
				MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		
		this.lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
		this.addNewSeries(lineSeries);
		this.addNewSeries(this.getLabelSeries());
		// Called after the series exists, because setColors dereferences lineSeries.
		setColors();
		
	}	
	
	@Override
	public void setColors()
	{
		lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
	}
		
	@Override
	public void compute(List<Packet> quotes) {
		
		double[] closeSeries = new double[quotes.size()];
		
		for (int i = 0; i < quotes.size(); i++) {
			closeSeries[i] = quotes.get(i).getClose();
		}
		
		int length = closeSeries.length;
		// Empty input returns early and leaves any earlier points drawn.
		if(length == 0)
			return;
		
		int period = Integer.parseInt(this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
		
		MInteger outbegIdx = new MInteger();
		MInteger outnbElement = new MInteger();
		
		double[] demaValues = new double[length];
		
		// Runs over the whole range 0..length-1; outbegIdx and outnbElement receive the start and
		// count of the valid output.
		LibCore.dema(0, closeSeries.length-1, closeSeries, period, outbegIdx, outnbElement, demaValues);
		
		// shiftData is given that reported start and count, and the array it returns is what gets
		// drawn and labelled.
		demaValues = shiftData(demaValues, outbegIdx.value, outnbElement.value);
		
		
		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(demaValues);
		// The label shows only the last value, formatted with 3 as the NumericUtility argument.
		String demaValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(demaValues[demaValues.length - 1]), 3);
		this.getLabelSeries().clearValuesMap();
		this.getLabelSeries().setIndicatorNameColor(Color.parseColor(this.getBaseIndicatorConfiguration().getTextColor()));
		this.getLabelSeries().addIndicatorSeriseValue(demaValueForLabel, this.lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		return "DEMA ("+this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()+")";
	}

	@Override
	public int getCommunityTaIndicator() {
		return -1;
	}

}
