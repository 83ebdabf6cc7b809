/*
 * Plots the share of bar gains in total bar movement, scaled by 100, where a bar's movement is
 * close minus open. The positive and negative parts of close - open are split off against zero
 * arrays and each side is averaged over the period. The averaged gains are then divided by the sum
 * of both averages. The constructor styles and registers the line and label series before applying
 * colours, and compute replaces the points and label value on each call.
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
 * Indicator: Intraday Momentum Index
 * Parameters:
 * Period
 * colour setting
 */
public class IMI extends BaseIndicator {

    private final LineSeries lineSeries = new LineSeries();
    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String SERIES_COLOR_KEY = "IMI color";

    public IMI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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
        double[] open = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            close[i] = packets.get(i).getClose();
            open[i] = packets.get(i).getOpen();
        }

        // Returning before the period is parsed keeps an empty list from throwing on a bad
        // parameter or indexing an empty result below.
        if (packets.size() == 0) return;

        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        // Java zero-fills new double arrays, so these serve as the 0 operand of MAX and MIN, one
        // entry per bar.
        double[] zerosForMax = new double[packets.size()];
        double[] zerosForMin = new double[packets.size()];

        //MAX(CLOSE-OPEN,0)
        double[] out1 = TCLibCore.MAX(TCLibCore.sub(close, open), zerosForMax);
        //MIN(CLOSE-OPEN,0)
        double[] low = TCLibCore.MIN(TCLibCore.sub(close, open), zerosForMin);

        //MA(MAX(CLOSE-OPEN,0),period)
        double[] out4 = TCLibCore.MA(out1, period);
        // The denominator adds the averaged positive parts to the averaged magnitudes of the
        // negative parts, so it is never smaller than the numerator.
        double[] out2 = TCLibCore.add(TCLibCore.MA(TCLibCore.MAX(TCLibCore.sub(close, open), new double[packets.size()]), period), TCLibCore.MA(TCLibCore.ABS(low), period));
        //MA(MAX(CLOSE-OPEN,0),period)/(MA(MAX(CLOSE-OPEN,0),period)+MA(ABS(MIN(CLOSE-OPEN,0)),period))*100
        double[] out5 = TCLibCore.multi(TCLibCore.div(out4, out2), 100);

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(out5);
        // Only the final element reaches the label, formatted with argument 3.
        String valueString = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(out5[out5.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(valueString, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // Builds the legend from the raw period string, e.g. "IMI (14)" for a period of "14".
        return String.format("IMI (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    public int getCommunityTaIndicator() {
        return 80;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject indicatorJSON = super.getCommunityParametersJSON();
        try {
            // "Periods" is written as a parsed integer, so a non-numeric period fails here with
            // NumberFormatException.
            indicatorJSON.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            indicatorJSON.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return indicatorJSON;
    }
}
