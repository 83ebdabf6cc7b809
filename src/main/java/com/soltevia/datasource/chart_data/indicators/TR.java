/*
 * Computes the true range of each bar from its high, low and close and plots it as a chart line,
 * with its latest value in a label. The constructor registers the color key, styles and adds the
 * line and label series, then applies colors. compute fills three parallel price arrays, runs
 * LibCore.trueRange, aligns the output with shiftData, and redraws the points and label. Like
 * TPrice it has no numeric parameters, so its community JSON carries only the line color.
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
 * True Range
 */
public class TR extends BaseIndicator {

  private LineSeries lineSeries;

  /**
   * Key into the series colors; setColors and getCommunityParametersJSON both look it up.
   */
  private static final String SERIES_COLOR_KEY = "TR color";

  public TR(BaseIndicatorConfiguration baseIndicatorConfiguration) {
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

    // Low is filled before high, but each array still holds the value for packet i at index i.
    for (int i = 0; i < data.size(); i++) {
      closePrices[i] = data.get(i).getClose();
      lowPrice[i] = data.get(i).getLow();
      highPrice[i] = data.get(i).getHigh();
    }

    if (closePrices.length == 0) {
      return;
    }

    // All lengths equal data.size(), so only the first check can end the method.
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

    // Arguments are high, low, close; the reported begin index tells shiftData which bar the first
    // range belongs to, since a true range can use the previous bar's close.
    LibCore.trueRange(
        0, closePrices.length - 1, highPrice, lowPrice, closePrices, outBegIdx, outNbElement, outReal);

    // align the computed values with the input data
    outReal = shiftData(outReal, outBegIdx.value, outNbElement.value);

    // set up points
    lineSeries.getPointAdapter().clear();

    lineSeries.addLinePoints(outReal);

    // The label shows the most recent true range, formatted with 3 as the precision argument.
    String value = outReal[outReal.length-1] + "";
    String seriesValue =
        NumericUtility.GetDoubleValueFormatForIndicator(value, 3);

    // Cleared first so only the current reading remains, drawn in the line's outline color.
    getLabelSeries().clearValuesMap();
    getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
    getLabelSeries().addIndicatorSeriseValue(
        seriesValue ,
        lineSeries.getRenderer().getAppearance().getOutlineColor());

  }

  @Override
  public String toString() {
    return "TR";
  }

  @Override
  protected JSONObject getCommunityParametersJSON() {
    JSONObject json = super.getCommunityParametersJSON();
    try {
      // Stored as the raw configured string.
      json.put(
          "Line Color",
          getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return json;
  }

  @Override
  public int getCommunityTaIndicator() {
    return 13;
  }
}
