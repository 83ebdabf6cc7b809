/*
 * Computes the median price of each bar from its high and low, draws it as a line and labels it
 * with the newest value. It takes no period parameter, so toString returns a fixed name and
 * getCommunityParametersJSON adds only the line colour. compute gathers highs and lows and calls
 * LibCore.medPrice, which reports the output's begin index and count through MInteger holders. The
 * output is then realigned through shiftData before the line and label are rebuilt, and the label
 * uses the colour that setColors set in the constructor.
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
 * Median price indicator.
 */
public class MPrice extends BaseIndicator {

    private static final String SERIES_COLOR_KEY = "MPrice color";

    private LineSeries lineSeries = new LineSeries();


    public MPrice(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> data) {
        int priodsCount;
        double[] high = new double[data.size()];
        double[] low = new double[data.size()];
        double[] result;
        MInteger outBegIdx;
        MInteger outNBElement;

        for (int i = 0; i < data.size(); i++) {
            high[i] = data.get(i).getHigh();
            low[i] = data.get(i).getLow();
        }

        priodsCount = high.length;
        // low is filled to the same size as high, so L is zero exactly when priodsCount is zero.
        int L = low.length;

        if (priodsCount == 0 || L == 0) {
            return;
        }

        // The output buffer is sized to match the input.
        result = new double[priodsCount];

        outBegIdx = new MInteger();
        outNBElement = new MInteger();
        // The median price of a bar is (high + low) / 2, so a high of 12 and a low of 8 give 10.
        LibCore.medPrice(0, priodsCount - 1, high, low, outBegIdx, outNBElement, result);

        // The holders' begin index and count are passed to shiftData with the output, so the drawn
        // line follows the input bars.
        result = shiftData(result, outBegIdx.value, outNBElement.value);

        this.lineSeries.getPointAdapter().clear();
        this.lineSeries.addLinePoints(result);

        String flattValue;
        // The label text is the last element, formatted to 3 decimals.
        flattValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(flattValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject result = super.getCommunityParametersJSON();
        try {
            // Only the line colour is added on top of the base parameters. Any JSONException is
            // rethrown as an unchecked exception.
            result.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 40;
    }

    @Override
    public String toString() {
        return "MPrice";

    }
}
