/*
 * Computes on-balance volume from close and volume with LibCore.obv, aligns the result with
 * shiftData, and shows it as a line plus a label of the final value. No period is configured, so
 * toString returns a constant and the community JSON carries only the line color. Construction,
 * color handling and the label refresh follow the same order as the other indicators here.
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

public class OBV extends BaseIndicator {
	private static final String SERIES_COLOR_KEY = "OBV color";

	/**
	 * Not final, but assigned once in the constructor, before setColors reads it.
	 */
	private LineSeries lineSeries;

	public OBV(BaseIndicatorConfiguration indicatorConfiguration) {
		super(indicatorConfiguration);
		this.lineSeries = new LineSeries();
		getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

		this.lineSeries
				.getRenderer()
				.getAppearance()
				.setOutlineWidth(
						MainActivity
								.getAppContext()
								.getResources()
								.getInteger(R.integer.chart_view_line_width));

		this.lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

		this.addNewSeries(this.lineSeries);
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
		double[] close = new double[dataLen];
		double[] volume = new double[data.size()];

		for (int indexer = 0; indexer < data.size(); indexer++) {
			close[indexer] = data.get(indexer).getClose();
			volume[indexer] = data.get(indexer).getVolume();
		}

		// volume always has dataLen entries, so this returns exactly when the packet list is
		// empty, leaving the old points and label in place.
		if (dataLen <= 0 || volume.length <= 0) {
			return;
		}

		double[] obvoutput = new double[dataLen];

		MInteger begin = new MInteger();
		MInteger length = new MInteger();

		// begin and length are read back after the call and passed with obvoutput to shiftData.
		LibCore.obv(0, dataLen - 1, close, volume, begin, length, obvoutput);

		double[] output = super.shiftData(obvoutput, begin.value, length.value);
		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(output);

		// Uses 8 as the precision argument, the largest among these indicators.
		String lastObvValue = NumericUtility.GetDoubleValueFormatForIndicator(
				Double.toString(output[output.length - 1]),
				8);

		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		// The label value takes the line's outline color, so both read alike.
		getLabelSeries().addIndicatorSeriseValue(lastObvValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	protected JSONObject getCommunityParametersJSON() {
		JSONObject parametersJSON = super.getCommunityParametersJSON();

		try {
			// The color set under SERIES_COLOR_KEY is sent as the line color.
			parametersJSON.put("Line Color", getBaseIndicatorConfiguration()
					.getSeriesColors().get(SERIES_COLOR_KEY).getValue());
		} catch (JSONException jsonex) {
			throw new RuntimeException(jsonex);
		}

		return parametersJSON;
	}

	@Override
	public int getCommunityTaIndicator() {
		return 52;
	}

	@Override
	public String toString() {
		return "OBV";
	}
}
