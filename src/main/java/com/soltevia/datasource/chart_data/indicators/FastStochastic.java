/*
 * Computes the stochastic oscillator's %K and %D lines from high, low and close with
 * LibCore.stoch, smoothing both with simple moving averages, and labels each line's newest value.
 * The constructor creates the two lines, registers their color keys, adds them with the label
 * series and applies colors. compute reads three integer parameters ("periods", "ksmooth",
 * "dsmooth") and makes one stoch call. It realigns both outputs with the single begin index and
 * count that call reports. It then redraws %K and %D, and the label lists the %K value before the
 * %D value.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastStochastic extends BaseIndicator
{
    private LineSeries kLineSeries, dLineSeries;

    /**
     * Parameter keys for the %K smoothing and %D average lengths; "periods" below is the raw %K
     * lookback.
     */
    public final static String KPERIOD_PARAMETER_KEY = "ksmooth";
    public final static String DPERIOD_PARAMETER_KEY = "dsmooth";
    public final static String PERIOD_PARAMETER_KEY = "periods";

    public final static String K_SERIES_COLOR_KEY = "Kf color";
    public final static String D_SERIES_COLOR_KEY = "Df color";

    public FastStochastic(BaseIndicatorConfiguration baseIndicatorConfiguration)
    {
        super(baseIndicatorConfiguration);

        kLineSeries = new LineSeries();
        dLineSeries = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(K_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(D_SERIES_COLOR_KEY);
        kLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        dLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        kLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        dLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(kLineSeries);
        addNewSeries(dLineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        kLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue()));
        kLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue()));

        dLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue()));
        dLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(final List<Packet> values)
    {
        final int length = values.size();
        double inClose[] = new double[values.size()];
        double inLow[] = new double[values.size()];
        double inHigh[] = new double[values.size()];

        for (int i = 0; i < values.size(); i++)
        {
            inClose[i] = values.get(i).getClose();
            inLow[i] = values.get(i).getLow();
            inHigh[i] = values.get(i).getHigh();
        }

        // All three arrays are sized from values.size(), so this returns only when the list is
        // empty, leaving earlier lines and labels in place.
        if(length == 0 || inHigh.length == 0 || inLow.length == 0)
        {
            return;
        }

        final double outSlowK[] = new double[length];
        final double outSlowD[] = new double[length];
        final MInteger outBegIdx = new MInteger();
        final MInteger outNBElement = new MInteger();

        // By the argument order of stoch, "periods" is the raw %K lookback, "ksmooth" smooths %K
        // and "dsmooth" sets the %D average, whatever the local names say.
        final int slowK_Period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        final int slowD_Period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue());
        final int fastD_Period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue());

        // Both smoothing stages use MAType.Sma. One call fills both output buffers and reports a
        // single begin index and element count shared by both.
        LibCore.stoch(0, length - 1,
                        inHigh, inLow,
                        inClose,
                        slowK_Period,
                        slowD_Period,
                        MAType.Sma,
                        fastD_Period,
                        MAType.Sma,
                        outBegIdx, outNBElement, outSlowK, outSlowD);


        // Both lines are realigned with the same index pair, so %K and %D stay aligned with each
        // other bar for bar.
        double[] outSlowKShifted = shiftData(outSlowK, outBegIdx.value, outNBElement.value);
        double[] outSlowDShifted = shiftData(outSlowD, outBegIdx.value, outNBElement.value);


        kLineSeries.getPointAdapter().clear();
        kLineSeries.addLinePoints(outSlowKShifted);
        String lastKValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outSlowKShifted[outSlowKShifted.length-1] ), 3);

        // The label map is cleared after the %K points are replaced. The %K value is added first,
        // so it appears before the %D value.
        getLabelSeries().clearValuesMap();
        getLabelSeries().addIndicatorSeriseValue(lastKValue,kLineSeries.getRenderer().getAppearance().getOutlineColor());

        dLineSeries.getPointAdapter().clear();
        dLineSeries.addLinePoints(outSlowDShifted);

        String lastDValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outSlowDShifted[outSlowDShifted.length-1] ), 3);
        // The name color is set between the two value entries. Only the order of the two values
        // matters for what the label lists.
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(lastDValue,dLineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {

        // Only the two smoothing lengths appear, not "periods": ksmooth 3 and dsmooth 3 print
        // "FASTSTO (3,3)".
        return String.format("FASTSTO (%s,%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue());    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject parametersJSON = super.getCommunityParametersJSON();
        try {
            // The export follows the stoch argument order: "periods" becomes %K Periods, "ksmooth"
            // %K Smoothing and "dsmooth" %D Periods, with moving-average type 0.
            parametersJSON.put("%K Periods",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            parametersJSON.put("%K Smoothing",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue()));
            parametersJSON.put("%D Periods",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue()));
            parametersJSON.put("Moving Average Type",   0);
            parametersJSON.put("Line Color",   getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue());
            parametersJSON.put("Line 2 Color",   getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return parametersJSON;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 56;
    }
}
