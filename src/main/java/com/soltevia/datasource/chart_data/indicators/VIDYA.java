/*
 * Builds a single line from closing prices through TCLibCore.VIDYA and shows the line's newest
 * value in the shared label series. The constructor registers the color key, sets the line width,
 * adds the line and then the label, and applies the colors. compute copies each packet's close,
 * reads period and r2scale from the configuration, replaces every point on the line and rewrites
 * the label. Each call re-parses the parameters, and getCommunityParametersJSON exports them
 * together with the color string.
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

public  class VIDYA extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "VIDYA color";
    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String R2SCALE_PARAMETER_KEY = "r2scale";

    private final LineSeries lineSeries = new LineSeries();

    public VIDYA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // Registers this indicator's color key in the configuration; setColors and
        // getCommunityParametersJSON read the value stored under the same key from
        // getSeriesColors.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().
                        getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        // The line is added before the label series that displays its latest value.
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Called last so the configured color is on the line before the first compute, since the
        // label later reuses that outline color.
        setColors();
    }

    public void compute(List<Packet> pointList) {

        int numOfchartRows = pointList.size();
        double[] closes = new double[numOfchartRows];

        for (int index = 0; index < pointList.size(); index++)
            closes[index] = pointList.get(index).getClose();

        // An empty list returns before the line is cleared, so the points and label from the
        // previous compute stay in place.
        if (numOfchartRows == 0)
            return;

        double[] ouput = new double[numOfchartRows];
        MInteger outBegIdx = new MInteger();
        MInteger outNumElement = new MInteger();


        // Both parameters are parsed as integers here, so a value such as "20.5" throws
        // NumberFormatException on every compute.
        double output[]=TCLibCore.VIDYA(closes,
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue()),
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(R2SCALE_PARAMETER_KEY).getValue()));

        // The points are cleared before being added, so each compute replaces the whole line.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(output);

        // Only the last element of output reaches the label, passed to NumericUtility's formatter
        // with 3.
        String formatedValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(output[output.length-1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The value text takes the line's outline color, which setColors sets from the
        // configuration.
        getLabelSeries().addIndicatorSeriseValue(formatedValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Outline and fill both get the one configured color, and Color.parseColor throws
        // IllegalArgumentException on a string it can't parse.
        lineSeries.getRenderer().getAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance()
                .setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // The title shows the raw period string, for example "VIDYA (14)".
        return String.format("VIDYA (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue());
    }

    //region Community Id
    @Override
    public int getCommunityTaIndicator() {
        return 5;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject obj = super.getCommunityParametersJSON();

        try {
            obj.put("Periods",
                    Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                            .get(PERIOD_PARAMETER_KEY).getValue()));
            // R2 Scale is sent as a fraction of the stored value: "20" becomes 20 / 100.0 = 0.2,
            // whereas compute receives it as the integer 20.
            obj.put("R2 Scale", Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters()
                    .get(R2SCALE_PARAMETER_KEY).getValue())/100.0);
            obj.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // The checked JSONException from put is wrapped so that callers don't have to handle
            // it.
            throw new RuntimeException(e);
        }
        return obj;
    }
    //endregion
}
