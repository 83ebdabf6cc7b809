/*
 * Computes the willR line by passing high, low and close arrays and the configured period to
 * LibCore. shiftData then realigns the packed result to bar positions before it is drawn, and the
 * newest value is labeled. The constructor registers the color key, sizes the line, adds it and
 * the label series, and applies the colors. The period parameter is read as a string by compute,
 * toString and getCommunityParametersJSON.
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

public  class WR extends BaseIndicator {
    public static final String SERIES_COLOR_KEY = "WR color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    private LineSeries lineSeries = new LineSeries();

    public WR(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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
        // Applied last so that the line, and the label that reuses its outline color, have the
        // configured color before the first compute.
        setColors();
    }

    @Override
    public void setColors() {
        // Outline and fill share one color, and an unparsable color string throws
        // IllegalArgumentException.
        lineSeries.getRenderer().getAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance()
                .setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors()
                        .get(SERIES_COLOR_KEY).getValue()));
    }

    public void compute(List<Packet> pointList) {
        int numOfchartRows = pointList.size();
        double[] closes = new double[numOfchartRows];
        double[] low = new double[pointList.size()];
        double[] high = new double[pointList.size()];

        // closes, low and high are parallel arrays with one entry per packet, filled in list
        // order.
        for (int index = 0; index < pointList.size(); index++) {
            closes[index] = pointList.get(index).getClose();
            low[index] = pointList.get(index).getLow();
            high[index] = pointList.get(index).getHigh();
        }
        // An empty list returns before the LibCore call and before clearing, so the previous line
        // stays drawn.
        if (numOfchartRows == 0)
            return;

        double[] willR = new double[numOfchartRows];

        // Output holders that LibCore fills; their values are read only after the call.
        MInteger outBegIdx = new MInteger();
        MInteger outNumElement = new MInteger();

        // A start of 0 and an end of numOfchartRows - 1 request the whole range. willR is sized to
        // all rows, so it can hold the largest possible result count.
        LibCore.willR(
                0
                , numOfchartRows - 1
                , high
                , low
                , closes
                , Integer.parseInt(getBaseIndicatorConfiguration()
                        .getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue())
                , outBegIdx
                , outNumElement
                , willR);

        // In the TA-Lib convention these arguments follow, results are packed from willR[0] rather
        // than at their own bars. For example, outBegIdx 13 and outNumElement 87 on 100 rows mean
        // willR[0] belongs to row 13 and willR[86] to row 99, so shiftData needs both values.
        double[] output = shiftData(willR, outBegIdx.value, outNumElement.value);
        // Cleared first so the realigned output replaces the previous line.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(output);

        // The label reads output's last element after shiftData, not willR's, so the value comes
        // from the aligned array.
        String formatedValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(output[output.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(formatedValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        // The title shows the raw period string, for example "WR (14)".
        return String.format("WR (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters()
                        .get(PERIOD_PARAMETER_KEY).getValue());
    }

    //region Community Id
    @Override
    public int getCommunityTaIndicator() {
        return 8;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject obj = super.getCommunityParametersJSON();

        try {
            // The period is exported as an int, so a stored value that isn't a whole number throws
            // NumberFormatException.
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
