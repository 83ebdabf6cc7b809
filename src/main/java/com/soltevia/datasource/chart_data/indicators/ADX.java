/*
 * Indicator that draws three lines, ADX, plus DI and minus DI, and a label series with the latest
 * value of each. compute reads the period from the configuration and copies high, low and close
 * from the packets. It gets minus and plus DI from LibCore and combines them through
 * TCLibCore.calculateDM and calculateADX. It then trims each output with shiftData and refreshes
 * the series and label. getCommunityParametersJSON exports the period and the three line colors
 * under fixed names.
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

public class ADX extends BaseIndicator
{
    /**
     * Public keys that name the three line colors in the configuration's color map and in
     * colorKeys.
     */
    public static final String ADX_SERIES_COLOR_KEY = "ADX color";
    public static final String PLUS_SERIES_COLOR_KEY = "Plus color";
    public static final String MINUS_SERIES_COLOR_KEY = "Minus color";

    public static final String PERIOD_PARAMETER_KEY = "period";

    /**
     * Set from the configuration at the start of each compute call, so a changed period takes
     * effect on the next compute.
     */
    private int optInTimePeriod;

    private LineSeries adxLineSeries, minusLineSeries, plusLineSeries;

    public ADX(BaseIndicatorConfiguration configuration)
    {
        super(configuration);

        // The series are created minus, plus, ADX but added ADX, plus, minus; the added order
        // matches the color key order and the label order in compute.
        minusLineSeries = new LineSeries();
        plusLineSeries = new LineSeries();
        adxLineSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(ADX_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(PLUS_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(MINUS_SERIES_COLOR_KEY);

        adxLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        plusLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        minusLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        adxLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        plusLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        minusLineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(adxLineSeries);
        addNewSeries(plusLineSeries);
        addNewSeries(minusLineSeries);
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void setColors()
    {
        adxLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(ADX_SERIES_COLOR_KEY).getValue()));
        adxLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(ADX_SERIES_COLOR_KEY).getValue()));
        plusLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(PLUS_SERIES_COLOR_KEY).getValue()));
        plusLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(PLUS_SERIES_COLOR_KEY).getValue()));
        minusLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MINUS_SERIES_COLOR_KEY ).getValue()));
        minusLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MINUS_SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> packetArrayList)
    {
        // Integer.parseInt throws NumberFormatException if the stored period is not a plain
        // integer, and this happens before any series is touched.
        optInTimePeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        double[] close = new double[packetArrayList.size()];
        double[] high = new double[packetArrayList.size()];
        double[] low = new double[packetArrayList.size()];

        for (int i = 0; i < packetArrayList.size(); i++)
        {
            close[i] = packetArrayList.get(i).getClose();
            low[i] = packetArrayList.get(i).getLow();
            high[i] = packetArrayList.get(i).getHigh();
        }

        int inputSize = close.length;
        // Skips computing when there are no packets or fewer packets than the period, for example
        // 10 packets with period 14. Previous points and labels are then left as they were. All
        // three arrays have the packet count as their length, so the length comparisons agree.
        if (close.length == 0 || high.length == 0 || low.length == 0 || inputSize < optInTimePeriod || high.length < optInTimePeriod || low.length < optInTimePeriod)
            return;

        double outValuesADX[] = new double[inputSize];
        double outValuesMinusDI[] = new double[inputSize];
        double outValuesPlusDI[] = new double[inputSize];
        double[] outValuesDM = new double[inputSize];


        MInteger outPlusBegin = new MInteger();
        MInteger outPlusNbElement = new MInteger();

        MInteger outMinusBegin = new MInteger();
        MInteger outMinusNbElement = new MInteger();

        //start compute and call TA-Lib function accordingly
        LibCore.minusDI(0, inputSize - 1, high, low, close, this.optInTimePeriod, outMinusBegin, outMinusNbElement, outValuesMinusDI);
        // Plus DI gets its own begin and count holders, since each call reports where its own
        // valid output starts.
        LibCore.plusDI(0, inputSize - 1, high, low, close, this.optInTimePeriod, outPlusBegin, outPlusNbElement, outValuesPlusDI);

        // DM here is derived from the two DI arrays, not from raw prices; it fills outValuesDM,
        // which calculateADX then reads with the same period to fill outValuesADX.
        TCLibCore.calculateDM(outValuesDM, outValuesPlusDI, outValuesMinusDI);

        TCLibCore.calculateADX(outValuesADX, outValuesDM, optInTimePeriod);

        // ADX is trimmed with a fixed begin equal to the period and a count of the remaining bars,
        // not with values reported by a TA-Lib call. With 100 packets and period 14, shiftData
        // receives begin 14 and count 86.
        double[] outADXShiftedValues = shiftData(outValuesADX, optInTimePeriod, inputSize - optInTimePeriod);
        double[] outValuesMinusDIShiftedValues = shiftData(outValuesMinusDI, outMinusBegin.value, outMinusNbElement.value);
        double[] outValuesPlusDIShiftedValues = shiftData(outValuesPlusDI, outPlusBegin.value, outPlusNbElement.value);

        adxLineSeries.getPointAdapter().clear();
        adxLineSeries.addLinePoints(outADXShiftedValues);

        plusLineSeries.getPointAdapter().clear();
        plusLineSeries.addLinePoints(outValuesPlusDIShiftedValues);

        minusLineSeries.getPointAdapter().clear();
        minusLineSeries.addLinePoints(outValuesMinusDIShiftedValues);

        // Only ADX goes through GetDoubleValueFormatForIndicator; the DI values use
        // GetDoubleValueFormat with an array holding 3.
        String valueADX = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outADXShiftedValues[outADXShiftedValues.length - 1]), 3);
        String valuesPlusDI = NumericUtility.GetDoubleValueFormat(Double.toString(outValuesPlusDIShiftedValues[outValuesPlusDIShiftedValues.length - 1]), new int[]{3});
        String valueMinusDI = NumericUtility.GetDoubleValueFormat(Double.toString(outValuesMinusDIShiftedValues[outValuesMinusDIShiftedValues.length - 1]), new int[]{3});

        // The label is rebuilt each time. After the name color is set from the configured text
        // color, values are added ADX, plus, minus, each in its line's outline color.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(valueADX, adxLineSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(valuesPlusDI, plusLineSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(valueMinusDI, minusLineSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        // Shows the period as stored, for example "ADX (14)".
        return String.format("ADX (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON()
    {
        JSONObject result = super.getCommunityParametersJSON();

        try
        {
            result.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            result.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(ADX_SERIES_COLOR_KEY).getValue());
            result.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(PLUS_SERIES_COLOR_KEY).getValue());
            result.put("Line 3 Color", getBaseIndicatorConfiguration().getSeriesColors().get(MINUS_SERIES_COLOR_KEY).getValue());
            
        }
        catch (JSONException ex)
        {
            // JSONException is checked, so it is rethrown unchecked to keep the override's
            // signature.
            throw new RuntimeException(ex);
        }

        return result;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 21;
    }
}
