/*
 * Plots a volatility line built from closing prices. Each close is divided by the previous one and
 * logged, then centred on a period average. The squared deviations are averaged and square-rooted,
 * and the result is scaled by two user parameters. The constructor styles and registers the line
 * and label series, then applies colours. compute reads all three parameters on every call and
 * replaces the plotted points and the label value.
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
 * Indicator: HV
 * <p/>
 * Parameters:
 * <p/>
 * Period
 * Volatility
 * Standard_Dev
 */
public class HV extends BaseIndicator {

    private final LineSeries lineSeries = new LineSeries();
    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String PERIOD_PARAMETER_KEY_Standard_Dev = "Standard_Dev";
    public static final String PERIOD_PARAMETER_KEY_Volatility = "Volatility";
    public static final String SERIES_COLOR_KEY = "HV color";


    public HV(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> packets) {
        double[] close = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            close[i] = packets.get(i).getClose();
        }

        // Returning before the parameters are parsed means an empty list never throws on a
        // malformed parameter, and the previous plot stays in place.
        if (packets.size() == 0) return;

        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // Volatility is parsed as an integer, so a decimal string throws NumberFormatException,
        // while the standard deviation factor on the next line accepts decimals.
        int volatility = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_Volatility).getValue());
        double standardDev = Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_Standard_Dev).getValue());

        // Log returns, their deviation from the period mean, then scaled by SQRT(volatility) and the standard deviation factor
        double[] outDiv1 = TCLibCore.div(close, TCLibCore.Ref(close, -1));
        double[] out1 = TCLibCore.LOG(outDiv1);
        // SUM is given period - 1 as its window while the divisor is period. The same pairing is
        // used again for the squared deviations, so a change to the window has to be made in both
        // places.
        double[] out00 = TCLibCore.SUM(out1, period - 1);
        double[] out0 = TCLibCore.sub(out1, TCLibCore.div(out00, period));
        double[] out = TCLibCore.SQRT(TCLibCore.div(TCLibCore.SUM(TCLibCore.multi(out0, out0), period - 1), period));
        // Worked example: volatility 4 and factor 1.5 give SQRT(4) = 2, so a deviation of 0.01
        // plots as 0.01 * 2 * 1.5 = 0.03.
        double[] outRes = TCLibCore.multi(TCLibCore.multi(out, TCLibCore.SQRT(volatility)), standardDev);

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(outRes);
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outRes[outRes.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The colour is read from the line now, so calling setColors after compute leaves the
        // label in the old colour until the next compute.
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // Uses the raw parameter string rather than the parsed integer, so a period of "20" yields
        // "HV (20)".
        return String.format("HV (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    public int getCommunityTaIndicator() {
        return 61;
    }
}
