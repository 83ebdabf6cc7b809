/*
 * Draws an upper and a lower band from bar highs and lows over a configured period, a translucent
 * region between them, and a label with both newest values. The constructor joins the two
 * LineSeries in a FillRegionSeries and registers all four series. compute fills the bands from
 * LibCore.max and LibCore.min and then updates the label.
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

import java.util.List;

public class PriceChannel extends BaseIndicator {

    /**
     * Parameter key whose string value compute parses as the int period and toString shows
     * unparsed.
     */
    public static final String PERIOD_PARAMETER_KEY = "period";
    private LineSeries upperBand;
    private LineSeries lowerBand;
    private FillRegionSeries fillRegion;
    /**
     * One colour key drives both bands and the fill region.
     */
    public static String SERIES_COLOR_KEY = "PC color";


    public PriceChannel(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        upperBand = new LineSeries();
        lowerBand = new LineSeries();
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        // The fill region is built from the two band series, so it is created after them.
        fillRegion = new FillRegionSeries(upperBand, lowerBand);
        lowerBand.getRenderer().getAppearance().setFillColors(Color.TRANSPARENT);
        lowerBand.getRenderer().getAppearance().setAllColors(Color.TRANSPARENT);
        lowerBand.getRenderer().getAppearance().setOutlineWidth(1.0f);
        upperBand.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lowerBand.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        upperBand.getRenderer().getAppearance().setAutoFontColor(true);
        lowerBand.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(upperBand);
        addNewSeries(lowerBand);
        addNewSeries(fillRegion);
        addNewSeries(getLabelSeries());
        // Runs after all series exist, since it styles both bands.
        setColors();
    }

    @Override
    public void setColors() {
        // Both bands get the same outline and fill colour; the fill region is coloured in compute
        // from the same key.
        lowerBand.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lowerBand.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        upperBand.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        upperBand.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> dataPoints) {
        double[] high = new double[dataPoints.size()];
        double[] low = new double[dataPoints.size()];
        for (int i = 0; i < dataPoints.size(); i++) {
            low[i] = dataPoints.get(i).getLow();
            high[i] = dataPoints.get(i).getHigh();
        }
        // No bars returns before any series is cleared, so the earlier bands and label stay.
        if (high.length == 0 || low.length == 0) return;
        // Fill colour and its alpha of 30 are applied again on every compute.
        fillRegion.setColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        fillRegion.setAlpha(30);
        // MInteger from TA-Lib holds an int in its value field; the LibCore calls write the begin
        // index and element count there.
        MInteger outBegIndex = new MInteger();
        MInteger outNaElement = new MInteger();
        // high is both input and output, so LibCore.max overwrites it in place; the range runs
        // from 0 to length - 1 and the period is read from the parameters again.
        LibCore.max(0, high.length - 1, high, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), outBegIndex, outNaElement, high);
        // Uses the same MInteger objects, so both shiftData calls get the begin index and count
        // written by this min call.
        LibCore.min(0, low.length - 1, low, Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()), outBegIndex, outNaElement, low);
        // The bands are drawn from the arrays shiftData returns for each result, given that begin
        // index and count.
        double[] upperBandArray = shiftData(high, outBegIndex.value, outNaElement.value);
        double[] lowerBandArray = shiftData(low, outBegIndex.value, outNaElement.value);
        upperBand.getPointAdapter().clear();
        upperBand.addLinePoints(upperBandArray);
        lowerBand.getPointAdapter().clear();
        lowerBand.addLinePoints(lowerBandArray);
        // Labels use two decimals, upper value first, each tinted with its band's outline colour.
        String upperValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(upperBandArray[upperBandArray.length - 1]), 2);
        String lowerValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(lowerBandArray[lowerBandArray.length - 1]), 2);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(upperValue, upperBand.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(lowerValue, lowerBand.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public String toString() {
        // e.g. "Price Channel (20)" for a period of "20".
        return String.format("Price Channel (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }
}
