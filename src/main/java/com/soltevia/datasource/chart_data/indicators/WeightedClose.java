/*
 * Computes a weighted close line from each packet's high, low and close prices and draws it as a
 * chart line series with a value label. The constructor registers the color key, sets the line
 * width, adds the line and label series and then applies colors. compute rebuilds the line points
 * and the label from a packet list on each call. setColors reads the same stored color that
 * getCommunityParametersJSON exports as "Line Color".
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
 * Weighted close price indicator.
 */
public class WeightedClose extends BaseIndicator {


    private LineSeries lineSeries = new LineSeries();
	private static final String SERIES_COLOR_KEY= "WC color";
	
	public WeightedClose(BaseIndicatorConfiguration baseIndicatorConfiguration) {
		super(baseIndicatorConfiguration);

		// The key is registered before setColors runs, and setColors reads its value from the
		// configuration's series colors, so an entry for this key must exist by then.
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
		lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
		this.addNewSeries(lineSeries);
		this.addNewSeries(getLabelSeries());
		setColors();
	}

	@Override
	public void setColors(){			 
		// Outline and fill get the same color; Color.parseColor throws IllegalArgumentException if
		// the stored string can't be parsed.
		lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));		                        	
		lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue())); 
	}

	@Override
	public void compute(List<Packet> packets) {

		// Only its length, the packet count, is used: it sizes the output array and sets the last
		// index passed to the library call.
		double[] TimeList = new double[packets.size()];

		double[] HighList = new double[packets.size()];
		double[] LowList = new double[packets.size()];
		double[] CloseList =  new double[packets.size()];

		for (int i = 0; i < packets.size(); i++) {
			HighList[i] = packets.get(i).getHigh();
			LowList[i] = packets.get(i).getLow();
			CloseList[i] = packets.get(i).getClose();
		}
		
		// With no packets the method returns before clearing anything, so the series and label
		// keep what the previous compute drew.
		if(CloseList.length == 0 || HighList.length == 0 || LowList.length == 0) {
			return;
		}
		double[] output = new double[TimeList.length];		
		MInteger outBegIdx = new MInteger();
		MInteger outNbElement = new MInteger();

		// The call covers indices 0 through count minus one and reports through outBegIdx and
		// outNbElement where its results start and how many there are; shiftData is given both
		// values.
		LibCore.wclPrice(0, TimeList.length-1, HighList, LowList, CloseList, outBegIdx, outNbElement, output);

		double[] shiftedData = shiftData(output, outBegIdx.value, outNbElement.value);

		lineSeries.getPointAdapter().clear();
		lineSeries.addLinePoints(shiftedData);
		// The label shows the last shifted value, and its color is read back from the outline
		// color that setColors applied.
		String lbValueDouble = Double.toString(shiftedData[shiftedData.length-1]);
		String lbValue = NumericUtility.GetDoubleValueFormatForIndicator(lbValueDouble, 3);
		
		getLabelSeries().clearValuesMap();		
		getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lbValue, lineSeries.getRenderer().getAppearance().getOutlineColor());		
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject result = super.getCommunityParametersJSON();
    	try {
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
		return 35;
	}

	@Override
	public String toString() {
		return "WClose";
	}	
}
