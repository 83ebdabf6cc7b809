/*
 * Indicator that draws one line series and a label series showing the latest value. The
 * constructor sets the line width from resources and the color from the configuration. compute
 * copies high, low, close and volume from the packets and runs TCLibCore.ad over the whole range.
 * It then trims the output with shiftData, using the reported begin index and count, and replaces
 * the plotted points and the label.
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

public class AD extends BaseIndicator
{
    private static final String SERIES_COLOR_KEY = "AD color";

    private LineSeries lineSeries;

    public AD(BaseIndicatorConfiguration configuration)
    {
        super(configuration);

        lineSeries = new LineSeries();

        // The key is registered with colorKeys before setColors looks up its color in
        // getSeriesColors.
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
        // Outline and fill both take the same configured color string; Color.parseColor throws
        // IllegalArgumentException if the string is not a recognised color.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> packetArrayList)
    {
        double[] close = new double[packetArrayList.size()];
        double[] high = new double[packetArrayList.size()];
        double[] low = new double[packetArrayList.size()];
        double[] volume = new double[packetArrayList.size()];

        int inputSize = close.length;

        for (int i = 0; i < packetArrayList.size(); i++)
        {
            close[i] = packetArrayList.get(i).getClose();
            high[i] = packetArrayList.get(i).getHigh();
            low[i] = packetArrayList.get(i).getLow();
            volume[i] = packetArrayList.get(i).getVolume();
        }

        // All four arrays have the packet count as their length, so this only returns for an empty
        // list; the previous points and label then stay as they were.
        if (close.length == 0 || high.length == 0 || low.length == 0 || volume.length == 0)
            return;

        double outValues[] = new double[inputSize];
        MInteger outBegin = new MInteger();
        MInteger outNbElement = new MInteger();

        //start compute and call TA-Lib function accordingly
        TCLibCore.ad(0, inputSize - 1, high, low, close, volume, outBegin, outNbElement, outValues);

        double[] values = shiftData(outValues, outBegin.value, outNbElement.value);

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(values);

        // The label shows only the last computed value, formatted with 3 passed as the format
        // argument.
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(values[values.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The value is tinted with the line's outline color so the label matches the plotted line.
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        return "AD";
    }

    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }
}
