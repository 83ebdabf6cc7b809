/*
 * Computes a triple exponential moving average of bar closes for a chart line. The constructor
 * registers the color key, styles and adds the line and label series, and applies colors. compute
 * parses the period, runs LibCore.tema over all closes, aligns the output with shiftData, and
 * redraws the points and the label with the latest value. It returns -1 from
 * getCommunityTaIndicator and adds no community parameters of its own.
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

/**
 * Triple Exponential Moving Average
 */
public class TEMA extends BaseIndicator {

  /**
   * Parsed with Integer.parseInt in compute and shown raw by toString; a non-integer value throws
   * NumberFormatException in compute.
   */
  public static final String PERIOD_PARAMETER_KEY = "period";
  private static final String SERIES_COLOR_KEY = "TEMA color";
  private LineSeries lineSeries;

  public TEMA(BaseIndicatorConfiguration baseIndicatorConfiguration) {
    super(baseIndicatorConfiguration);
    lineSeries = new LineSeries();
    getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
    lineSeries
        .getRenderer()
        .getAppearance()
        .setOutlineWidth(
            MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
    lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
    addNewSeries(lineSeries);
    addNewSeries(getLabelSeries());
    // Called after lineSeries is styled and added, since it sets that series' outline and fill
    // from the configured color.
    setColors();
  }

  @Override
  public void setColors() {
    // Both colors come from one configured entry; an invalid color string makes Color.parseColor
    // throw.
    lineSeries
        .getRenderer()
        .getAppearance()
        .setOutlineColor(
            Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    lineSeries
        .getRenderer()
        .getAppearance()
        .setFillColors(
            Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
  }

  @Override
  public void compute(List<Packet> data) {

    // first, we need to know the close prices
    double[] closePrices = new double[data.size()];
    for (int i = 0; i < data.size(); i++) {
      closePrices[i] = data.get(i).getClose();
    }

    // nothing to compute without close prices
    if (closePrices.length == 0) {
      return;
    }

    // then, define the output array
    double[] outReal = new double[closePrices.length];

    MInteger outBegIdx = new MInteger();
    MInteger outNbElement = new MInteger();

    // Covers indices 0 to length - 1 of the closes; the begin index and count it reports let
    // shiftData place results against the right bars.
    LibCore.tema(
        0,
        closePrices.length - 1,
        closePrices,
        Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()),
        outBegIdx,
        outNbElement,
        outReal);

    // align the computed values with the input data
    outReal = shiftData(outReal, outBegIdx.value, outNbElement.value);

    // set up points
    lineSeries.getPointAdapter().clear();

    lineSeries.addLinePoints(outReal);

    // The label reading is the last aligned value, formatted with 3 as the precision argument.
    String value = outReal[outReal.length-1] + "";
    String seriesValue =
        NumericUtility.GetDoubleValueFormatForIndicator(value, 3);

    getLabelSeries().clearValuesMap();
    getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
    getLabelSeries().addIndicatorSeriseValue(
        seriesValue ,
        lineSeries.getRenderer().getAppearance().getOutlineColor());
  }

  @Override
  public String toString() {
    // Period "9" yields "TEMA (9)".
    return String.format(
        "TEMA (%s)",
            getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
  }

  @Override
  public int getCommunityTaIndicator() {
    return -1;
  }
}
