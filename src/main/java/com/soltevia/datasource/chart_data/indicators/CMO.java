/*
 * Plots one line from TCLibCore.CMO over closing prices with a configured period, plus a label
 * with its last value. setColors reads the single configured color, and compute replaces the
 * points and the label on each call. The period and line color are also exposed for the community
 * chart format.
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

public class CMO extends BaseIndicator {
	


	public static final String PERIOD_PARAMETER_KEY = "period";
	private static final String SERIES_COLOR_KEY = "CMO color";


	private LineSeries lineSeries;
	
	public CMO(BaseIndicatorConfiguration configuration) {
		super(configuration);
		lineSeries = new LineSeries();
		// Registers the one color key this indicator reads; colors are applied only after both
		// series are added.
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
		this.lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
		this.lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
		addNewSeries(this.lineSeries);
		this.addNewSeries(this.getLabelSeries());
		setColors();
	}


	@Override
	public void setColors() {
		this.lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		this.lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
		
	}
	
	@Override
	public void compute(List<Packet> packets) {
		int dataLength = packets.size();
		double[] packetCloseArray = new double[dataLength];
		for (int i = 0; i < packets.size(); i++) {
			packetCloseArray[i] = packets.get(i).getClose();
		}
		// An empty list returns before any calculation, leaving the previous points and label in
		// place.
		if (dataLength == 0) {
			return;
		}
		
		// The returned array is plotted directly, without shiftData, and its last element feeds
		// the label, so it must hold at least one value. A non-integer period throws
		// NumberFormatException.
		double outReal[] = TCLibCore.CMO(packetCloseArray ,Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

        this.lineSeries.getPointAdapter().clear();
        this.lineSeries.addLinePoints(outReal);

		String indicadorValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outReal[outReal.length -1]), 3);

		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(indicadorValue, this.lineSeries.getRenderer().getAppearance().getOutlineColor());
		
	}
	
	public String toString() {
		// A period of "14" gives "CMO (14)".
		return String.format("CMO (%s)",
				getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
		
	}

	protected JSONObject getCommunityParametersJSON() {
		// Adds Periods and the configured line color to the base object; a JSONException is
		// wrapped in a RuntimeException.
		JSONObject params = super.getCommunityParametersJSON();

		try {
			
			params.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue())); 
			
			params.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
			
			return params; 
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
	}
	public int getCommunityTaIndicator() {
		return 23;
	}
}
