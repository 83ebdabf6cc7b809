/*
 * Draws the highest volume seen over a configured number of bars as a line and labels it with the
 * newest value. compute copies each packet's volume, hands the array and the period to
 * TCLibCore.HHV, and redraws the line from the result. Unlike MAX, there is no begin index or
 * shiftData step, so the line is drawn exactly as HHV returns it.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

/**
 * MAXV indicator: highest volume over the period.
 */
public class MAXV extends BaseIndicator {

    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String SERIES_COLOR_KEY = "MAXV color";

    private final LineSeries lineSeries = new LineSeries();

    public MAXV(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // The key is added before setColors, which reads the colour stored under it.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> data) {
        double[] volume = new double[data.size()];

        for (int i = 0; i < data.size(); i++) {
            volume[i] = data.get(i).getVolume();
        }

        int priodsCount = volume.length;

        // An empty list returns before anything is cleared, so the chart keeps the last computed
        // line and label.
        if (priodsCount == 0) {
            return;
        }

        // A non-numeric period makes Integer.parseInt throw NumberFormatException before any
        // series changes.
        int periods = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        double[] result = TCLibCore.HHV(volume, periods);

        this.lineSeries.getPointAdapter().clear();
        this.lineSeries.addLinePoints(result);

        String resultValue;
        // Formats the final element of result, which is the newest bar, to 3 decimals.
        resultValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(result[result.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The value is drawn in the line's outline colour, which setColors assigned.
        getLabelSeries().addIndicatorSeriseValue(resultValue, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        this.lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        this.lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        String periodAb = getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue();
        return String.format("MAXV (%s)",periodAb);
    }

    @Override
    public int getCommunityTaIndicator() {
        // Returns the same -1 as MAX.
        return -1;
    }
}
