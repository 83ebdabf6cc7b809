/*
 * Builds a volume panel that starts hidden. The constructor overwrites the given configuration
 * with fixed identity and display settings, styles a rise/fall histogram with fixed resource
 * colors, and adds it along with the label series. compute turns every packet into a bar carrying
 * its open, high, low, close and volume, and records the last volume. It then colors the overall
 * series appearance and the label by whether the last bar closed above its open. No configured
 * color key is read; colors come from resources and literals.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.points.RaisingFallingBarPoint;
import com.welrorel.stockchart.renderers.RaisingFallingHistogram;
import com.welrorel.stockchart.series.RaisingFallingBarSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volume panel
 */
public class TCVolumePanel extends BaseIndicator {
  /**
   * Its renderer is cast to RaisingFallingHistogram throughout setUpSeriesRenderer.
   */
  private RaisingFallingBarSeries raisingFallingBarSeries;

  public TCVolumePanel(BaseIndicatorConfiguration baseIndicatorConfiguration) {
    super(baseIndicatorConfiguration);
    // A fresh random id on every construction, so two panels built from equal configurations get
    // different ids.
    getBaseIndicatorConfiguration().setIndicatorId(String.valueOf(UUID.randomUUID()));
    getBaseIndicatorConfiguration().setIndicatorKey("Volume");
    getBaseIndicatorConfiguration().setIndicatorName("Volume");
    getBaseIndicatorConfiguration().setAreaName("Volume1");
    getLabelSeries().setName("Volume");
    // Starts hidden and marked as a panel indicator; key, name, area name and text color are fixed
    // no matter what configuration was passed in.
    getBaseIndicatorConfiguration().setShown(false);
    getBaseIndicatorConfiguration().setPanelIndicator(true);
    getBaseIndicatorConfiguration().setTextColor("#047ba8");

    raisingFallingBarSeries = new RaisingFallingBarSeries();
    // Styling is done before the series is added to the indicator.
    setUpSeriesRenderer();
    addNewSeries(raisingFallingBarSeries);

    addNewSeries(getLabelSeries());
    setColors();
  }

  /**
   * Each cast assumes the series' renderer is a RaisingFallingHistogram, otherwise
   * ClassCastException is thrown. Rising bars take the green resource colors and falling bars the
   * red ones, both with outline width 1 and no gradient.
   */
  private void setUpSeriesRenderer() {
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getRiseAppearance()
        .setOutlineWidth(1f);
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getFallAppearance()
        .setOutlineWidth(1f);
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getRiseAppearance()
        .setPrimaryFillColor(
            ContextCompat.getColor(
                MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getFallAppearance()
        .setPrimaryFillColor(
            ContextCompat.getColor(
                MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getFallAppearance()
        .setSecondaryFillColor(
            ContextCompat.getColor(
                MainActivity.getAppContext(), R.color.chart_view_red_candles_second_color));
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getFallAppearance()
        .setOutlineColor(
            ContextCompat.getColor(
                MainActivity.getAppContext(), R.color.chart_view_red_candles_primary_color));
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getRiseAppearance()
        .setOutlineColor(
            ContextCompat.getColor(
                MainActivity.getAppContext(), R.color.chart_view_green_candles_primary_color));

    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getFallAppearance()
        .setGradient(Gradient.NONE);
    ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
        .getRiseAppearance()
        .setGradient(Gradient.NONE);

    raisingFallingBarSeries.getRenderer().getAppearance().setAutoFontColor(true);
  }

  /**
   * Nothing to do, because colors are fixed in setUpSeriesRenderer and compute rather than read
   * from the series colors.
   */
  @Override
  public void setColors() {
    // not needed
  }

  @Override
  public void compute(List<Packet> data) {
    // Also guards the data.get(data.size() - 1) calls below against an empty list.
    if (data.size() < 1) return;

    // Points are rebuilt from scratch on each call.
    raisingFallingBarSeries.getPointAdapter().clear();

    for (Packet packet : data) {
      RaisingFallingBarPoint point =
          new RaisingFallingBarPoint(
              packet.getOpen(),
              packet.getHigh(),
              packet.getLow(),
              packet.getClose(),
              packet.getVolume());

      raisingFallingBarSeries.addBarPoint(point);
    }

    // The last packet's volume is handed to the series as its last value.
    raisingFallingBarSeries.setLastValue(data.get(data.size() - 1).getVolume());
    getLabelSeries().clearValuesMap();
    getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));

    int seriesColor;
    // Strictly greater: a bar whose close equals its open takes the second color, as does a
    // falling bar.
    if (data.get(data.size() - 1).getClose() > data.get(data.size() - 1).getOpen())
      seriesColor = Color.parseColor("#32bb54");
    else seriesColor = Color.parseColor("#02883c");

    // The overall appearance follows the latest bar, and the label below uses the same color.
    raisingFallingBarSeries.getRenderer().getAppearance().setFillColors(seriesColor);
    raisingFallingBarSeries.getRenderer().getAppearance().setOutlineColor(seriesColor);

    // The raw volume string is formatted by formatLargeNumber with 2 as its precision argument.
    String value = String.valueOf(data.get(data.size() - 1).getVolume());
    String seriesValue =
        NumericUtility.formatLargeNumber(value, 2);

    getLabelSeries().addIndicatorSeriseValue(seriesValue, seriesColor);
  }

  @Override
  public String toString() {
    return "Volume";
  }

  @Override
  protected JSONObject getCommunityParametersJSON() {
    JSONObject json = super.getCommunityParametersJSON();
    try {
      // Literal colors, independent of the resource colors used to draw the bars.
      json.put("Line Color ", "#6ba583");
      json.put("Line Color Down", "#d75442");
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
    return json;
  }

  @Override
  public int getCommunityTaIndicator() {
    return 1000;
  }
}
