/*
 * Draws two envelope bands a fixed percentage above and below a simple moving average of closing
 * prices, shades the region between them, and labels both newest values. The constructor registers
 * three color keys and creates the upper and lower lines. It binds a FillRegionSeries to those two
 * lines, adds all of them plus the label series, and applies line colors. compute parses period
 * and shift, runs LibCore.sma twice into separate buffers and scales one up and one down by the
 * shift percentage. It realigns each band with shiftData and replaces the plotted points and label
 * entries. The fill color is applied only inside compute.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.FillRegionSeries;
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

public class Envelops extends BaseIndicator
{
    /**
     * The fill region holds references to both lines, so they are created once in the constructor
     * and only their points change afterwards.
     */
    private LineSeries lower, upper;
    private FillRegionSeries fillRegionSeries;

    public static final String SHIFT_PARAMETER_KEY = "shift";
    public static final String PERIOD_PARAMETER_KEY = "period";

    /**
     * Unlike the two parameter keys, these color keys are not final, and every instance reads them
     * at call time.
     */
    public static String LOWER_LINE_COLOR_KEY = "Lower color";
    public static String UPPER_LINE_COLOR_KEY = "Upper color";
    public static String FILL_LINE_COLOR_KEY = "fill color";

    public Envelops(BaseIndicatorConfiguration baseIndicatorConfiguration)
    {
        super(baseIndicatorConfiguration);

        getBaseIndicatorConfiguration().colorKeys.add(LOWER_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(FILL_LINE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(UPPER_LINE_COLOR_KEY);

        upper = new LineSeries();
        lower = new LineSeries();
        upper.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lower.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        // The fill region is built from the two line series, so it must come after both are
        // constructed; its color and alpha are set later in compute.
        fillRegionSeries = new FillRegionSeries(upper, lower);

        upper.getRenderer().getAppearance().setAutoFontColor(true);
        lower.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(upper);
        addNewSeries(lower);
        addNewSeries(fillRegionSeries);
        addNewSeries(getLabelSeries());

        setColors();
    }

    /**
     * Only the two lines are colored here. The fill color is read in compute, so a changed fill
     * color shows only after the next compute call.
     */
    @Override
    public void setColors() {
        upper.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));
        upper.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue()));

        lower.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
        lower.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(final List<Packet> values)
    {
        final int length = values.size();
        double[] inClose = new double[length];
        for (int i = 0; i < values.size(); i++)
        {
            inClose[i] = values.get(i).getClose();
        }

        // An empty list returns before any series is cleared, so earlier bands and labels stay
        // visible.
        if(length == 0)
        {
            return;
        }

        fillRegionSeries.setColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(FILL_LINE_COLOR_KEY).getValue()));
        // The fill color and a fixed alpha of 30 are reapplied on every compute call.
        fillRegionSeries.setAlpha(30);

        double[] outMiddleSMA = new double[length];
        double[] outUpperBand = new double[length];
        double[] outMiddleSMATemp = new double[length];
        double[] outLowerBand = new double[length];
        MInteger outBegIdxLeftT = new MInteger();
        MInteger outNBElementLeftT = new MInteger();
        MInteger outBegIdxRigth = new MInteger();
        MInteger outNBElementRigth = new MInteger();

        // The shift is an integer percentage: "5" means 5 percent, and a fractional value such as
        // "2.5" makes Integer.parseInt throw.
        int percent = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SHIFT_PARAMETER_KEY).getValue());
        final int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        // Both calls take identical inputs. Each band gets its own output buffer and its own
        // begin-index and count holders, and the two pairs end up with the same values.
        LibCore.sma(0, length - 1, inClose, period, outBegIdxLeftT, outNBElementLeftT, outMiddleSMA);
        LibCore.sma(0, length - 1, inClose, period, outBegIdxRigth, outNBElementRigth, outMiddleSMATemp);


        // Upper band is SMA times (1 + percent/100): with an SMA of 200 and shift 5, 200 + 10 =
        // 210. The loop scales all length slots, not only the count sma reported.
        for (int i = 0; i < length; i++)
        {
            outUpperBand[i] = outMiddleSMA[i] + (outMiddleSMA[i] * ((double) percent / 100.0));
        }
        for (int i = 0; i < length; i++)
        {
            // Lower band is SMA times (1 - percent/100): with the same SMA of 200 and shift 5, 200
            // - 10 = 190.
            outLowerBand[i] = outMiddleSMATemp[i] - (outMiddleSMATemp[i] * ((double) percent / 100.0));
        }

        // Each band is passed to shiftData with the begin index and element count that its own sma
        // call reported, and the returned array is what gets plotted.
        outUpperBand = shiftData(outUpperBand, outBegIdxLeftT.value, outNBElementLeftT.value);
        outLowerBand = shiftData(outLowerBand, outBegIdxRigth.value, outNBElementRigth.value);

        upper.getPointAdapter().clear();
        upper.addLinePoints(outUpperBand);

        lower.getPointAdapter().clear();
        lower.addLinePoints(outLowerBand);

        // Band labels use 2 decimals, where the other indicators here use 3.
        String upperLastValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outUpperBand[outUpperBand.length-1]), 2);
        String lowerLastValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outLowerBand[outLowerBand.length-1]), 2);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // Entries are added upper first, then lower, each prefixed with its name and drawn in its
        // line's current outline color.
        getLabelSeries().addIndicatorSeriseValue("Upper " + upperLastValue,upper.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue("Lower " + lowerLastValue,lower.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject parametersJSON = super.getCommunityParametersJSON();
        try {
            parametersJSON.put("Periods",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            parametersJSON.put("Shift",   Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SHIFT_PARAMETER_KEY).getValue()));
            parametersJSON.put("Moving Average Type",   0);
            // The three line colors are exported as upper, fill, lower, which differs from the
            // order the series were added.
            parametersJSON.put("Line Color",   getBaseIndicatorConfiguration().getSeriesColors().get(UPPER_LINE_COLOR_KEY).getValue());
            parametersJSON.put("Line 2 Color",   getBaseIndicatorConfiguration().getSeriesColors().get(FILL_LINE_COLOR_KEY).getValue());
            parametersJSON.put("Line 3 Color",   getBaseIndicatorConfiguration().getSeriesColors().get(LOWER_LINE_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return parametersJSON;
    }

    @Override
    public String toString()
    {
        // Period and shift are separated by a comma: period 20 and shift 5 print "Envelop
        // (20,5)".
        return String.format("Envelop (%s,%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue(),
                                                getBaseIndicatorConfiguration().getIndicatorParameters().get(SHIFT_PARAMETER_KEY).getValue());
    }

    @Override
    public  List<String> getAlertParametersList()
    {
        // The alert parameters are the period followed by the shift, both as their raw stored
        // strings.
        List<String> parameters = new ArrayList<String>();
        parameters.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        parameters.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(SHIFT_PARAMETER_KEY).getValue());

        return parameters;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 45;
    }
}
