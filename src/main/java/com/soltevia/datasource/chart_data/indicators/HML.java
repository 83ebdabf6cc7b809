/*
 * Turns a list of price packets into one chart line derived from each bar's high and low, plus a
 * label showing the latest value. The constructor registers the colour key, styles the line, adds
 * the line and then the shared label series, and applies colours. Each call to compute rebuilds
 * both series, and the label picks up whatever line colour setColors last applied.
 * getCommunityParametersJSON adds the line colour string to the base parameter object.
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

/**
 * Indicator: High - Low range
 * Parameters:
 * colour setting
 */
public class HML extends BaseIndicator {

    private final LineSeries lineSeries = new LineSeries();
    public static final String SERIES_COLOR_KEY = "HML color";

    public HML(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> packets) {
        double[] close = new double[packets.size()];
        double[] high = new double[packets.size()];
        double[] low = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            close[i] = packets.get(i).getClose();
            high[i] = packets.get(i).getHigh();
            low[i] = packets.get(i).getLow();
        }

        // The loops above do nothing on an empty list. Returning here keeps the last-element
        // lookup below from indexing an empty array, and leaves the previous points and label on
        // screen.
        if (packets.size() == 0) return;

        double[] out = TCLibCore.sub(high, low);

        // Clearing first means each compute replaces the plotted history instead of appending to
        // it.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(out);
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(out[out.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The label takes the line's outline colour as it is at this moment, so it matches only if
        // setColors ran before compute.
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return "HML ";
    }

    @Override
    public int getCommunityTaIndicator() {
        // Fixed code for this indicator type; the other indicators in this package return their
        // own values.
        return 41;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject indicatorJSON = super.getCommunityParametersJSON();
        try {
            indicatorJSON.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the overridden
            // signature.
            throw new RuntimeException(e);
        }
        return indicatorJSON;
    }
}
