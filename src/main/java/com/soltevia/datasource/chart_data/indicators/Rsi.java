/*
 * Computes an RSI line from the close of each packet through LibCore.rsi, which takes TA-Lib's
 * Core.rsi arguments, and plots it on a single line series. A label series shows the latest value
 * in the line's color. Unlike the other indicators, this one is marked free in its constructor and
 * uses a fixed line width. compute refills the series on each call, and getCommunityParametersJSON
 * exports the period and color.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.tictactec.ta.lib.MInteger;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Rsi extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "RSI color";
    public static final String PERIOD_PARAMETER_KEY = "period";
    /**
     * Created in the constructor before it is styled and registered, so it is never null once
     * construction finishes.
     */
    private final LineSeries lineSeries;

    public Rsi(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        this.setFree(true);
        lineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        // The width is fixed at 2.0 here, while ROC, SI and SMI read theirs from the
        // chart_view_line_width integer resource.
        lineSeries.getRenderer().getAppearance().setOutlineWidth(2.0F);
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // The outline color must be set before compute runs, because compute reuses it for the
        // label value.
        setColors();
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> packets) {

        int size = packets.size();

        double[] close = new double[size];
        double[] overBought = new double[packets.size()];
        double[] overSold = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            close[i] = packets.get(i).getClose();
        }
        // With no packets, compute returns before LibCore.rsi and leaves the existing points in
        // place.
        if (size == 0)
            return;


        double[] output = new double[size];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();

        // The period string is parsed on every call, and a non-numeric value throws
        // NumberFormatException. TA-Lib writes the valid RSI values from output[0] onward, with
        // begin set to the index of the first input bar that has a value and length set to how
        // many values there are.
        LibCore.rsi(0, size - 1, close, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), begin, length, output);

        TCLibCore.getHorizantalLineData(overBought, 70.0);
        TCLibCore.getHorizantalLineData(overSold, 30.0);
        // begin and length go to shiftData together with the packed output, and the returned array
        // is what gets plotted and labelled.
        double[] shiftedData = shiftData(output, begin.value, length.value);
        // Cleared before adding so that every compute call replaces the line instead of extending
        // it.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(shiftedData);
        // The last shifted element becomes the label text, formatted with 3 as the precision
        // argument.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(shiftedData[shiftedData.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public String toString() {
        return String.format("RSI (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject communityParamsJson = super.getCommunityParametersJSON();
        try {
            Map<String, IndicatorParameterConfiguration> parameters = getBaseIndicatorConfiguration().getIndicatorParameters();
            Map<String, ColorObject> colors = getBaseIndicatorConfiguration().getSeriesColors();
            communityParamsJson.put("Periods", Integer.parseInt(parameters.get(PERIOD_PARAMETER_KEY).getValue()));
            communityParamsJson.put("Line Color", colors.get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return communityParamsJson;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 54;
    }

}
