/*
 * Draws three lines over a bar history: a center line from LibCore.ema of closing prices over the
 * length parameter, and upper and lower lines from LibCore.add and LibCore.sub of that line with
 * LibCore.atr output, computed over a fixed period of 10 and scaled by the factor parameter. The
 * constructor registers three color keys, sets line width and font behavior, and adds the center,
 * upper and lower lines followed by the label series. It then applies colors, so the configuration
 * must already hold a parseable color for each key. compute rebuilds all three lines and refreshes
 * the label with each line's newest value, while the length and factor also feed the title, the
 * alert list and the community JSON.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.MInteger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeltnerChannel extends BaseIndicator {
    /**
     * These strings are both added to the configuration's colorKeys and used to look up entries in
     * getSeriesColors, so they must match the names the stored colors are kept under.
     */
    public static String LOWER_LINE_COLOR_KEY = "Lower color";
    public static String MID_LINE_COLOR_KEY = "Mid color";
    public static String UPPER_LINE_COLOR_KEY = "Upper color";

    public KeltnerChannel(final BaseIndicatorConfiguration config) {
        super(config);
        getBaseIndicatorConfiguration().colorKeys.add(LOWER_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(MID_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(UPPER_LINE_COLOR_KEY);
        // The LineSeries fields are declared further down, but as field initializers they are
        // already constructed by the time this constructor body runs.
        this.centerLine.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        this.upperChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        this.lowerChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        this.centerLine.getRenderer().getAppearance().setAutoFontColor(true);
        this.upperChannel.getRenderer().getAppearance().setAutoFontColor(true);
        this.lowerChannel.getRenderer().getAppearance().setAutoFontColor(true);
        this.addNewSeries(centerLine);
        this.addNewSeries(upperChannel);
        this.addNewSeries(lowerChannel);
        this.addNewSeries(getLabelSeries());
        // Runs after the color keys are added; Color.parseColor throws IllegalArgumentException if
        // a stored color string cannot be parsed.
        setColors();
    }

    @Override
    public void setColors() {
        centerLine.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue()));
        centerLine.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue()));
        upperChannel.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));
        upperChannel.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));
        lowerChannel.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
        lowerChannel.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
    }

    /**
     * Both parameter values are stored as strings and parsed with Integer.parseInt wherever they
     * are used, so each must be a whole number; a factor such as "1.5" makes compute throw
     * NumberFormatException.
     */
    static public final String LENGTH_PARAMETER_KEY = "length";
    static public final String FACTOR_PARAMETER_KEY = "factor";

    private LineSeries centerLine = new LineSeries();
    private LineSeries upperChannel = new LineSeries();
    private LineSeries lowerChannel = new LineSeries();

    @Override
    public void compute(List<Packet> historyBase) {
        double[] closePriceArays = new double[historyBase.size()];
        double[] lowPriceArays = new double[historyBase.size()];
        double[] highPriceArays = new double[historyBase.size()];
        for (int i = 0; i < historyBase.size(); i++) {
            closePriceArays[i] = historyBase.get(i).getClose();
            lowPriceArays[i] = historyBase.get(i).getLow();
            highPriceArays[i] = historyBase.get(i).getHigh();
        }

        // With no bars the method returns before clearing anything, so the three lines and the
        // label keep whatever the previous compute left in them.
        if (closePriceArays.length == 0 || highPriceArays.length == 0 || lowPriceArays.length == 0) {
            return;
        }

        double[] emaVals = new double[closePriceArays.length];
        double[] atrVals = new double[closePriceArays.length];
        MInteger emaBeg = new MInteger();
        MInteger emaSize = new MInteger();
        MInteger atrBeg = new MInteger();
        MInteger atrSize = new MInteger();

        // The ema and atr calls report, through their MInteger pairs, where their valid output
        // starts and how many values they wrote; the shiftData calls below need both numbers to
        // align the results.
        LibCore.ema(0, closePriceArays.length - 1, closePriceArays,
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(LENGTH_PARAMETER_KEY).getValue()),
                emaBeg, emaSize, emaVals);

        // The period passed here is fixed at 10 regardless of the length parameter.
        LibCore.atr(0, closePriceArays.length - 1, highPriceArays, lowPriceArays, closePriceArays, 10,
                atrBeg, atrSize, atrVals);

        // Scales every ATR value by the integer factor before the bands are formed; for example,
        // an ATR of 1.5 with factor 2 becomes 3.0.
        for (int i = 0; i < closePriceArays.length; i++) {
            atrVals[i] *= Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(FACTOR_PARAMETER_KEY).getValue());
        }
        // Both packed outputs are moved to bar positions first, so each band adds the ATR of its
        // own bar.
        emaVals = shiftData(emaVals, emaBeg.value, emaSize.value);
        atrVals = shiftData(atrVals, atrBeg.value, atrSize.value);
        // the high and low arrays are reused as outputs for the upper and lower channels
        LibCore.add(0, highPriceArays.length - 1, emaVals, atrVals, atrBeg, atrSize, highPriceArays);
        LibCore.sub(0, lowPriceArays.length - 1, emaVals, atrVals, atrBeg, atrSize, lowPriceArays);

        double[] centerValues = emaVals;
        double[] upperValues = highPriceArays;
        double[] lowerValues = lowPriceArays;

        // Each line is cleared before its new points are added, so repeated computes replace the
        // plotted values rather than append to them.
        centerLine.getPointAdapter().clear();
        centerLine.addLinePoints(centerValues);
        upperChannel.getPointAdapter().clear();
        upperChannel.addLinePoints(upperValues);
        lowerChannel.getPointAdapter().clear();
        lowerChannel.addLinePoints(lowerValues);

        // The label uses the last element of each array, which is the newest bar, formatted to 2
        // decimals.
        String firstValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(centerValues[centerValues.length - 1]), 2);
        String secondValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(upperValues[upperValues.length - 1]), 2);
        String thirdValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(lowerValues[lowerValues.length - 1]), 2);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // Label values go in upper, center, lower order, unlike the center, upper, lower order in
        // which the series were added, and each value takes its line's current outline color.
        getLabelSeries().addIndicatorSeriseValue(secondValue,
                upperChannel.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(firstValue,
                centerLine.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(thirdValue,
                lowerChannel.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public String toString() {
        // The two values are separated by a comma, so length 20 and factor 2 render as
        // "Keltner Channel (20,2)".
        return String.format("Keltner Channel (%s,%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(LENGTH_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(FACTOR_PARAMETER_KEY).getValue());
    }


    @Override
    public List<String> getAlertParametersList() {
        // Returns the raw length and factor strings, in that order.
        List<String> alertParametersList = new ArrayList<>();
        alertParametersList.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(LENGTH_PARAMETER_KEY).getValue());
        alertParametersList.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(FACTOR_PARAMETER_KEY).getValue());
        return alertParametersList;
    }

    /*************for community*******************/

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject jsonObject = super.getCommunityParametersJSON();
        try {
            jsonObject.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(LENGTH_PARAMETER_KEY).getValue()));
            jsonObject.put("Shift", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(FACTOR_PARAMETER_KEY).getValue()));
            jsonObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue());
            jsonObject.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue());
            jsonObject.put("Line 3 Color", getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so a failed put ends the export instead of
            // returning a partly filled object.
            throw new RuntimeException(e);
        }
        return jsonObject;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 71;
    }
}
