/*
 * Computes a rate-of-change line from the close of each packet through LibCore.roc, which takes
 * TA-Lib's Core.roc arguments, and draws it on one line series. A label series beside it shows the
 * line's latest value. The constructor registers the color key, styles and registers both series,
 * then applies colors. compute rebuilds the line on every call, and getCommunityParametersJSON
 * exports the period and line color under fixed JSON names.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ROC extends BaseIndicator
{
    /**
     * setColors reads this key from the configuration's series colors, and so does the JSON
     * export; if no entry exists, get returns null and the following getValue call throws
     * NullPointerException.
     */
    private static final String SERIES_COLOR_KEY = "ROC color";
    public static final String PERIOD_PARAMETER_KEY = "period";
    private LineSeries lineSeries = new LineSeries();

    public ROC(BaseIndicatorConfiguration baseIndicatorConfiguration)
    {
        super(baseIndicatorConfiguration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Must run before compute, because compute colors the label value with the outline color
        // set here.
        setColors();
    }

    @Override
    public void setColors()
    {
        // Outline and fill share one parsed color. Color.parseColor throws
        // IllegalArgumentException if the stored string is not a color it accepts.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> packets)
    {

        int size = packets.size();

        double[] close = new double[size];

        for (int i = 0; i < packets.size(); i++)
        {
            close[i] = packets.get(i).getClose();
        }

        // An empty list returns before any library call, so the points from the previous compute
        // stay on the chart.
        if(size == 0) return;

        double[] output = new double[size];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        // The period is parsed from its string on each call, so a non-numeric value throws
        // NumberFormatException. TA-Lib packs the valid results at the front of output, puts the
        // first input index that has a result in begin and the number of results in length. Both
        // are passed to shiftData together with output.
        LibCore.roc(0, size - 1, close, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), begin, length, output);

        double[] shiftedData = shiftData(output, begin.value, length.value);
        // Clearing first makes repeated compute calls replace the line rather than append to it.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(shiftedData);
        // The label shows the last element of the shifted array, formatted with 3 as the precision
        // argument.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(shiftedData[shiftedData.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public String toString()
    {
        return String.format("ROC (%s)",getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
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
        return 39;
    }
}
