/*
 * Builds a volume-gated series from close and volume arrays using TCLibCore array helpers rather
 * than a single library call, and plots it with a label of its last value. Nothing is shifted
 * afterwards, so the plotted array is whatever Mul returns. The only configuration it reads is the
 * series color and the text color; it has no period parameter.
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

public class NVI extends BaseIndicator {
	public static final String SERIES_COLOR_KEY = "NVI color";

	/**
	 * Final, and assigned in the constructor before setColors, which dereferences it.
	 */
	private final LineSeries lineSeries;

	public NVI(BaseIndicatorConfiguration indicatorConfiguration) {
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
	public void compute(final List<Packet> data) {
		double[] close = new double[data.size()];
		double[] volume = new double[data.size()];
		double[] high = new double[data.size()];
		// one holds 1.0 for every bar so it can serve as the else branch of IF.
		double[] one = new double[data.size()];

		for (int i = 0; i < data.size(); i++) {
			close[i] = data.get(i).getClose();
			volume[i] = data.get(i).getVolume();
			high[i] = data.get(i).getHigh();
			one[i] = 1;
		}
		// With no packets the arrays are empty, and the method returns before touching the series.
		if (close.length == 0) {
			return;
		}
		// Both reference arrays use the same offset of -1, so the greaterOrEqual comparison and
		// the close/refClose ratio line up bar for bar.
		double[] refVolume = TCLibCore.Ref(volume, -1);
		double[] refClose = TCLibCore.Ref(close, -1);
		// Where greaterOrEqual(refVolume, volume) holds, IF takes close/refClose, and elsewhere it
		// takes 1. Mul is then applied to that selection to give the plotted values.
		double[] nvi = TCLibCore.Mul(TCLibCore.IF(TCLibCore.greaterOrEqual(
				refVolume, volume), TCLibCore.div(close, refClose), one));

		this.lineSeries.getPointAdapter().clear();
		this.lineSeries.addLinePoints(nvi);

		final String lastObvValue = NumericUtility
				.GetDoubleValueFormatForIndicator(
						Double.toString(nvi[nvi.length - 1]),
						3);
		getLabelSeries().clearValuesMap();
		getLabelSeries().setIndicatorNameColor(
				Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
		getLabelSeries().addIndicatorSeriseValue(lastObvValue,
				lineSeries.getRenderer().getAppearance().getOutlineColor());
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
	protected JSONObject getCommunityParametersJSON() {
		JSONObject parametersJSON = super.getCommunityParametersJSON();

		try {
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
		return 51;
	}

	@Override
	public String toString() {
		return "NVI";
	}
}
