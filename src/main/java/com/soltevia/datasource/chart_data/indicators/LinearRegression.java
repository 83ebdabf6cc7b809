/*
 * Plots one line, computed by TCLibCore.REGRESSION over closing prices with the configured period,
 * and shows its newest value in the label series to 3 decimals. The constructor registers the
 * single color key, adds the line and then the label series, and applies the color, so the
 * configuration must hold a parseable color under that key. compute replaces the line's points on
 * each call, except when there are fewer bars than the period.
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

public class LinearRegression extends BaseIndicator {
    /**
     * Used both as the entry added to colorKeys and as the lookup key into getSeriesColors, so the
     * two uses must stay identical.
     */
    private static final String SERIES_COLOR_KEY = "Linear color";

    public LinearRegression(final BaseIndicatorConfiguration config) {
        super(config);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        this.lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        this.lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        this.addNewSeries(lineSeries);
        this.addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    static public final String PERIOD_PARAMETER_KEY = "period";

    private LineSeries lineSeries = new LineSeries();

    @Override
    public void compute(List<Packet> historyBase) {
        double[] closePriceArays = new double[historyBase.size()];

        for(int i = 0; i < historyBase.size();i++){
            closePriceArays[i] = historyBase.get(i).getClose();
        }

        // The period is parsed before the length check, so a non-integer value throws
        // NumberFormatException even when there are no bars.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // For example, a period of 14 with only 10 bars returns here and leaves the previously
        // drawn points and label untouched. The zero-length test also stops an empty history when
        // the period is zero or negative.
        if (closePriceArays.length == 0 || closePriceArays.length < period) {
            return;
        }

        double d2Output[] = new double[closePriceArays.length];

        MInteger outBegIdx = new MInteger();
        MInteger outNbElement = new MInteger();

        LibCore.linearRegAngle(0, closePriceArays.length - 1, closePriceArays, period, outBegIdx, outNbElement, d2Output);
        double[] temp1 = TCLibCore.REGRESSION(closePriceArays, "", period);

        // The line is cleared first so that each compute replaces the plotted values. The
        // regression array is plotted in full, and its last element is the value the label shows.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(temp1);

        String firstValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(temp1[temp1.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(firstValue,
                lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public String toString() {
        return String.format("Linear Regression (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }
}
