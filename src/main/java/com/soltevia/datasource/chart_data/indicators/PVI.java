/*
 * Builds a line from closing prices and volumes, with a label holding its latest value. It also
 * adds its line colour to the parameters JSON built by the base class. The constructor registers
 * the series and applies the colour, and compute replaces the points and the label on each call
 * that has data.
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

public class PVI extends BaseIndicator {


    /**
     * Key added to colorKeys; it selects both the drawn colour and the value written under "Line
     * Color".
     */
    public static final String SERIES_COLOR_KEY = "PVI color";
    private final LineSeries lineSeries;


    public PVI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        lineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Called after lineSeries is assigned, since it styles that series.
        setColors();
    }

    @Override
    public void compute(List<Packet> dataPoints) {

        double[] close = new double[dataPoints.size()];
        double[] volume = new double[dataPoints.size()];
        double[] high = new double[dataPoints.size()];
        // one holds 1.0 for every bar and is passed to IF as its third argument, after the volume
        // comparison and the close ratio.
        double[] one = new double[dataPoints.size()];
        for (int i = 0; i < dataPoints.size(); i++) {
            close[i] = dataPoints.get(i).getClose();
            volume[i] = dataPoints.get(i).getVolume();
            high[i] = dataPoints.get(i).getHigh();
            one[i] = 1;
        }
        // Empty input returns before the series is cleared, leaving the earlier line and label in
        // place.
        if (close.length == 0) return;
        // The ratio divides each close by Ref(close, -1.0), and the IF condition compares volume
        // with Ref(volume, -1.0) through greaterOrEqual. Mul receives the array that IF returns.
        double[] result = TCLibCore.Mul(TCLibCore.IF(TCLibCore.greaterOrEqual(volume, TCLibCore.Ref(volume, -1.0d)), TCLibCore.div(close, TCLibCore.Ref(close, -1.0d)), one));
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(result);
        // Only the newest element is labelled, with three decimals, in the line's outline colour.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public int getCommunityTaIndicator() {
        return 53;
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // No parameters are shown, so the name is always "PVI".
        return String.format("PVI");
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        // Starts from the base class JSON and adds the configured colour string, unparsed, under
        // "Line Color".
        JSONObject jsonObject = super.getCommunityParametersJSON();
        try {
            jsonObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

}
