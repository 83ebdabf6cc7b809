/*
 * Computes a stochastic RSI line from bar closes. compute runs LibCore.rsi over the whole series
 * and aligns the result with shiftData. It then passes that aligned array to TCLibCore.stochRSI,
 * using the same configured period for both stages. The constructor registers the color key,
 * styles and adds the line and label series, then applies colors; compute redraws the points and
 * writes the latest value into the label.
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

/** Stochastic RSI */
public class StochasticRsi extends BaseIndicator {

  /**
   * The only parameter, parsed once per compute and reused as both the RSI period and the
   * stochastic window, so "14" drives both stages.
   */
  public static final String PERIOD_PARAMETER_KEY = "period";

  private LineSeries kLineSeries;
  /**
   * Used as a color key despite the MAP suffix; setColors expects getSeriesColors to hold an entry
   * under it.
   */
  private static final String SERIES_COLOR_MAP = "STOCHRSI color";

  public StochasticRsi(BaseIndicatorConfiguration baseIndicatorConfiguration) {
    super(baseIndicatorConfiguration);
    kLineSeries = new LineSeries();
    getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_MAP);
    kLineSeries
        .getRenderer()
        .getAppearance()
        .setOutlineWidth(
            MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
    kLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
    addNewSeries(kLineSeries);

    addNewSeries(getLabelSeries());
    setColors();
  }

  @Override
  public void setColors() {
    kLineSeries
        .getRenderer()
        .getAppearance()
        .setOutlineColor(
            Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_MAP).getValue()));
    kLineSeries
        .getRenderer()
        .getAppearance()
        .setFillColors(
            Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_MAP).getValue()));
  }

  @Override
  public void compute(List<Packet> data) {
    // first, we need to know the close prices
    double[] closePrices = new double[data.size()];
    // Allocated before the empty check; for empty data the method returns with both arrays of
    // length zero.
    double[] outReal = new double[data.size()];
    for (int i = 0; i < data.size(); i++) {
      closePrices[i] = data.get(i).getClose();
    }

    // nothing to compute without close prices
    if (closePrices.length == 0) {
      return;
    }

    MInteger outBegIdx = new MInteger();
    MInteger outNbElement = new MInteger();

    int inTimePeriod =
        Integer.parseInt(
            getBaseIndicatorConfiguration()
                .getIndicatorParameters()
                .get(PERIOD_PARAMETER_KEY)
                .getValue());
    // RSI output goes into outReal, which is then replaced by the aligned copy and again by the
    // stochastic result.
    LibCore.rsi(
        0,
        closePrices.length - 1,
        closePrices,
        inTimePeriod,
        outBegIdx,
        outNbElement,
        outReal);

    // align the RSI values with the input data
    outReal = shiftData(outReal, outBegIdx.value, outNbElement.value);

    // apply stochastic RSI
    outReal = TCLibCore.stochRSI(outReal, inTimePeriod);

    // set up points
    kLineSeries.getPointAdapter().clear();
    kLineSeries.addLinePoints(outReal);

    // Takes the final stochastic value for the label, formatted with 3 as the precision argument.
    String value = outReal[outReal.length-1] + "";
    String seriesValue =
        NumericUtility.GetDoubleValueFormatForIndicator(value, 3);

    getLabelSeries().clearValuesMap();
    getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
    getLabelSeries().addIndicatorSeriseValue(
        seriesValue ,
        kLineSeries.getRenderer().getAppearance().getOutlineColor());

  }

  @Override
  public String toString() {
    // Period "14" yields "STORSI (14)".
    return String.format(
        "STORSI (%s)",
            getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
  }

  @Override
  public int getCommunityTaIndicator() {
    // Returns -1 and does not override getCommunityParametersJSON, so only the parent's JSON
    // applies.
    return -1;
  }
}
