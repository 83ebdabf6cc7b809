/*
 * Computes MACD from the packet list and draws three series: the MACD line, its signal line and a
 * histogram, followed by a label showing the newest value of each. The constructor creates the
 * series, registers one colour key per series, sets the line widths and adds the series before
 * setColors applies the configured colours. compute reads the fast, slow and signal periods and
 * asks TCLibCore for each of the three arrays separately. toString, getAlertParametersList and
 * getCommunityParametersJSON each report the same three periods, but in different orders.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.renderers.LinearRenderer;
import com.welrorel.stockchart.series.BarSeries;
import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MACD indicator with signal line and histogram.
 */
public class Macd extends BaseIndicator {

    public static final String SLOW_PARAMETER_KEY = "slow";
    public static final String FAST_PARAMETER_KEY = "fast";
    public static final String SIGNAL_PARAMETER_KEY = "signal";

    public static final String MACD_SERIES_COLOR_KEY = "MACD color";
    public static final String HISTOGRAM_SERIES_COLOR_KEY = "Histogram color";
    public static final String SIGNAL_SERIES_COLOR_KEY = "Signal color";

    /**
     * The histogram is drawn as bars, and its outline colour also tints its value in the label.
     */
    private BarSeries macdHistogram;
    private LineSeries macdSignal;
    private LineSeries macd;

    public Macd(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        setFree(true);
        macdHistogram = new BarSeries();
        macdSignal = new LineSeries();
        macd = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(MACD_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(HISTOGRAM_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SIGNAL_SERIES_COLOR_KEY);

        // The MACD line width is set to 2 directly, whereas the other indicators read their width
        // from a resource.
        macd.getRenderer().getAppearance().setOutlineWidth(2);
        macd.getRenderer().getAppearance().setAutoFontColor(true);

        macdSignal.getRenderer().getAppearance().setAutoFontColor(true);
        macdHistogram.getRenderer().getAppearance().setAutoFontColor(true);

        // The signal line's renderer is cast to LinearRenderer to set its outline. setColors at
        // the end of the constructor replaces this green with the configured signal colour, so
        // only the width of 2 stays in effect.
        LinearRenderer renderer = (LinearRenderer) macdSignal.getRenderer();
        renderer.getAppearance().setOutlineColor(Color.GREEN);
        renderer.getAppearance().setOutlineWidth(2.0f);

        // Series are added in this order: MACD, signal, histogram, then the label series.
        addNewSeries(macd);
        addNewSeries(macdSignal);
        addNewSeries(macdHistogram);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        // The histogram gets the same configured colour through both setAllColors and
        // setFillColors, and compute later reads its outline colour for the label.
        macdHistogram.getRenderer().getAppearance().setAllColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(HISTOGRAM_SERIES_COLOR_KEY).getValue()));
        macdHistogram.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(HISTOGRAM_SERIES_COLOR_KEY).getValue()));

        macd.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MACD_SERIES_COLOR_KEY).getValue()));
        macd.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MACD_SERIES_COLOR_KEY).getValue()));

        macdSignal.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SIGNAL_SERIES_COLOR_KEY).getValue()));
        macdSignal.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SIGNAL_SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> data) {
        int priodsCount;
        double[] close = new double[data.size()];
        double[] macdRes;
        double[] macdSignalRes;
        double[] macdHistRes;

        for (int i = 0; i < data.size(); i++) {
            close[i] = data.get(i).getClose();
        }

        priodsCount = close.length;

        // The close values are used only for this emptiness test, because the TCLibCore calls
        // below receive the packet list itself. An empty list returns before any series is
        // cleared, so the previous drawing stays.
        if (priodsCount == 0) {
            return;
        }

        // Each period must parse as an integer, or NumberFormatException is thrown before any
        // series changes.
        int fastPerid = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(FAST_PARAMETER_KEY).getValue());
        int slowPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOW_PARAMETER_KEY).getValue());
        int signalPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SIGNAL_PARAMETER_KEY).getValue());

        // The fast and slow periods go to all three calls, while the signal period goes only to
        // the signal and histogram calls.
        macdRes = TCLibCore.macd(data, fastPerid, slowPeriod);
        macdSignalRes = TCLibCore.macdSignal(data, fastPerid, slowPeriod, signalPeriod);
        macdHistRes = TCLibCore.macdH(data, fastPerid, slowPeriod, signalPeriod);

        // fill chart series
        macd.getPointAdapter().clear();
        macd.addLinePoints(macdRes);
        macdSignal.getPointAdapter().clear();
        macdSignal.addLinePoints(macdSignalRes);
        macdHistogram.getPointAdapter().clear();
        macdHistogram.addBarPoints(macdHistRes);

        String macdValue;
        String histValue;
        String signalValue;
        // Each label value is the last element of its array, formatted to 3 decimals.
        macdValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(macdRes[macdRes.length - 1]), 3);
        histValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(macdHistRes[macdHistRes.length - 1]), 3);
        signalValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(macdSignalRes[macdSignalRes.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // Label values are added as MACD, histogram, signal, which differs from the order in which
        // the series were added.
        getLabelSeries().addIndicatorSeriseValue(macdValue, macd.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(histValue, macdHistogram.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(signalValue, macdSignal.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        String fastAb = getBaseIndicatorConfiguration().getIndicatorParameters().get(FAST_PARAMETER_KEY).getValue();
        String slowAb = getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOW_PARAMETER_KEY).getValue();
        String signalAb = getBaseIndicatorConfiguration().getIndicatorParameters().get(SIGNAL_PARAMETER_KEY).getValue();

        // The periods are formatted as fast, slow, signal, so fast 12, slow 26 and signal 9 read
        // MACD (12,26,9).
        return String.format("MACD (%s,%s,%s)",fastAb,slowAb,signalAb);
    }


    @Override
    public List<String> getAlertParametersList() {
        // The list order is slow, fast, signal, which differs from toString: index 0 holds the
        // slow period and index 1 the fast one.
        List<String> result = new ArrayList<>();
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOW_PARAMETER_KEY).getValue());
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(FAST_PARAMETER_KEY).getValue());
        result.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(SIGNAL_PARAMETER_KEY).getValue());
        return result;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject result = super.getCommunityParametersJSON();
        try {
            // The slow period is reported as Long Cycle and the fast period as Short Cycle. All
            // three periods are parsed to integers, so a non-numeric value throws before the
            // object is returned.
            result.put("Signal Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SIGNAL_PARAMETER_KEY).getValue()));
            result.put("Long Cycle", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOW_PARAMETER_KEY).getValue()));
            result.put("Short Cycle", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(FAST_PARAMETER_KEY).getValue()));
            result.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(MACD_SERIES_COLOR_KEY).getValue());
            result.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(HISTOGRAM_SERIES_COLOR_KEY).getValue());
            result.put("Line 3 Color", getBaseIndicatorConfiguration().getSeriesColors().get(SIGNAL_SERIES_COLOR_KEY).getValue());
            // This colour is a fixed literal rather than a configured series colour.
            result.put("Line 3 Color Down", "#d75442");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 19;
    }
}
