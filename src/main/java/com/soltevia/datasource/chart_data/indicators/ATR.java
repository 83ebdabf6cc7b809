/*
 * Indicator that draws one line of the values LibCore.atr returns for the configured period, and a
 * label series showing the latest value. Construction registers the color key, sets the line width
 * from resources, adds the line and then the label series, and applies the colors. compute copies
 * high, low and close from the packets and runs atr over the full range. It trims the result with
 * shiftData, using the reported begin and count, and refreshes the points and the label.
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

public class ATR extends BaseIndicator
{
    /**
     * Public key of the period in the configuration's parameter map, read by compute, toString and
     * the community JSON.
     */
    public static final String PERIOD_PARAMETER_KEY = "period";
    private static final String SERIES_COLOR_KEY = "ATR color";
    private LineSeries lineSeries;

    public ATR(BaseIndicatorConfiguration configuration)
    {
        super(configuration);

        lineSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void setColors()
    {
        // Outline and fill use the same configured color string; Color.parseColor throws
        // IllegalArgumentException for an unrecognised one.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> packetArrayList)
    {
        double[] close = new double[packetArrayList.size()];
        double[] high = new double[packetArrayList.size()];
        double[] low = new double[packetArrayList.size()];

        for (int i = 0; i < packetArrayList.size(); i++)
        {
            close[i] = packetArrayList.get(i).getClose();
            low[i] = packetArrayList.get(i).getLow();
            high[i] = packetArrayList.get(i).getHigh();
        }

        int inputSize = close.length;
        // Returns early only when there are no packets, leaving the last drawn points and label
        // unchanged; the period is parsed afterwards, inside the atr call.
        if (close.length == 0 || high.length == 0 || low.length == 0)
            return;

        double outValuesATR[] = new double[inputSize];
        MInteger outBegin = new MInteger();
        MInteger outNbElement = new MInteger();

        //start compute and call TA-Lib function accordingly
        LibCore.atr(0, inputSize - 1, high, low, close, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), outBegin, outNbElement, outValuesATR);

        // outBegin and outNbElement come from the atr call and give where its valid output starts
        // and how many values it holds.
        double[] values = shiftData(outValuesATR, outBegin.value, outNbElement.value);

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(values);

        // Only the last value is shown, formatted with 3 as the format argument and tinted with
        // the line's outline color below.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(values[values.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        return String.format("ATR (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject result = super.getCommunityParametersJSON();

        try
        {
            // Periods goes out as a number parsed from the stored string, and Line Color is the
            // stored color string unchanged.
            result.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            result.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        }
        catch (JSONException ex)
        {
            throw new RuntimeException(ex);
        }

        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 14;
    }
}
