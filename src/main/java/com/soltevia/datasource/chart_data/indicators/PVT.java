/*
 * Builds a line from closing prices and volumes, plus a label with the newest value, and adds the
 * line colour to the base parameters JSON. The constructor registers the series and applies the
 * colour. compute replaces the points and label whenever it is given bars.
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

public class PVT extends BaseIndicator {



    /**
     * Key added to colorKeys; it picks both the drawn colour and the "Line Color" JSON value.
     */
    public static final String SERIES_COLOR_KEY = "PVT color";
    private final LineSeries lineSeries;


    public PVT(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        lineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        // Styles lineSeries, so it must follow that field's assignment.
        setColors();
    }

    @Override
    public void compute(List<Packet> dataPoints) {

        double[] close = new double[dataPoints.size()];
        double[] volume = new double[dataPoints.size()];
        for (int i = 0; i < dataPoints.size(); i++) {
            close[i] = dataPoints.get(i).getClose();
            volume[i] = dataPoints.get(i).getVolume();
        }
        // No bars returns before clearing, so the earlier line and label remain.
        if (close.length == 0) return;
        // Each bar's change from Ref(close, -1.0) is divided by that same shifted close and
        // multiplied by the bar's volume. SUM receives these products with 0.0 as its second
        // argument, where PSY passes period - 1.
        double[] result = TCLibCore.SUM( TCLibCore.multi(TCLibCore.div(TCLibCore.sub(close, TCLibCore.Ref(close, -1.0d)), TCLibCore.Ref(close, -1.0d)), volume),  0.0d);
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(result);
        // Only the last element reaches the label, with three decimals.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public int getCommunityTaIndicator() {
        return 31;
    }

    @Override
    public void setColors() {
        // One configured string sets both outline and fill; Color.parseColor rejects strings that
        // are not valid colours with IllegalArgumentException.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return String.format("PVT");
    }
    @Override
    protected JSONObject getCommunityParametersJSON() {
        // Adds the colour string, as configured, to whatever the base JSON already holds.
        JSONObject jsonObject = super.getCommunityParametersJSON();
        try {
            jsonObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
