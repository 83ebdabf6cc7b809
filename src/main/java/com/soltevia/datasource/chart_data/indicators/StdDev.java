/*
 * Computes a standard-deviation line from bar close prices and feeds it to a chart line series and
 * a text label series. The constructor registers the color key, styles and adds both series, then
 * applies colors. compute reads the closes and calls LibCore.stdDev with the period and deviation
 * count parsed from the configuration. It then aligns the output with shiftData and redraws the
 * points and the label. toString, getAlertParametersList and getCommunityParametersJSON read the
 * same two parameters, so each must hold an integer string for compute and the JSON to work.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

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

/**
 * Standard Deviation
 */
public class StdDev extends BaseIndicator {

  /**
   * Key into the indicator parameters; its value is parsed with Integer.parseInt, so a non-integer
   * string such as "2.5" throws NumberFormatException in compute and in
   * getCommunityParametersJSON.
   */
  public static final String STANDARD_PARAMETER_KEY = "std";
  public static final String PERIOD_PARAMETER_KEY = "period";
  /**
   * Key shared by colorKeys and getSeriesColors; setColors and getCommunityParametersJSON both
   * expect the series colors to hold an entry under it.
   */
  private static final String SERIES_COLOR_KEY = "StdDev color";
  private LineSeries lineSeries;

  public StdDev(BaseIndicatorConfiguration baseIndicatorConfiguration) {
    super(baseIndicatorConfiguration);
    lineSeries = new LineSeries();
    // Registered before setColors runs, so the configuration already lists this key when the color
    // lookup happens.
    getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
    lineSeries
        .getRenderer()
        .getAppearance()
        .setOutlineWidth(
            MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
    lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
    addNewSeries(lineSeries);
    addNewSeries(getLabelSeries());


    // Runs last because it styles lineSeries, which must already exist; Color.parseColor throws
    // IllegalArgumentException if the stored color string is not a valid color.
    setColors();
  }

  @Override
  public void setColors() {
    // Outline and fill take the same parsed color, so changing the configured value and calling
    // setColors again restyles both.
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

    // Covers input indices 0 to length - 1; the begin index and element count it reports are what
    // shiftData needs to place each result against the right bar.
    LibCore.stdDev(
        0,
        closePrices.length - 1,
        closePrices,
        Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()),
        Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(STANDARD_PARAMETER_KEY).getValue()),
        outBegIdx,
        outNbElement,
        outReal);

    // align the computed values with the input data
    outReal = shiftData(outReal, outBegIdx.value, outNbElement.value);

    // set up points
    lineSeries.getPointAdapter().clear();

    lineSeries.addLinePoints(outReal);

    // The label shows the last aligned value, turned into a string and formatted with 3 as the
    // precision argument; empty input never gets here because of the early return.
    String value = outReal[outReal.length-1] + "";
    String seriesValue =
        NumericUtility.GetDoubleValueFormatForIndicator(value, 3);

    // Old label values are cleared first so the label holds only the current reading, drawn in the
    // line's outline color.
    getLabelSeries().clearValuesMap();
    getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
    getLabelSeries().addIndicatorSeriseValue(
        seriesValue ,
        lineSeries.getRenderer().getAppearance().getOutlineColor());
  }

  @Override
  public String toString() {
    // With period "20" and std "2" this yields "STD (20 , 2)".
    return String.format(
        "STD (%s , %s)",
            getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue(),
            getBaseIndicatorConfiguration().getIndicatorParameters().get(STANDARD_PARAMETER_KEY).getValue());
  }

  @Override
  public List<String> getAlertParametersList () {
    // Order is period first, then standard deviations, the same order toString uses.
    List<String> parameterList = new ArrayList<>();
    parameterList.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    parameterList.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(STANDARD_PARAMETER_KEY).getValue());
    return parameterList;
  }

  @Override
  protected JSONObject getCommunityParametersJSON() {
    // Extends the parent's JSON; a JSONException is rethrown unchecked, so callers need no
    // handler.
    JSONObject json = super.getCommunityParametersJSON();
    try {
      // Both parameters are stored as numbers rather than strings, hence the parse.
      json.put(
          "Periods",
          Integer.parseInt(
              getBaseIndicatorConfiguration()
                  .getIndicatorParameters()
                  .get(PERIOD_PARAMETER_KEY)
                  .getValue()));
      json.put(
          "Standard Deviations",
          Integer.parseInt(
              getBaseIndicatorConfiguration()
                  .getIndicatorParameters()
                  .get(STANDARD_PARAMETER_KEY)
                  .getValue()));
      // The moving average type is fixed here and does not follow the configured parameters; the
      // line color follows the configured series color.
      json.put("Moving Average Type", 0);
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
    // Fixed per class, unlike the -1 returned by StochasticRsi and TEMA.
    return 38;
  }
}
