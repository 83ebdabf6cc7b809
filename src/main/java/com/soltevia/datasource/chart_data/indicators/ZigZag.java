/*
 * Draws a ZigZag line from each packet's high and low prices, using a period read from the
 * indicator parameters, plus a label with the line's last value. The constructor wires up the
 * color key, line width, line and label series and then the colors; compute rebuilds the points
 * and the label on each call. The period parameter is read in three places: as a double in
 * compute, as an integer for the community JSON and as raw text in toString.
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
 * ZigZag indicator drawn from high and low prices.
 */
public class ZigZag extends BaseIndicator {

    public static final String PERIOD_PARAMETER_KEY = "period";
	private LineSeries lineSeries = new LineSeries();
	private static final String SERIES_COLOR_KEY= "ZigZag color";
	
	public ZigZag(BaseIndicatorConfiguration baseIndicatorConfiguration) {
		super(baseIndicatorConfiguration);

		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
		lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
		this.addNewSeries(lineSeries);
		this.addNewSeries(getLabelSeries());
		setColors();
	}

	@Override
	public void setColors(){			 
		// Both colors come from one stored string; Color.parseColor throws
		// IllegalArgumentException if it can't be parsed.
		lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));		                        	
		lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue())); 
	}

	@Override
	public void compute(List<Packet> packets) {

		double[] HighList = new double[packets.size()];
		double[] LowList = new double[packets.size()];

		for (int i = 0; i < packets.size(); i++) {
			LowList[i] = packets.get(i).getLow();			
			HighList[i] = packets.get(i).getHigh();
		}
		
		// An empty packet list returns early and leaves the previous points and label in place.
		if(LowList.length == 0 || HighList.length == 0) {
			return;
		}
		double[] output = new double[HighList.length];		
		MInteger outBegIdx = new MInteger();
		MInteger outNbElement = new MInteger();
		
		// Double.parseDouble accepts text such as "5" or "5.0"; non-numeric text throws
		// NumberFormatException here, before the series is cleared.
		double period = Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());


		TCLibCore.zigZag(0, HighList.length-1, HighList, LowList, period, outBegIdx, outNbElement, output);

		lineSeries.getPointAdapter().clear();
		// The output array is drawn as filled, at full packet length, without the begin-index
		// shift that WeightedClose applies; the label takes its last element.
		lineSeries.addLinePoints(output);
		
		String lbValueDouble = Double.toString(output[output.length-1]);
		String lbValue = NumericUtility.GetDoubleValueFormatForIndicator(lbValueDouble, 3);
		
		getLabelSeries().clearValuesMap();		
		getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lbValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
	}


	@Override
	public String toString() {
		// Reads the "period" key directly, the same text as PERIOD_PARAMETER_KEY; a period of "12"
		// gives "ZigZag (12)".
		return String.format("ZigZag (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue()); 
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject result = super.getCommunityParametersJSON();
    	try {
    		// Integer.parseInt needs whole-number text: "5.0", which compute accepts, throws
    		// NumberFormatException here, and only JSONException is caught.
    		int periodValue=Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue());
			result.put("Periods", periodValue);
    		String color = getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue();
    		result.put("Line Color", color);
    	}
    	catch(JSONException e) {
    		throw new RuntimeException(e);
    	}
		return result;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 89;
	}
}
