/*
 * Draws Bollinger Bands over closing prices as an upper line, a lower line and a fill region built
 * from the two, plus a label series showing the latest band values. The constructor registers
 * three color keys, wires the series and applies the line colors. compute reads the period and
 * deviation parameters from the shared configuration, runs LibCore.bbands, replaces the line
 * points and rebuilds the label. The remaining methods turn the same parameters into a display
 * string, an alert parameter list and a parameters object for the community chart format.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.FillRegionSeries;
import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BollingerBands extends BaseIndicator {
    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String UPPER_PARAMETER_KEY = "upper";
    public static final String LOWER_PARAMETER_KEY = "lower";
    public static String SERIES_UPPER_COLOR_KEY = "Upper color";
    public static String SERIES_LOWER_COLOR_KEY = "Lower color";
    public static String SERIES_FILL_REGION_COLOR_KEY = "fill color";

    private LineSeries upperBand = new LineSeries();
    private LineSeries lowerBand = new LineSeries();
    /**
     * Built from upperBand and lowerBand, so it has to follow their creation; its color is set in
     * compute rather than in setColors.
     */
    private FillRegionSeries fillRegion;

    public BollingerBands(BaseIndicatorConfiguration configuration) {
        super(configuration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_LOWER_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_UPPER_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_FILL_REGION_COLOR_KEY);
        fillRegion = new FillRegionSeries(upperBand, lowerBand);
        lowerBand.getRenderer().getAppearance().setOutlineWidth(1f);
        upperBand.getRenderer().getAppearance().setOutlineWidth(1f);
        lowerBand.getRenderer().getAppearance().setAutoFontColor(true);
        upperBand.getRenderer().getAppearance().setAutoFontColor(true);
        // Series are added upper, lower, fill, then label. setColors runs last and needs both band
        // colors in the configuration, since a missing key makes get return null and the getValue
        // call throw.
        addNewSeries(upperBand);
        addNewSeries(lowerBand);
        addNewSeries(fillRegion);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void setColors() {
        lowerBand.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_LOWER_COLOR_KEY).getValue()));
        lowerBand.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_LOWER_COLOR_KEY).getValue()));
        upperBand.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_UPPER_COLOR_KEY).getValue()));
        upperBand.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_UPPER_COLOR_KEY).getValue()));
    }


    @Override
    public void compute(List<Packet> packets) {

        int dataLength = packets.size();
        double[] packetsArray = new double[dataLength];
        for (int i = 0; i < packets.size(); i++) {
            packetsArray[i] = packets.get(i).getClose();
        }

        // Returning here leaves the series with their previous points and label.
        if (dataLength == 0) {
            return;
        }

        // Read on each compute rather than in setColors, so a changed fill color takes effect at
        // the next recompute, and only when there is data.
        fillRegion.setColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_FILL_REGION_COLOR_KEY).getValue()));
        fillRegion.setAlpha(30);

        double[] outRealLowerBand = new double[dataLength];
        double[] outRealUpperBand = new double[dataLength];
        double[] outRealMiddleBand = new double[dataLength];
        MInteger begIndex = new MInteger();
        MInteger nbElement = new MInteger();
        // Period, upper and lower are parsed with Integer.parseInt, so a stored value such as
        // "2.5" throws NumberFormatException. begIndex and nbElement are out-parameters holding
        // the first input index covered and the number of results; shiftData receives both for
        // each band.
        LibCore.bbands(0,
                dataLength - 1,
                packetsArray,
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()),
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(UPPER_PARAMETER_KEY).getValue()),
                Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(LOWER_PARAMETER_KEY).getValue()),
                MAType.Sma, begIndex, nbElement, outRealUpperBand, outRealMiddleBand, outRealLowerBand);

        outRealMiddleBand = shiftData(outRealMiddleBand, begIndex.value, nbElement.value);
        outRealUpperBand = shiftData(outRealUpperBand, begIndex.value, nbElement.value);
        outRealLowerBand = shiftData(outRealLowerBand, begIndex.value, nbElement.value);

        // Clearing first means each compute replaces the whole line instead of appending to the
        // previous run.
        upperBand.getPointAdapter().clear();
        upperBand.addLinePoints(outRealUpperBand);
        lowerBand.getPointAdapter().clear();
        lowerBand.addLinePoints(outRealLowerBand);


        // The label takes the last element of each shifted band array and formats it with the
        // argument 3.
        String upperIndicadorValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outRealUpperBand[outRealUpperBand.length - 1]), 3);
        String lowerIndicadorValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outRealLowerBand[outRealLowerBand.length - 1]), 3);

        // Values go in upper then lower, each paired with its band's outline color from setColors.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(upperIndicadorValue, upperBand.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(lowerIndicadorValue, lowerBand.getRenderer().getAppearance().getOutlineColor());

    }

    /**
     * With period "20", upper "2" and lower "2" this gives "Bollinger Bands (20,2,2)".
     */
    public String toString() {
        return String.format("Bollinger Bands (%s,%s,%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(UPPER_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(LOWER_PARAMETER_KEY).getValue());
    }

    @Override
    public List<String> getAlertParametersList() {
        // Returns the period value followed by the literal "2"; the upper and lower parameters are
        // not read.
        ArrayList<String> parameters = new ArrayList<>();
        parameters.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        parameters.add("2");
        return parameters;
    }

    protected JSONObject getCommunityParametersJSON() {
        // Adds to the base object: Periods from the period parameter, Standard Deviations from the
        // upper parameter alone, moving average type 0, and fixed color strings rather than the
        // configured series colors. Non-integer parameter text throws NumberFormatException, and a
        // JSONException is wrapped in a RuntimeException.
        JSONObject params = super.getCommunityParametersJSON();
        try {

            params.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));
            params.put("Standard Deviations", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(UPPER_PARAMETER_KEY).getValue()));
            params.put("Moving Average Type", 0);

            params.put("Line Color", "#0094ff");
            params.put("Line 2 Color", "#0094ff");
            params.put("Line 3 Color", "#0094ff");

            params.put("FIll Color", "rgba(185, 226, 255, 0.35)");
            return params;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public int getCommunityTaIndicator() {
        return 42;
    }
}
