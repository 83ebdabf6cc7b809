/*
 * Computes a slow stochastic oscillator from bar highs, lows and closes and draws its K and D
 * lines, with the latest K and D values in a label series. The constructor registers both color
 * keys and adds the K, D and label series before setColors reads the colors by those keys. compute
 * runs one stochastic call over every bar, realigns both outputs with the shared start index and
 * count, and rebuilds the lines and the label. The three period settings, K, D and slowing, feed
 * the calculation, the title, the alert list and the exported JSON.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SlowStochastic extends BaseIndicator {

    private LineSeries kLineSeries;
    private LineSeries dLineSeries;

    /**
     * Keys into the configuration's parameters; each value is a string, parsed to an integer for
     * the calculation and the JSON and used raw in the title and alert list.
     */
    public static final String KPERIOD_PARAMETER_KEY = "K";
    public static final String DPERIOD_PARAMETER_KEY = "D";
    public static final String SLOWING_PARAMETER_KEY = "slowing";

    public static final String K_SERIES_COLOR_KEY = "K color";
    public static final String D_SERIES_COLOR_KEY = "D color";


    public SlowStochastic(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        kLineSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(K_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(D_SERIES_COLOR_KEY);
        dLineSeries = new LineSeries();

        kLineSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        dLineSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));


        kLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        dLineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(kLineSeries);
        addNewSeries(dLineSeries);
        addNewSeries(getLabelSeries());
        // Must stay last, after both series exist, because setColors dereferences them.
        setColors();

    }


    @Override
    public void setColors() {

        kLineSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue()));

        kLineSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue()));

        dLineSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue()));

        dLineSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue()));

    }

    @Override
    public void compute(List<Packet> transformedHistoricalData) {
        int count1 = transformedHistoricalData.size();
        double[] closePrices = new double[count1];
        int count2 = transformedHistoricalData.size();
        double[] highPrices = new double[count2];
        int count3 = transformedHistoricalData.size();
        double[] lowPrices = new double[count3];

        for (int i = 0; i < transformedHistoricalData.size(); i++) {
            closePrices[i] = transformedHistoricalData.get(i).getClose();
            lowPrices[i] = transformedHistoricalData.get(i).getLow();
            highPrices[i] = transformedHistoricalData.get(i).getHigh();
        }
        // All three counts are the size of the same list, so this is one empty-input check; on
        // empty the method returns before clearing, and the previous lines and label stay.
        if (count1 == 0 || count2 == 0 || count3 == 0)
            return;

        // Both outputs are sized to the full input; the stochastic call fills them from index 0
        // and reports through begin and length where the values start and how many there are.
        double[] doubleOutK = new double[count1];
        double[] doubleOutD = new double[count1];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();

        // Arguments follow TA-Lib's stoch order: fast-K period, slow-K period and MA type, then
        // slow-D period and MA type. So K fills the fast-K period, slowing the slow-K smoothing
        // and D the slow-D period, with both averages simple.
        LibCore.stoch(0, count1 - 1, highPrices, lowPrices, closePrices,
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue()),
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOWING_PARAMETER_KEY).getValue()),
                MAType.Sma,
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue()),
                MAType.Sma, begin, length, doubleOutK, doubleOutD);

        // K and D share one begin and length, so both are shifted the same way and stay aligned
        // bar for bar.
        doubleOutK = shiftData(doubleOutK, begin.value, length.value);
        doubleOutD = shiftData(doubleOutD, begin.value, length.value);

        kLineSeries.getPointAdapter().clear();
        kLineSeries.addLinePoints(doubleOutK);
        String KStr = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(doubleOutK[doubleOutK.length-1]), 3);
        // The label is cleared only here, between the K and D adds, so it ends up holding K then
        // D, each in its line's outline color; moving the clear after the K add would drop K.
        getLabelSeries().clearValuesMap();
        getLabelSeries().addIndicatorSeriseValue(KStr, kLineSeries.getRenderer().getAppearance().getOutlineColor());

        dLineSeries.getPointAdapter().clear();
        dLineSeries.addLinePoints(doubleOutD);
        String DStr = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(doubleOutD[doubleOutD.length-1]), 3);
        getLabelSeries().addIndicatorSeriseValue(DStr, dLineSeries.getRenderer().getAppearance().getOutlineColor());

        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
    }

    @Override
    public String toString() {
        // The title lists slowing first, then K and D, while the stochastic call takes K, slowing,
        // D; the alert list below uses the title's order.
        return String.format("SLOWSTO (%s,%s,%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOWING_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue()
        );
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        JSONObject indicatorJSONObject = super.getCommunityParametersJSON();

        try {
            // Here slowing is sent as %K Smoothing and K as %K Periods, while D goes to %D
            // Periods.
            indicatorJSONObject.put("%K Smoothing", Integer.parseInt(
                    getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOWING_PARAMETER_KEY).getValue()));

            indicatorJSONObject.put("%K Periods", Integer.parseInt(
                    getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue()));

            indicatorJSONObject.put("%D Periods", Integer.parseInt(
                    getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue()));

            // Sent as a constant 0 whatever the configuration holds; compute always uses simple
            // averages for both smoothings.
            indicatorJSONObject.put("Moving Average Type", 0);

            indicatorJSONObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(K_SERIES_COLOR_KEY).getValue());
            indicatorJSONObject.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(D_SERIES_COLOR_KEY).getValue());

        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so callers get a RuntimeException
            // rather than a partly filled object.
            throw new RuntimeException(e);
        }

        return indicatorJSONObject;
    }

    @Override
    public List<String> getAlertParametersList(){
        List<String> list = new ArrayList<String>();
        list.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(SLOWING_PARAMETER_KEY).getValue());
        list.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(KPERIOD_PARAMETER_KEY).getValue());
        list.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(DPERIOD_PARAMETER_KEY).getValue());
        return list;
    }

    @Override
    public int getCommunityTaIndicator() {

        return 58;
    }

}
