/*
 * Turns each bar's high, low and close into a pivot, then into a resistance line above it and a
 * support line below it, each one bar range away, and shows the latest support and resistance
 * values in a label series. The constructor registers the two color keys, sets the line widths and
 * adds the support, resistance and label series in that order. Only then does it call setColors,
 * which looks the colors up by those keys. Each compute call replaces both lines and the label
 * values with results for the whole list it is given.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;

/**
 * Pivot
 */
public class SR2 extends BaseIndicator {

    /**
     * Lookup keys for the two line colors; setColors reads the configuration's series colors by
     * exactly these strings.
     */
    public static final String SERIES_COLOR_KEY_R = "R color";
    public static final String SERIES_COLOR_KEY_S = "S color";

    private final LineSeries sSeries;
    private final LineSeries rSeries;

    public SR2(BaseIndicatorConfiguration baseIndicatorConfiguration) {

        super(baseIndicatorConfiguration);
        sSeries = new LineSeries();
        rSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_S);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_R);

        sSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        rSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        sSeries.getRenderer().getAppearance().setAutoFontColor(true);
        rSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(sSeries);
        addNewSeries(rSeries);
        addNewSeries(getLabelSeries());
        // Must come after both series are assigned, because setColors dereferences them.
        setColors();

    }

    @Override
    public void compute(List<Packet> transformedHistoricalData) {
        int count = transformedHistoricalData.size();
        double[] closePrices = new double[count];
        double[] highPrices = new double[transformedHistoricalData.size()];
        double[] lowPrices = new double[transformedHistoricalData.size()];

        for (int i = 0; i < transformedHistoricalData.size(); i++) {
            closePrices[i] = transformedHistoricalData.get(i).getClose();
            highPrices[i] = transformedHistoricalData.get(i).getHigh();
            lowPrices[i] = transformedHistoricalData.get(i).getLow();
        }
        // The arrays are built first, but with no bars the method returns before anything is
        // cleared, so the previous lines and label stay; the later S.length-1 index relies on this
        // check.
        if (count == 0)
            return;

        // P is the per-bar pivot (H + L + C) / 3; for a bar with H=12, L=8, C=10 it is 10.
        double[] P = TCLibCore.div(TCLibCore.add(TCLibCore.add(highPrices, lowPrices), closePrices), 3);
        // Read element-wise, with one-argument sub as negation, the inner difference is (2P - L) -
        // (2P - H) = H - L, so R = P + (H - L); for the bar above, R=14.
        double[] R = TCLibCore.add(P, TCLibCore.sub(TCLibCore.add(TCLibCore.sub(lowPrices), TCLibCore.multi(P, 2)), TCLibCore.add(TCLibCore.sub(highPrices), TCLibCore.multi(P, 2))));
        // The same difference subtracted: S = P - (H - L), which gives 6 for the bar above.
        double[] S = TCLibCore.sub(P, TCLibCore.sub(TCLibCore.add(TCLibCore.sub(lowPrices), TCLibCore.multi(P, 2)), TCLibCore.add(TCLibCore.sub(highPrices), TCLibCore.multi(P, 2))));

        // Cleared before adding, so repeated compute calls replace the drawn points rather than
        // extend them.
        sSeries.getPointAdapter().clear();
        rSeries.getPointAdapter().clear();

        rSeries.addLinePoints(R);
        sSeries.addLinePoints(S);

        String sStr = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(S[S.length-1]), 3);
        String rStr = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(R[R.length-1]), 3);

        // Label values are rebuilt from empty each time and kept in add order, support first, then
        // resistance; each uses its line's outline color so value and line match.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));

        getLabelSeries().addIndicatorSeriseValue(sStr, sSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(rStr, rSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public String toString() {
        return "SR2";
    }


    /**
     * The outline and fill of each line get the same color parsed from the configuration;
     * Color.parseColor throws IllegalArgumentException on a string it can't parse.
     */
    @Override
    public void setColors() {

        sSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_S).getValue()));

        sSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_S).getValue()));

        rSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_R).getValue()));

        rSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_R).getValue()));

    }

    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }
}
