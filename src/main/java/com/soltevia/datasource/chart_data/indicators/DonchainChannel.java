/*
 * Computes a price channel over the configured period and draws upper, lower and center lines with
 * a value label. compute takes the rolling highest high and lowest low with TA-Lib Core calls,
 * adds the two, halves the sum and smooths that midpoint with a simple moving average. Each packed
 * output goes to shiftData with its begin index and count before it is drawn. The constructor
 * registers the three color keys before setColors reads them, and getCommunityParametersJSON
 * exports those colors with the period and a fixed fill color.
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

public class DonchainChannel extends BaseIndicator {


    private LineSeries centerLine = new LineSeries();
    private LineSeries upperChannel = new LineSeries();
    private LineSeries lowerChannel = new LineSeries();

    /**
     * setColors and getCommunityParametersJSON look up the upper, mid and lower colors by these
     * key values.
     */
    public static String UPPER_LINE_COLOR_KEY = "Upper color";
    public static String MID_LINE_COLOR_KEY = "Mid color";
    public static String LOWER_LINE_COLOR_KEY = "Lower color";
    public static final String PERIOD_PARAMETER_KEY = "period";


    public DonchainChannel(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // The keys are registered before setColors runs at the end of the constructor, because
        // that call reads a color for each of them.
        getBaseIndicatorConfiguration().colorKeys.add(LOWER_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(MID_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(UPPER_LINE_COLOR_KEY);


        // All three lines read the width resource through MainActivity's application context,
        // which must exist when the indicator is built.
        centerLine.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        upperChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        lowerChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));

        centerLine.getRenderer().getAppearance().setAutoFontColor(true);
        upperChannel.getRenderer().getAppearance().setAutoFontColor(true);
        lowerChannel.getRenderer().getAppearance().setAutoFontColor(true);

        // Series are added center, upper, lower, with the label last; the label values further
        // down are listed upper, center, lower.
        addNewSeries(centerLine);
        addNewSeries(upperChannel);
        addNewSeries(lowerChannel);

        addNewSeries(getLabelSeries());

        setColors();

    }

    @Override
    public void setColors() {
        // Outline and fill share one color string, and Color.parseColor throws
        // IllegalArgumentException on a string it does not recognize.
        centerLine.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue()));
        centerLine.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue()));

        upperChannel.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));
        upperChannel.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));

        lowerChannel.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
        lowerChannel.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> fullPacketList) {

        // All five arrays have one slot per bar. outReal and fullPacketAddedList receive Core
        // outputs, and the others hold inputs.
        double fullPacketClosePriceList[] = new double[fullPacketList.size()];
        double fullPacketHighPriceList[] = new double[fullPacketList.size()];
        double fullPacketLowPriceList[] = new double[fullPacketList.size()];
        double fullPacketAddedList[] = new double[fullPacketList.size()];
        double outReal[] = new double[fullPacketList.size()];

        int lookback = fullPacketList.size();

        // The period is parsed before the empty-list check, so an unparsable period throws even
        // when there are no bars.
        int timePeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().
                        get(PERIOD_PARAMETER_KEY).getValue());

        for (int i = 0; i < fullPacketList.size(); i++ ) {
            // The array named for closes is filled with each bar's high and is the input to the
            // rolling maximum below, so the upper channel follows highs.
            fullPacketClosePriceList[i] = fullPacketList.get(i).getHigh();
            fullPacketHighPriceList[i] = fullPacketList.get(i).getHigh();
            fullPacketLowPriceList[i] = fullPacketList.get(i).getLow();
        }

        // An empty list returns before any Core call or last-element read, and the old points stay
        // on the chart.
        if (lookback == 0) {
            return;
        }

        double ChannelHighestList[] = new double[lookback];
        double ChannelLowestList[] = new double[lookback];

        MInteger maxBegIdx = new MInteger();
        MInteger minBegIdx = new MInteger();
        MInteger AddBegIdx = new MInteger();
        MInteger maxOutNbElement = new MInteger();
        MInteger minOutNbElement = new MInteger();
        MInteger AddOutNbElement = new MInteger();
        MInteger MABegIdx = new MInteger();
        MInteger MAOutNbElement = new MInteger();

//Calculate Donchain Channel
        LibCore.max(0, lookback - 1, fullPacketClosePriceList, timePeriod, maxBegIdx, maxOutNbElement, ChannelHighestList);
        // In the TA-Lib Core convention each call writes its first valid result at index 0 and
        // reports which input bar it belongs to through the begin index. For example, 10 bars with
        // period 4 give begin index 3 and 7 results in slots 0 to 6.
        LibCore.min(0, lookback - 1, fullPacketLowPriceList, timePeriod, minBegIdx, minOutNbElement, ChannelLowestList);
        // max and min use the same period, so their packed outputs line up slot for slot and can
        // be added directly over all lookback slots.
        LibCore.add(0, lookback - 1, ChannelHighestList, ChannelLowestList, AddBegIdx, AddOutNbElement, fullPacketAddedList);

//shift data by the number of idle data
        ChannelHighestList = shiftData(ChannelHighestList, maxBegIdx.value, maxOutNbElement.value);

        // In the example above, begin index 3 and count 7 are what shiftData receives for each
        // channel.
        ChannelLowestList = shiftData(ChannelLowestList, minBegIdx.value, minOutNbElement.value);

// Calculate the mid point & shift data by the number of idle data
        for (int i = 0; i < lookback; i++) {
            // Halving the sum of the highest and lowest values gives the midpoint, e.g. highest
            // 120 and lowest 100 give 110.
            fullPacketAddedList[i] = fullPacketAddedList[i] / 2.0;
        }

        // The midpoints are smoothed with a simple moving average of the same period. Its begin
        // index and count describe outReal and are passed to the shift below.
        LibCore.movingAverage(0, lookback - 1, fullPacketAddedList, timePeriod, MAType.Sma, MABegIdx, MAOutNbElement, outReal);

//shift data by the number of idle data MABegIdx.value
        outReal = shiftData(outReal, MABegIdx.value, MAOutNbElement.value);
        outReal = shiftData(outReal, MABegIdx.value, MAOutNbElement.value);

        // Each line is cleared before it is refilled, so repeated compute calls replace the points
        // instead of appending.
        centerLine.getPointAdapter().clear();
        centerLine.addLinePoints(outReal);

        upperChannel.getPointAdapter().clear();
        upperChannel.addLinePoints(ChannelHighestList);

        lowerChannel.getPointAdapter().clear();
        lowerChannel.addLinePoints(ChannelLowestList);

        // Last values and labels read the last bar.
        lowerChannel.setLastValue(ChannelLowestList[ChannelLowestList.length - 1]);
        upperChannel.setLastValue(ChannelHighestList[ChannelHighestList.length - 1]);
        centerLine.setLastValue(outReal[outReal.length - 1]);

        // These values pass 2 to the formatter, where the other indicators here pass 3.
        String value_center_line = NumericUtility.GetDoubleValueFormatForIndicator(
                Double.toString(outReal[outReal.length - 1]), 2);
        String value_upper_channel = NumericUtility.GetDoubleValueFormatForIndicator(
                Double.toString(ChannelHighestList[ChannelHighestList.length - 1]), 2);
        String value_lower_channel = NumericUtility.GetDoubleValueFormatForIndicator(
                Double.toString(ChannelLowestList[ChannelLowestList.length - 1]), 2);

        // The label is rebuilt in upper, center, lower order, and each value is paired with its
        // line's outline color.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(
                getBaseIndicatorConfiguration().getTextColor()));

        getLabelSeries().addIndicatorSeriseValue(value_upper_channel,
                upperChannel.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(value_center_line,
                centerLine.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(value_lower_channel,
                lowerChannel.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        // The title shows the period string as configured, not the parsed number.
        return String.format("Donchain Channel (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().
                        get(PERIOD_PARAMETER_KEY).getValue());
    }

    /**
     *     - "Periods": integer
     *     - "Line Color": "color string"
     *     - "Line 2 Color": "color string"
     *     - "Line 3 Color": "color string"
     *     - "FIll Color": "color string with opacity (rgba)"
     */
    @Override
    protected JSONObject getCommunityParametersJSON() {

        // This method starts from the base class parameters. JSONObject.put throws the checked
        // JSONException, which is rethrown unchecked.
        JSONObject jsonObjectParam = super.getCommunityParametersJSON();

        try {
            jsonObjectParam.put("Periods",
                    Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().
                                    get(PERIOD_PARAMETER_KEY).getValue()));

            jsonObjectParam.put("Line Color",
                    getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue());

            jsonObjectParam.put("Line 2 Color",
                    getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue());

            jsonObjectParam.put("Line 3 Color",
                    getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue());

            // The fill color is a fixed string and is not read from the configuration.
            jsonObjectParam.put("FIll Color",
                    "rgba(66, 209, 0, 0.35)");

            return jsonObjectParam;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCommunityTaIndicator() {
        return 90;
    }
}
