/*
 * Draws one line from TCLibCore.VARIABLEMA over closing prices, using the configured period, and
 * labels the line's newest value. The constructor registers the color key, sizes the line, adds
 * the line and then the label series, and applies the colors. Each compute replaces all points and
 * rewrites the label. toString and getCommunityParametersJSON both read the same period parameter
 * as a string.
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

public  class VariableMA extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "VMA color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    private final LineSeries lineSeries = new LineSeries();

    public VariableMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // Registers the key whose value in getSeriesColors colors both the line and the exported
        // parameters.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().
                        getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Applied at the end of construction so that the label, which reuses the outline color,
        // has a configured color from the first compute.
        setColors();
    }

    public void compute(List<Packet> pointList) {

        int numOfchartRows = pointList.size();
        double[] closes = new double[numOfchartRows];

        for (int index = 0; index < pointList.size(); index++)
            closes[index] = pointList.get(index).getClose();

        // An empty list returns before clearing, so the previous line and label remain visible.
        if (numOfchartRows == 0)
            return;

        // The period is read only after the empty check, so an empty list never parses the
        // parameter.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                .get(PERIOD_PARAMETER_KEY).getValue());

        double[] ouput = new double[numOfchartRows];

        // Each call runs the moving average again over the full close array, with no incremental
        // update.
        double[] output=TCLibCore.VARIABLEMA(closes, period);

        // Clearing first makes this compute's output the only data on the line.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(output);

        // The label shows only the last element of output, passed to the formatter with 3.
        String formatedValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(output[output.length-1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(formatedValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Both outline and fill take the configured color, and an unparsable string throws
        // IllegalArgumentException.
        lineSeries.getRenderer().getAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance()
                .setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // The title shows the raw period string, for example "VMA (20)".
        return String.format("VMA (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue());
    }

    //region Community Id
    @Override
    public int getCommunityTaIndicator() {
        return 4;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject obj = super.getCommunityParametersJSON();

        try {
            obj.put("Periods",
                    Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                            .get(PERIOD_PARAMETER_KEY).getValue()));
            obj.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // The checked JSONException is wrapped so that callers don't have to handle it.
            throw new RuntimeException(e);
        }
        return obj;
    }
    //endregion
}
