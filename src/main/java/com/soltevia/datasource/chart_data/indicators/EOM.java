/*
 * Derives an ease-of-movement line from each bar's high, low and volume, and plots it with a label
 * showing its newest value. The constructor creates one line series and registers its color key.
 * It adds that series and the shared label series, then applies colors. compute copies the packets
 * into parallel arrays and stops on an empty list. It builds the median of high and low, sets the
 * median's difference from TCLibCore.Ref(median, -1) against volume over range divided by
 * 1,000,000, averages the result over the configured period with TCLibCore.MA, and redraws the
 * line and the label.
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

public class EOM extends BaseIndicator
{
    /**
     * Key under which this line's color string is registered in colorKeys and looked up in
     * getSeriesColors by setColors and getCommunityParametersJSON.
     */
    public final static String SERIES_COLOR_KEY = "EOM color";
    public final static String PERIOD_PARAMETER_KEY = "period";

    private final LineSeries lineSeries;

    public EOM(final BaseIndicatorConfiguration baseIndicatorConfiguration)
    {
        super(baseIndicatorConfiguration);
        lineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        // The line series is added before the label series, and both must exist before setColors
        // runs on the next line.
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(final List<Packet> values)
    {
        final int length = values.size();
        double inClose[] = new double[length];
        double inHigh[] = new double[values.size()];
        double inLow[] = new double[values.size()];
        double inVolume[] = new double[values.size()];

        for (int i = 0; i < values.size(); i++)
        {
            inClose[i] = values.get(i).getClose();
            inHigh[i] = values.get(i).getHigh();
            inLow[i] = values.get(i).getLow();
            inVolume[i] = values.get(i).getVolume();
        }

        // The copy loop above does nothing for an empty list. Returning here leaves the points and
        // label from the previous compute call on screen.
        if(length == 0)
        {
            return;
        }

        // The period is stored as a string, so Integer.parseInt throws NumberFormatException if it
        // is not a whole number.
        final int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        double median[] = TCLibCore.div(TCLibCore.add(inHigh, inLow),2);
        double outEOM[] = TCLibCore.MA(
                TCLibCore.div(
                        TCLibCore.sub(median, TCLibCore.Ref(median,-1)),
                        TCLibCore.div(
                                TCLibCore.div(inVolume, TCLibCore.sub(inHigh, inLow)),
                                1000000)
                ),
                period);

        // Clearing first makes each compute call replace the plotted points instead of appending
        // to them.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(outEOM);
        // The label text is the last element of the averaged output, formatted to 3 decimals.
        String lastValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outEOM[outEOM.length-1] ), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The value is drawn in the line's current outline color, so it follows whatever setColors
        // last applied.
        getLabelSeries().addIndicatorSeriseValue(lastValue,lineSeries.getRenderer().getAppearance().getOutlineColor());
     }

    @Override
    public void setColors()
    {
        // Outline and fill use the same parsed color, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString()
    {
        // A period parameter of "14" prints as "EOM (14)".
        return String.format("EOM (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject parametersJSON = super.getCommunityParametersJSON();

        try {
            parametersJSON.put("Periods",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            // The moving-average type is always reported as 0, and a JSONException from any put is
            // rethrown unchecked.
            parametersJSON.put("Moving Average Type",   0);
            parametersJSON.put("Line Color",   getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return parametersJSON;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 20;
    }
}
