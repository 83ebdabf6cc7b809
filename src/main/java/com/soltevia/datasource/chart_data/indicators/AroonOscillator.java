/*
 * Draws one line with the Aroon oscillator of a list of price bars, plus a label with its newest
 * value. The constructor registers the color key, adds the line and label series for addToView,
 * and applies the color. compute passes high and low prices to the TA-Lib oscillator function,
 * aligns the result to bar positions with shiftData, and replaces the line's points and the label
 * value.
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

public class AroonOscillator extends BaseIndicator {

    public static final String PERIOD_PARAMETER_KEY = "period";
    private static final String SERIES_COLOR_KEY = "Aroon color";

    private LineSeries lineSeries = new LineSeries();


    public AroonOscillator(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // setColors is called at the end of this constructor and reads this key, so the
        // configuration must already hold a parseable color for it.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor((getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY)).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().
                getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }


    @Override
    public void compute(List<Packet> data) {

        double[] highFloats = new double[data.size()];
        double[] lowFloats = new double[data.size()];

        for (int i = 0; i < data.size(); i++) {
            highFloats[i] = data.get(i).getHigh();
            lowFloats[i] = data.get(i).getLow();
        }

        // Empty data returns before TA-Lib is called, so the line keeps its previous points.
        if (highFloats.length == 0 || lowFloats.length == 0) {
            return;
        }

        double[] outArray = new double[data.size()];

        MInteger startIdx = new MInteger();
        MInteger endIdx = new MInteger();

        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // Output is packed from index 0, and endIdx receives the count of values, not a bar index.
        // For period 25 and 60 bars, startIdx is 25 and endIdx is 35, so shiftData leaves bars 0
        // to 24 as NaN.
        LibCore.aroonOsc(0, data.size() - 1, highFloats, lowFloats, period, startIdx, endIdx, outArray);

        outArray = shiftData(outArray, startIdx.value, endIdx.value);

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(outArray);

        getLabelSeries().clearValuesMap();

        // The label shows the newest bar's value; earlier label values were cleared just above.
        String valueText = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outArray[outArray.length - 1]), 3);
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(valueText, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }


    @Override
    public String toString() {
        // Displays, for example, "AroonOsc (25)".
        return String.format("AroonOsc (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        JSONObject simpleParams = super.getCommunityParametersJSON();

        // Only one color is published, as the first line's color.
        try {
            //Parameters
            simpleParams.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

            //Colors
            simpleParams.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        return simpleParams;
    }

    @Override
    public int getCommunityTaIndicator() {
        // Sent as "taIndicator" by toPublishCommunityJSON.
        return 26;
    }


}
