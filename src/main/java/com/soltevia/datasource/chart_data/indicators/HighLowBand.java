/*
 * Draws three lines computed with TCLibCore.VIDYA: one from the highs, one from the lows, and a
 * centre line from the closes, plus a label listing each line's latest value. The lines share one
 * width resource and take their colours from three keys. The constructor adds the centre, upper
 * and lower lines and then the label series before calling setColors, which needs all three lines
 * to exist. compute rebuilds all three lines from one packet list, and getCommunityParametersJSON
 * reports the period and the three colours.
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

/**
 * Indicator: High Low Band
 * Parameters:
 * Period
 */

public class HighLowBand extends BaseIndicator {

    private LineSeries centerLine = new LineSeries();
    private LineSeries upperChannel = new LineSeries();
    private LineSeries lowerChannel = new LineSeries();
    /**
     * These keys are static but not final, so reassigning one changes the lookup used by every
     * instance's setColors and parameter JSON.
     */
    public static String UPPER_LINE_COLOR_KEY = "Upper color";
    public static String MID_LINE_COLOR_KEY = "Mid color";
    public static String LOWER_LINE_COLOR_KEY = "Lower color";
    public static final String PERIOD_PARAMETER_KEY = "period";

    public HighLowBand(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        // Keys are registered lower, mid, upper. This differs both from the order the series are
        // added and from the order the label lists values.
        getBaseIndicatorConfiguration().colorKeys.add(LOWER_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(MID_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(UPPER_LINE_COLOR_KEY);

        centerLine.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        upperChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lowerChannel.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        centerLine.getRenderer().getAppearance().setAutoFontColor(true);
        upperChannel.getRenderer().getAppearance().setAutoFontColor(true);
        lowerChannel.getRenderer().getAppearance().setAutoFontColor(true);
        // All series must be added before setColors runs, and the label series goes last.
        addNewSeries(centerLine);
        addNewSeries(upperChannel);
        addNewSeries(lowerChannel);
        addNewSeries(getLabelSeries());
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

    @Override
    public void compute(List<Packet> packets) {

        double[] high = new double[packets.size()];
        double[] low = new double[packets.size()];
        double[] close = new double[packets.size()];
        // Parsed before the empty check, so a malformed period throws NumberFormatException even
        // when there are no packets.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        for (int i = 0; i < packets.size(); i++) {
            low[i] = (packets.get(i).getLow());
            high[i] = (packets.get(i).getHigh());
            close[i] = packets.get(i).getClose();
        }

        // The return prevents the last-element lookups below from failing on empty arrays and
        // leaves the previous lines and label unchanged.
        if (packets.size() == 0) return;

        double[] max = new double[packets.size()];
        double[] min = new double[packets.size()];
        double[] minIdx = new double[packets.size()];

        MInteger outBegIdx = new MInteger();
        MInteger outBegIdxPeriodMin = new MInteger();
        MInteger outBegIdxMin = new MInteger();
        MInteger outNbElement = new MInteger();
        MInteger outNbElementMinPeriod = new MInteger();
        MInteger outNbElementMin = new MInteger();

        LibCore.max(0, (low.length - 1), high, period, outBegIdx, outNbElement, max);
        LibCore.min(0, (low.length - 1), low, period, outBegIdxMin, outNbElementMin, min);

        // Each line passes its own input to VIDYA with the same 0.8 argument. The highs feed the
        // upper line and the lows feed the lower line.
        double[] upperLine = TCLibCore.VIDYA(high, period, 0.8);
        double[] lowLine = TCLibCore.VIDYA(low, period, 0.8);
        // Integer division halves the period for the centre line: a period of 15 gives 7, and a
        // period of 1 gives 0.
        double[] centControlLine = TCLibCore.VIDYA(close, period / 2, 0.8);

        // DrawUtility center line
        centerLine.getPointAdapter().clear();
        centerLine.addLinePoints(centControlLine);
        upperChannel.getPointAdapter().clear();
        upperChannel.addLinePoints(upperLine);
        lowerChannel.getPointAdapter().clear();
        lowerChannel.addLinePoints(lowLine);

        // Label values are formatted with argument 2, whereas the single-line indicators in this
        // package pass 3.
        String width0String = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(centControlLine[centControlLine.length - 1]), 2);
        String width1String = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(upperLine[upperLine.length - 1]), 2);
        String width2String = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(lowLine[lowLine.length - 1]), 2);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // Values are listed top to bottom (upper, centre, lower), each in its line's current
        // outline colour.
        getLabelSeries().addIndicatorSeriseValue(width1String, upperChannel.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(width0String, centerLine.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(width2String, lowerChannel.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        return String.format("High Low (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    public int getCommunityTaIndicator() {
        // Fixed code for this indicator type, distinct from the other indicators' codes.
        return 44;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject indicatorJSON = super.getCommunityParametersJSON();
        try {
            // The period is sent as a number, so a non-numeric parameter throws
            // NumberFormatException here rather than a JSONException.
            indicatorJSON.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            indicatorJSON.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue());
            indicatorJSON.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(MID_LINE_COLOR_KEY).getValue());
            indicatorJSON.put("Line 3 Color", getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return indicatorJSON;
    }
}
