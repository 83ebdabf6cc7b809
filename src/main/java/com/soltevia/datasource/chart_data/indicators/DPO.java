/*
 * Computes a detrended price oscillator from bar closes and draws it as one line with a value
 * label. The constructor registers its color key, styles and adds the line and label series, then
 * applies colors. compute takes a moving average of closes over the configured period, shifts that
 * average back by a number of bars derived from the period, subtracts it from each close and
 * refreshes the series and label. getCommunityParametersJSON adds the period and line color to the
 * base parameters.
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

public class DPO extends BaseIndicator{


    final private LineSeries lineSeries = new LineSeries();

    public static final String SERIES_COLOR_KEY = "DPO color";
    public static final String PERIOD_PARAMETER_KEY = "period";


    public DPO(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // The key is registered before setColors runs at the end of the constructor, which reads
        // the color stored under it.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void compute(List<Packet> fullPacketList) {

        double[] fullCloseList = new double[fullPacketList.size()];

        for (int i = 0; i < fullPacketList.size(); i++ ) {
            fullCloseList[i] = fullPacketList.get(i).getClose();
        }

        int lookback = fullCloseList.length;

        // Returning on an empty list keeps outReal[lookback - 1] from reading index -1 and leaves
        // the earlier points on the chart.
        if(lookback == 0){
            return;
        }

        // A non-numeric period throws NumberFormatException here.
        int timePeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().
                        get(PERIOD_PARAMETER_KEY).getValue());

        MInteger dpoLookback = new MInteger();
        MInteger dpoBegIdx = new MInteger();
        MInteger dpoOutIdx = new MInteger();
        MInteger dpoOutNb = new MInteger();

        // outReal is sized to the bar count so the label can read the last bar at lookback - 1.
        double[] outReal = new double[lookback];

        //DPO = Price A - Displaced Average Price
        //A displaced moving average is a simple moving average that is plotted x units to the right or left
        //of the most recent price


        double[] non_displaced_output = TCLibCore.MA(fullCloseList, timePeriod);
        // The offset is period / 2.0 + 1, computed in floating point and negated, so period 20
        // gives -11.0 and period 5 gives -3.5; it is passed to Ref as a double.
        double[] non_displaced_output2 = TCLibCore.Ref(non_displaced_output, -1 * ((timePeriod / 2.0) + 1));

        // sub follows the TA-Lib Core convention: it subtracts element by element over bars 0 to
        // lookback - 1, writes results from index 0 of outReal, and reports the first input index
        // and the count through dpoBegIdx and dpoOutNb.
        LibCore.sub(0, lookback - 1, fullCloseList, non_displaced_output2, dpoBegIdx, dpoOutNb, outReal);

        // Clearing first replaces the old points instead of appending to them.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(outReal);
        String value_dpoLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(
                outReal[lookback - 1]) , 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(
                getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value_dpoLabel,
                lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Outline and fill share one color string, and Color.parseColor throws
        // IllegalArgumentException on a string it does not recognize.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return String.format("DPO (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().
                        get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        // This method starts from the base class parameters and adds this indicator's fields.
        // JSONObject.put throws the checked JSONException, which is rethrown unchecked so callers
        // need no catch.
        JSONObject jsonObjectParam = super.getCommunityParametersJSON();

        try {
                // Periods is stored as a number parsed from the configured string, so a
                // non-numeric period throws NumberFormatException here too.
                jsonObjectParam.put("Periods",
                        Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().
                                        get(PERIOD_PARAMETER_KEY).getValue()));

                jsonObjectParam.put("Line Color",
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

            return jsonObjectParam;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCommunityTaIndicator() {
        return 22;
    }
}
