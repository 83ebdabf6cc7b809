/*
 * Computes the typical price of each bar from its high, low and close and draws it as a chart
 * line, with a label showing the latest value. The constructor registers the color key, styles and
 * adds the line and label series, and applies colors. compute fills three parallel arrays, runs
 * LibCore.typPrice over them, aligns the output with shiftData, then redraws. There are no numeric
 * parameters, so toString is a constant and the community JSON adds only the line color.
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
 * Typical Price (average of high, low and close)
 */
public class TPrice extends BaseIndicator {

  private LineSeries lineSeries;

  /**
   * Color key read by setColors and getCommunityParametersJSON; both expect an entry under it in
   * the series colors.
   */
  private static final String SERIES_COLOR_KEY = "TP color";

  public TPrice(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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
    setColors();
  }

  @Override
  public void setColors() {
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

    // first, we need to know the close, high and low prices
    double[] closePrices = new double[data.size()];
    double[] highPrice = new double[data.size()];
    double[] lowPrice = new double[data.size()];
    // Index i in each array refers to the same packet, so typPrice combines values from one bar at
    // a time.
    for (int i = 0; i < data.size(); i++) {
      closePrices[i] = data.get(i).getClose();
      highPrice[i] = data.get(i).getHigh();
      lowPrice[i] = data.get(i).getLow();
    }

    // nothing to compute without prices
    if (closePrices.length == 0) {
      return;
    }
    // All three arrays have length data.size(), so these checks pass or fail together with the
    // first one.
    if (highPrice.length == 0) {
      return;
    }
    if (lowPrice.length == 0) {
      return;
    }

    // then, define the output array
    double[] outReal = new double[closePrices.length];

    MInteger outBegIdx = new MInteger();
    MInteger outNbElement = new MInteger();

    // High, low and close are passed in that order, over indices 0 to length - 1.
    LibCore.typPrice(
        0, closePrices.length - 1, highPrice, lowPrice, closePrices, outBegIdx, outNbElement, outReal);

    // align the computed values with the input data
    outReal = shiftData(outReal, outBegIdx.value, outNbElement.value);

    // set up points
    lineSeries.getPointAdapter().clear();

    lineSeries.addLinePoints(outReal);

    // The latest typical price becomes the label text, formatted with 3 as the precision argument.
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
    return "TPrice";
  }

  @Override
  protected JSONObject getCommunityParametersJSON() {
    JSONObject json = super.getCommunityParametersJSON();
    try {
      // The line color is the configured string as stored, not the parsed int used for drawing.
      json.put(
          "Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return json;
  }

  @Override
  public int getCommunityTaIndicator() {
    return 37;
  }
}
