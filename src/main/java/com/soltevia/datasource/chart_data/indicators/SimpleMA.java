/*
 * Draws a simple moving average of closing prices as one line and shows its latest value in a
 * label series. The period comes from the configuration, and each compute call averages over all
 * bars. shiftData then realigns the output using the start index and count that the averaging call
 * reports.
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

public class SimpleMA extends BaseIndicator {

    private final LineSeries lineSeries;

    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String SERIES_COLOR_KEY = "SMA color";


    public SimpleMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        setFree(true);
        lineSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();

    }

    @Override
    public void compute(List<Packet> transformedHistoricalData) {
        int count = transformedHistoricalData.size();
        double[] closePrices = new double[count];

        for (int i = 0; i < transformedHistoricalData.size(); i++)
            closePrices[i] = transformedHistoricalData.get(i).getClose();

        // With no closes the method returns before clearing, so the previous line and label stay.
        if (count == 0)
            return;

        double[] doubleSma = new double[count];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        // begin and length are outputs. In TA-Lib's convention, begin gets the first bar that has
        // an average and length the number of values written from index 0; 10 closes with period 3
        // give begin 2 and length 8. Integer.parseInt throws NumberFormatException on a
        // non-integer period.
        LibCore.sma(0, count - 1, closePrices, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), begin, length, doubleSma);
        doubleSma = shiftData(doubleSma, begin.value, length.value);

        // Cleared first, so each compute replaces the points rather than adding to them.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(doubleSma);

        String SMA = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(doubleSma[doubleSma.length-1]), 3);

        // The label holds a single value, in the line's outline color.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(SMA, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {

        lineSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));

        lineSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return String.format("SMA (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        JSONObject indicatorJSONObject = super.getCommunityParametersJSON();

        try {
            // The period goes out as an integer and the color as its raw configured string.
            indicatorJSONObject.put("Periods", Integer.parseInt(
                    getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

            indicatorJSONObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return indicatorJSONObject;
    }

    @Override
    public int getCommunityTaIndicator() {

        return 0;
    }

}
