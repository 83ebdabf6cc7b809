/*
 * Draws one line from TCLibCore.WEIGHTEDMA over closing prices, using the configured period, and
 * labels the line's newest value. The constructor registers the color key, sizes the line, adds it
 * and the label series, and applies the colors. compute replaces every point and rewrites the
 * label, taking the label color from the line's outline. This class adds no community parameters
 * of its own.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class WMA extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "WMA color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    private final LineSeries lineSeries = new LineSeries();

    public WMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // Registers the key whose value in getSeriesColors colors the line in setColors.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().
                        getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    public void compute(List<Packet> pointList) {

        int numOfchartRows = pointList.size();
        double[] closes = new double[numOfchartRows];

        for (int index = 0; index < pointList.size(); index++)
            closes[index] = pointList.get(index).getClose();

        // An empty list returns before clearing, so the line and label from the previous compute
        // stay in place.
        if (numOfchartRows == 0)
            return;

        double[] ouput = new double[numOfchartRows];


        // The period is parsed on every compute, so a non-integer value throws
        // NumberFormatException here.
        double[] output=TCLibCore.WEIGHTEDMA(closes,Integer.parseInt(getBaseIndicatorConfiguration()
                .getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
        // Cleared before adding, so the line holds only this compute's output.
        lineSeries.getPointAdapter().clear();

        lineSeries.addLinePoints(output);

        // Only output's last element is shown, passed to the formatter with 3.
        String formatedValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(output[output.length-1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(formatedValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Outline and fill share the configured color, and Color.parseColor throws
        // IllegalArgumentException on an unparsable string.
        lineSeries.getRenderer().getAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance()
                .setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // The title shows the raw period string, for example "WMA (10)".
        return  String.format("WMA (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue());
    }

    //region Community Id
    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }

     //endregion
}
