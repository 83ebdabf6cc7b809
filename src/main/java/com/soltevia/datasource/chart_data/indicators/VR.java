/*
 * Plots a volume ratio line and shows its newest value in the shared label series. compute copies
 * each packet's close and volume into parallel arrays and builds a from the closes with Ref at
 * offset -1. Over the configured period it sums the volume of bars whose close is greater than a
 * and, separately, of bars where a is greater or equal. It divides the first sum by the second and
 * multiplies by 100. The colors come from the configuration under SERIES_COLOR_KEY, and
 * getCommunityParametersJSON exports the period and that color string.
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

public  class VR extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "VR color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    private final LineSeries lineSeries = new LineSeries();

    public VR(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        // Registers the key under which setColors and getCommunityParametersJSON find this line's
        // color in getSeriesColors.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().
                        getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Applied once the series is added, so the line has its configured color before the first
        // compute.
        setColors();
    }

    public void compute(List<Packet> pointList) {

        int numOfchartRows = pointList.size();
        double[] closes = new double[numOfchartRows];
        // volumes and closes share an index, with one entry for each packet in list order.
        double[] volumes = new double[pointList.size()];

        for (int index = 0; index < pointList.size(); index++) {
            volumes[index] = pointList.get(index).getVolume();
            closes[index] = pointList.get(index).getClose();
        }
        // An empty list returns before anything is cleared, so the previous line and label stay in
        // place.
        if (numOfchartRows == 0)
            return;

        // Parsed once and used for both sums, so the numerator and the denominator cover the same
        // window length.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                .get(PERIOD_PARAMETER_KEY).getValue());
        //(AV / BV) * 100 [Where AV = volume on days when the closing price was up (close(i) > close(i-1)),
        // BV = volume on days when the closing price was down or unchanged (close(i) <= close(i-1))]
        double[] a = TCLibCore.Ref(closes, -1);
        // Each new double[numOfchartRows] is a zero array that IF uses for non-matching bars, so
        // those bars add 0 to their sum; for example, a window with up volumes 100 and 200 and one
        // down volume 150 gives b = 300 / 150 = 2.
        double[] b = TCLibCore.div(TCLibCore.SUM(
                TCLibCore.IF(TCLibCore.greater(closes, a), volumes, new double[numOfchartRows]), period),
                TCLibCore.SUM(TCLibCore.IF(TCLibCore.greaterOrEqual(a, closes), volumes, new double[numOfchartRows]), period));

        // Scaling turns that example ratio of 2 into 200.
        double[] volumeRatio = TCLibCore.multi(b, 100);

        // The old points are cleared first so that the new ratio replaces the line instead of
        // extending it.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(volumeRatio);

        // The label shows only the last element of volumeRatio.
        String formatedValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(volumeRatio[volumeRatio.length-1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The value text takes the line's outline color, which setColors sets from the
        // configuration.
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
        // The title shows the raw period string, for example "VR (14)".
        return  String.format("VR (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue());
    }

    //region Community Id
    @Override
    public int getCommunityTaIndicator() {
        return 36;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject obj = super.getCommunityParametersJSON();

        try {
            // The period is exported as an int, so a stored value that isn't a whole number throws
            // NumberFormatException here as well as in compute.
            obj.put("Periods",
                    Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters()
                            .get(PERIOD_PARAMETER_KEY).getValue()));
            // The color is exported as the stored string, without being parsed.
            obj.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // The checked JSONException is wrapped so that callers don't have to handle it.
            throw new RuntimeException(e);
        }
        return obj;
    }
    //endregion
}
