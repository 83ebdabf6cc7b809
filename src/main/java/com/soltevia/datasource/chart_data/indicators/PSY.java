/*
 * Computes one line from closing prices and a configured period, and shows its newest value in a
 * label. The constructor registers the line and the label series and applies the configured
 * colour. compute rebuilds both from the bar list, and setColors can be called again to restyle
 * the line.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class PSY extends BaseIndicator {

    /**
     * Key into the indicator parameters; compute parses its value as an int, and toString shows it
     * unparsed.
     */
    public static final String PERIOD_PARAMETER_KEY = "period";
    /**
     * Key added to colorKeys and used to look up the line colour in the configured series colours.
     */
    public static final String SERIES_COLOR_KEY = "PSY color";
    private final LineSeries lineSeries;


    public PSY(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        lineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Runs last because it styles lineSeries, which is assigned above.
        setColors();
    }

    @Override
    public void compute(List<Packet> dataPoints) {

        double[] close = new double[dataPoints.size()];
        for (int i = 0; i < dataPoints.size(); i++) {
            close[i] = dataPoints.get(i).getClose();
        }
        // With no bars it returns before clearing, so the points and label drawn earlier stay on
        // screen.
        if (close.length == 0) return;
        // A period string that is not an integer makes Integer.parseInt throw
        // NumberFormatException before anything is redrawn.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // greater compares close with Ref(close, -1), SUM gets period - 1 as its second argument,
        // and the result is divided by period and multiplied by 100. With period 12, SUM receives
        // 11.0 and the divisor is 12.0.
        double[] result = TCLibCore.multi(TCLibCore.div(TCLibCore.SUM(TCLibCore.greater(close, TCLibCore.Ref(close, -1)), (double) period - 1), (double) period), 100.0d);
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(result);
        // The label shows only the last element of result, formatted to three decimals and tinted
        // with the line's outline colour.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }

    @Override
    public void setColors() {
        // Outline and fill take the same configured colour string; Color.parseColor throws
        // IllegalArgumentException if the string is not a valid colour.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // Shows the period string as stored, e.g. "PSY (12)" for "12".
        return String.format("PSY (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }
}
