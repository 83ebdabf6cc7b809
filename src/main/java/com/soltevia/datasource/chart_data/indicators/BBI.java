/*
 * Draws a single line that averages four simple moving averages of closing prices, each with its
 * own configured period, plus a label with the newest value. compute runs TA-Lib SMA four times
 * and pads each result to bar positions with shiftData. It then sums the four arrays with TA-Lib
 * add and divides by four before replacing the line's points. The constructor registers one color
 * key, adds the line and label series for addToView, and applies the color.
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

public class BBI extends BaseIndicator {

    /**
     * Each of the four period keys must have an integer value in the configuration, because
     * compute parses all four.
     */
    public static final String PERIOD_PARAMETER_KEY_1 = "period1";
    public static final String PERIOD_PARAMETER_KEY_2 = "period2";
    public static final String PERIOD_PARAMETER_KEY_3 = "period3";
    public static final String PERIOD_PARAMETER_KEY_4 = "period4";

    public static final String SERIES_COLOR_KEY = "BBI color";
    private final LineSeries lineSeries = new LineSeries();

    public BBI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);


        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(lineSeries);

        addNewSeries(getLabelSeries());

        setColors();

    }

    @Override
    public void compute(List<Packet> data) {

        double[] closeFloats = new double[data.size()];

        for (int i = 0; i < data.size(); i++) {
            closeFloats[i] = data.get(i).getClose();
        }

        // With no closes the method returns before any TA-Lib call.
        if (closeFloats.length == 0) {
            return;
        }

        double[] outArray1 = new double[data.size()];
        double[] outArray2 = new double[data.size()];
        double[] outArray3 = new double[data.size()];
        double[] outArray4 = new double[data.size()];
        double[] outArrayAdd = new double[data.size()];

        MInteger startIdx1 = new MInteger();
        MInteger endIdx1 = new MInteger();
        MInteger startIdx2 = new MInteger();
        MInteger endIdx2 = new MInteger();
        MInteger startIdx3 = new MInteger();
        MInteger endIdx3 = new MInteger();
        MInteger startIdx4 = new MInteger();
        MInteger endIdx4 = new MInteger();
        MInteger startIdxAdd = new MInteger();
        MInteger endIdxAdd = new MInteger();


        int period1 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_1).getValue());
        int period2 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_2).getValue());
        int period3 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_3).getValue());
        int period4 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_4).getValue());


        //Compute SMA-1-2-3-4

        LibCore.sma(0, data.size() - 1, closeFloats, period1, startIdx1, endIdx1, outArray1);
        // Each SMA is packed from index 0, with startIdx at the period minus one. For period 5 on
        // 30 bars, startIdx is 4 and 26 values are written.
        LibCore.sma(0, data.size() - 1, closeFloats, period2, startIdx2, endIdx2, outArray2);
        LibCore.sma(0, data.size() - 1, closeFloats, period3, startIdx3, endIdx3, outArray3);
        LibCore.sma(0, data.size() - 1, closeFloats, period4, startIdx4, endIdx4, outArray4);

        //Align each array with the input, padding with NaN
        outArray1 = shiftData(outArray1, startIdx1.value, endIdx1.value);
        outArray2 = shiftData(outArray2, startIdx2.value, endIdx2.value);
        outArray3 = shiftData(outArray3, startIdx3.value, endIdx3.value);
        outArray4 = shiftData(outArray4, startIdx4.value, endIdx4.value);

        //Add arrays
        LibCore.add(0, data.size() - 1, outArray1, outArray2, startIdxAdd, endIdxAdd, outArrayAdd);
        // The running sum is both input and output, and each index reads and writes only its own
        // position. add needs no warm-up, so its result stays aligned with the bars without
        // another shift. A NaN in any of the four arrays makes the sum NaN, so the line starts at
        // the first value of the longest period.
        LibCore.add(0, data.size() - 1, outArrayAdd, outArray3, startIdxAdd, endIdxAdd, outArrayAdd);
        LibCore.add(0, data.size() - 1, outArrayAdd, outArray4, startIdxAdd, endIdxAdd, outArrayAdd);
        // Dividing the sum by 4 gives the mean; with SMAs of 10, 11, 12 and 15, the value is 48 /
        // 4 = 12.
        for (int i = 0; i < outArrayAdd.length; i++) {
            outArrayAdd[i] = outArrayAdd[i] / 4d;
        }

        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(outArrayAdd);

        // The label takes the value of the newest bar.
        String valueText = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outArrayAdd[outArrayAdd.length - 1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(valueText, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public void setColors() {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor((getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY)).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().
                getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // Only the first period appears here, for example "BBI (3)", while description lists all
        // four values.
        return String.format("BBI (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_1).getValue()
        );
    }

    @Override
    public int getCommunityTaIndicator() {
        // Sent as "taIndicator" by toPublishCommunityJSON. The parameters JSON comes unchanged
        // from the base class, because getCommunityParametersJSON is not overridden here.
        return -1;
    }
}
