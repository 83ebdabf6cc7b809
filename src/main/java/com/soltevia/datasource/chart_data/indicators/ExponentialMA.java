/*
 * Plots an exponential moving average of closing prices and labels its newest value. The
 * constructor marks the indicator free, registers its color key, creates one line series, and adds
 * it with the label series before applying colors. compute copies the closes, stops on an empty
 * list, and runs LibCore.ema over the whole range with the configured period. It realigns the
 * output with shiftData and replaces the plotted points and label.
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

public class ExponentialMA extends BaseIndicator
{
    private final LineSeries exponentialLineSeries;

    public final static String SERIES_COLOR_KEY = "EMA color";
    public final static String PERIOD_PARAMETER_KEY = "period";

    public ExponentialMA(final BaseIndicatorConfiguration baseIndicatorConfiguration)
    {
        super(baseIndicatorConfiguration);

        // Of the indicators in this document, only this one calls setFree(true).
        setFree(true);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        exponentialLineSeries = new LineSeries();
        exponentialLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        exponentialLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(exponentialLineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors()
    {
        exponentialLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        exponentialLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(final List<Packet> values)
    {
        final int length = values.size();
        double inClose[] = new double[length];
        for (int i = 0; i < values.size(); i++)
        {
            inClose[i] = values.get(i).getClose();
        }

        // With no bars, compute returns before clearing anything, so the previous line and label
        // remain.
        if(length == 0)
        {
            return;
        }

        // The output buffer spans the whole input range passed to ema, from 0 to length - 1.
        final double outEMA[] = new double[length];
        final MInteger outBegIdx = new MInteger();
        final MInteger outNBElement = new MInteger();
        final int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        LibCore.ema(0, length - 1, inClose, period, outBegIdx, outNBElement, outEMA);
        // Despite its name, sma holds the realigned EMA values that are plotted and labelled
        // below.
        final double[] sma = shiftData(outEMA, outBegIdx.value, outNBElement.value);

        exponentialLineSeries.getPointAdapter().clear();
        exponentialLineSeries.addLinePoints(sma);
        // The label shows the last realigned value with 3 decimals, in the line's current outline
        // color.
        String lastValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(sma[sma.length-1] ), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(lastValue,exponentialLineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString()
    {
        return String.format("EMA (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject parametersJSON = super.getCommunityParametersJSON();
        try {
            parametersJSON.put("Periods",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            // Unlike EOM and Envelops, this export sends no moving-average type, only the period
            // and the line color.
            parametersJSON.put("Line Color",   getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return parametersJSON;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 1;
    }
}
