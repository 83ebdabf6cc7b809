/*
 * Draws volume as bars whose renderer has separate rise and fall appearances, plus a label with
 * the newest volume. The constructor registers the Up and Down color keys, gives both appearances
 * a width-1 outline with no gradient, adds the bar series and the label, and applies the colors.
 * compute rebuilds every bar from each packet's open, high, low, close and volume. It then sets
 * the series' last value, and colors the base appearance and the label according to whether the
 * newest bar closed above its open.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.Gradient;
import com.welrorel.stockchart.points.RaisingFallingBarPoint;
import com.welrorel.stockchart.renderers.RaisingFallingHistogram;
import com.welrorel.stockchart.series.RaisingFallingBarSeries;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.List;

public  class Volume extends BaseIndicator {
    /**
     * Used as map keys into getSeriesColors, so the configuration must hold colors under "Up" and
     * "Down".
     */
    private static final String RISE_COLOR_KEY = "Up";
    private static final String FALL_COLOR_KEY = "Down";

    private RaisingFallingBarSeries raisingFallingBarSeries =
            new RaisingFallingBarSeries();

    public Volume(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        getBaseIndicatorConfiguration().colorKeys.add(RISE_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(FALL_COLOR_KEY);

        handleRisingFallingAppearance();
        addNewSeries(raisingFallingBarSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    /**
     * The casts require the series' renderer to be a RaisingFallingHistogram, or else
     * ClassCastException is thrown; only auto font color is set on the base appearance.
     */
    private void handleRisingFallingAppearance() {
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getRiseAppearance()
                .setOutlineWidth(1);
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getFallAppearance()
                .setOutlineWidth(1);
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getFallAppearance().setGradient(Gradient.NONE);
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getRiseAppearance().setGradient(Gradient.NONE);
        raisingFallingBarSeries.getRenderer().getAppearance().setAutoFontColor(true);
    }

    /**
     * In each appearance, fill and outline share one color: rise takes the Up value and fall takes
     * the Down value.
     */
    @Override
    public void setColors() {
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getRiseAppearance()
                .setPrimaryFillColor(Color.parseColor(getBaseIndicatorConfiguration()
                        .getSeriesColors().get(RISE_COLOR_KEY).getValue()));
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getFallAppearance()
                .setPrimaryFillColor(Color.parseColor(getBaseIndicatorConfiguration()
                        .getSeriesColors().get(FALL_COLOR_KEY).getValue()));
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getFallAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration()
                        .getSeriesColors().get(FALL_COLOR_KEY).getValue()));
        ((RaisingFallingHistogram) raisingFallingBarSeries.getRenderer())
                .getRiseAppearance()
                .setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration()
                        .getSeriesColors().get(RISE_COLOR_KEY).getValue()));

    }

    public void compute(List<Packet> pointList) {
        // An empty list returns before clearing, keeping the old bars; past this check, the
        // get(size - 1) calls are in range.
        if (pointList.size() < 1)
            return;

        raisingFallingBarSeries.getPointAdapter().clear();

        // Each packet becomes one bar carrying its full OHLC and volume, in list order.
        for (Packet point : pointList) {
            RaisingFallingBarPoint raisingFallingBarPoint = new
                    RaisingFallingBarPoint(
                    point.getOpen(),
                    point.getHigh(),
                    point.getLow(),
                    point.getClose(),
                    point.getVolume());
            raisingFallingBarSeries.addBarPoint(raisingFallingBarPoint);
        }


        // The series' last value is the newest packet's volume.
        raisingFallingBarSeries.setLastValue(
                pointList.get(pointList.size() - 1).getVolume());

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));

        int color;
        // A close equal to the open counts as falling: open 10 and close 10 pick the Down color,
        // and only a strictly higher close picks Up.
        if (pointList.get(pointList.size() - 1).getClose() > pointList.get(pointList.size() - 1).getOpen())
            color = Color.parseColor(getBaseIndicatorConfiguration()
                    .getSeriesColors().get(RISE_COLOR_KEY).getValue());
        else
            color = Color.parseColor(getBaseIndicatorConfiguration()
                    .getSeriesColors().get(FALL_COLOR_KEY).getValue());
        // On every compute the base appearance is overwritten with the last bar's configured
        // color, so it follows the newest bar.
        raisingFallingBarSeries.getRenderer().getAppearance().setFillColors(color);
        raisingFallingBarSeries.getRenderer().getAppearance().setOutlineColor(color);

        // The label shows the newest volume through formatLargeNumber with 2, in the same color
        // chosen for the base appearance.
        getLabelSeries().addIndicatorSeriseValue(NumericUtility.formatLargeNumber(String.valueOf(pointList.get(pointList.size() - 1).getVolume()),2), color);
    }

    @Override
    public int getCommunityTaIndicator() {
        return 1000;
    }

    @Override
    public String toString() {
        // A fixed title, because this indicator has no period parameter to show.
        return "Vol";
    }
}
