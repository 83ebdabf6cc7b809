/*
 * Computes a MASS line from each bar's high and low, draws it on the chart and labels it with its
 * newest value. The constructor registers the colour key, styles the line, adds the line and label
 * series, and applies colours. compute rebuilds both series from the packet list each time it
 * runs, reading the period parameter. setColors needs a colour stored under SERIES_COLOR_KEY, and
 * toString and getCommunityParametersJSON report the same period and colour settings.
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

/**
 * MASS indicator.
 */
public class MASS extends BaseIndicator {

    public static final String SERIES_COLOR_KEY = "MASS color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    private final LineSeries lineSeries = new LineSeries();

    public MASS(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // The key is registered here, before setColors at the end of the constructor reads the
        // colour stored under it.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> data) {
        double[] high = new double[data.size()];
        double[] low = new double[data.size()];
        double[] result = null;

        for (int i = 0; i < data.size(); i++) {
            low[i] = data.get(i).getLow();
            high[i] = data.get(i).getHigh();
        }

        int priodsCount = high.length;

        // An empty packet list returns before the series are cleared, so the chart keeps whatever
        // the previous call drew.
        if (priodsCount == 0) {
            return;
        }

        // Integer.parseInt throws NumberFormatException if the stored period is not a whole
        // number.
        int periods = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // rangeData holds each bar's high minus low, which is the input to both smoothing passes.
        double[] rangeData = TCLibCore.sub(high, low);

        // The smoothing factor is 2/(periods+1), so a period of 9 gives 0.2 and a period of 25
        // gives about 0.077.
        double multiplier = 2.0 / (periods + 1);

        double[] deltaDMA = TCLibCore.DMA (rangeData, multiplier, periods);
        // The once-smoothed range is smoothed again with the same factor and period, and the first
        // result is divided by the second, bar by bar.
        double[] deltaData = TCLibCore.div (deltaDMA, TCLibCore.DMA (deltaDMA, multiplier, periods));

        // SUM is given periods - 1, so a period of 9 passes 8.
        result = TCLibCore.SUM (deltaData, periods - 1);

        this.lineSeries.getPointAdapter().clear();
        this.lineSeries.addLinePoints(result);

        String flattValue;
        // Only the last element, which is the newest bar, is formatted to 3 decimals for the
        // label.
        flattValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The label takes the line's outline colour, which setColors assigned, so the label and
        // the line match.
        getLabelSeries().addIndicatorSeriseValue(flattValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        this.lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        this.lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        String priodAb = getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue();
        return String.format("MASS (%s)",priodAb);
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject result = super.getCommunityParametersJSON();
        try {
            result.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            result.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 49;
    }



}
