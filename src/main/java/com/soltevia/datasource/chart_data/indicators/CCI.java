/*
 * Plots one line that LibCore.cci computes from each packet's high, low and close over a
 * configured period, plus a label with its latest value. The constructor registers the single
 * color key, sets the line width from an app resource and applies the colors. compute rebuilds the
 * points and the label each time it runs. The class also produces a display string, a community
 * parameters object with the configured line color, and three horizontal reference lines appended
 * to the base list.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCI extends BaseIndicator {

    public static final String PERIOD_PARAMETER_KEY = "period";

    /**
     * Name of the one entry this indicator needs in the configuration's series colors; setColors
     * and getCommunityParametersJSON both read it.
     */
    private static final String SERIES_COLOR_KEY = "CCI color";
    private LineSeries lineSeries = new LineSeries();

    public CCI(BaseIndicatorConfiguration configuration) {
        super(configuration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        // Line width comes from the chart_view_line_width integer resource, so the application
        // context from MainActivity must be available when the indicator is constructed.
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }


    @Override
    public void compute(List<Packet> packets) {

        int dataLength = packets.size();
        double[] packetCloseArray = new double[dataLength];
        double[] packetLowsArray = new double[packets.size()];
        double[] packetHighArray = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            packetCloseArray[i] = packets.get(i).getClose();
            packetLowsArray[i] = packets.get(i).getLow();
            packetHighArray[i] = packets.get(i).getHigh();
        }

        // All three arrays have the list's size, so this stops only on an empty list; the series
        // and label then keep their previous contents.
        if (dataLength == 0 || packetLowsArray.length == 0 || packetHighArray.length == 0) {
            return;
        }

        double outReal[] = new double[dataLength];
        MInteger begIndex = new MInteger();
        MInteger nbElement = new MInteger();

        // High, low and close are passed in that order, with the period parsed by
        // Integer.parseInt; begIndex and nbElement are handed to shiftData together with outReal.
        LibCore.cci(0, dataLength - 1, packetHighArray, packetLowsArray, packetCloseArray, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), begIndex, nbElement, outReal);
        double[] values = shiftData(outReal, begIndex.value, nbElement.value);
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(values);

        // The label uses the last element of the shifted array, formatted with the argument 3.
        String indicadorValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(values[values.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(indicadorValue, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    public String toString() {
        // A period of "20" gives "CCI (20)".
        return String.format("CCI (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    protected JSONObject getCommunityParametersJSON() {
        // Unlike BollingerBands, the line color written here is the configured series color
        // string, so it follows changes to the configuration.
        JSONObject params = super.getCommunityParametersJSON();
        try {
            params.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

            params.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

            return params;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Appends three horizontal lines to whatever the base returns, at 100, 0 and -100, width 1
     * and solid. A JSONException becomes a RuntimeException.
     */
    protected JSONArray getCommunityHLineArray() {
        JSONArray hlineArray = super.getCommunityHLineArray();
        try {
            // Each line has the shape {options: {value, theme: {line: {width, strokeColor,
            // lineStyle}}}}, and all three are built before any is appended.
            JSONObject hline1 = new JSONObject();

            JSONObject opHLine1 = new JSONObject();
            opHLine1.put("value", 100);
            JSONObject hline1theme = new JSONObject();
            JSONObject hline1line = new JSONObject();
            hline1line.put("width", 1);
            hline1line.put("strokeColor", "#cc0a0a");
            hline1line.put("lineStyle", "solid");
            hline1theme.put("line", hline1line);
            opHLine1.put("theme", hline1theme);
            hline1.put("options", opHLine1);
            JSONObject hline2 = new JSONObject();

            JSONObject opHLine2 = new JSONObject();
            opHLine2.put("value", 0);
            JSONObject hline2theme = new JSONObject();
            JSONObject hline2line = new JSONObject();
            hline2line.put("width", 1);
            hline2line.put("strokeColor", "#cc0a0a");
            hline2line.put("lineStyle", "solid");
            hline2theme.put("line", hline2line);
            opHLine2.put("theme", hline2theme);
            hline2.put("options", opHLine2);

            JSONObject hline3 = new JSONObject();
            JSONObject opHLine3 = new JSONObject();
            opHLine3.put("value", -100);
            JSONObject hline3theme = new JSONObject();
            JSONObject hline3line = new JSONObject();
            hline3line.put("width", 1);
            hline3line.put("strokeColor", "#cc0a0a");
            hline3line.put("lineStyle", "solid");
            hline3theme.put("line", hline3line);
            opHLine3.put("theme", hline3theme);
            hline3.put("options", opHLine3);
            // Appended after the base's entries in the order 100, 0, -100.
            hlineArray.put(hline1);
            hlineArray.put(hline2);
            hlineArray.put(hline3);
            return hlineArray;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public int getCommunityTaIndicator() {
        return 33;
    }
}
