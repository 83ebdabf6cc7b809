/*
 * Computes the directional movement indicator set from price bars and draws it as four line series
 * plus a value label. The constructor registers four color keys, styles and adds the series, then
 * calls setColors, which reads those keys from the configuration. compute copies close, low and
 * high into arrays and builds true range and the plus and minus movement arrays with TCLibCore.
 * From those it derives the plus and minus index, DX, ADX and ADXR, then replaces each series'
 * points and rebuilds the label from the last element of each array.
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
 * The four LineSeries last as long as the indicator; compute refills their points on each call
 * instead of creating new series.
 */
public class DMI extends BaseIndicator{

    final private LineSeries pdiSeries = new LineSeries();
    final private LineSeries mdiSeries = new LineSeries();
    final private LineSeries adxSeries = new LineSeries();
    final private LineSeries adxrSeries = new LineSeries();

    /**
     * setColors looks up each of these keys in the configuration's series colors, and the key
     * named DMI color is the one that colors the minus series.
     */
    public static final String SERIES_COLOR_KEY_PDI = "PDI color";
    public static final String SERIES_COLOR_KEY_DMI = "DMI color";
    public static final String SERIES_COLOR_KEY_ADX = "ADX color";
    public static final String SERIES_COLOR_KEY_ADXR = "ADXR color";
    public static final String PERIOD_PARAMETER_KEY = "period";


    public DMI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // The keys are added before setColors runs at the end of the constructor, because that
        // call looks up a color for each of them.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_ADX);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_ADXR);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_DMI);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY_PDI);

        // Every series reads the same width resource through MainActivity's application context,
        // so that context must be available when an indicator is built.
        pdiSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        mdiSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        adxSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));
        adxrSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().
                getResources().getInteger(R.integer.chart_view_line_width));

        pdiSeries.getRenderer().getAppearance().setAutoFontColor(true);
        mdiSeries.getRenderer().getAppearance().setAutoFontColor(true);
        adxSeries.getRenderer().getAppearance().setAutoFontColor(true);
        adxrSeries.getRenderer().getAppearance().setAutoFontColor(true);

        addNewSeries(pdiSeries);
        addNewSeries(mdiSeries);
        addNewSeries(adxSeries);
        addNewSeries(adxrSeries);
        // The label series is added after the four lines, so it comes last in the series order.
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void compute(List<Packet> fullPacketList) {

        // These three arrays run parallel to the packet list, with one slot per bar at the same
        // index.
        double[] fullCloseList = new double[fullPacketList.size()];
        double[] fullLowList = new double[fullPacketList.size()];
        double[] fullHighList = new double[fullPacketList.size()];

        for (int i = 0; i < fullPacketList.size(); i++ ) {
            fullCloseList[i] = fullPacketList.get(i).getClose();
            fullLowList[i] = fullPacketList.get(i).getLow();
            fullHighList[i] = fullPacketList.get(i).getHigh();
        }

        int lookback = fullCloseList.length;

        // Returning here on an empty list leaves the series untouched and keeps the last-element
        // reads at the end from running with no data.
        if(lookback == 0){
            return;
        }

        // The period is parsed on every compute, so a changed setting takes effect on the next
        // call; a non-numeric value throws NumberFormatException.
        int timePeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().
                                get(PERIOD_PARAMETER_KEY).getValue());

        // Ref with -1 lines each bar up with the previous bar's value, which gives the prior close
        // for true range and the prior high and low for directional movement.
        double[] yesterHigh = TCLibCore.Ref(fullHighList, -1);
        double[] yesterLow = TCLibCore.Ref(fullLowList, -1);
        double[] yesterClose = TCLibCore.Ref(fullCloseList, -1);

        // true range
        double[] TRA = TCLibCore.MAX(TCLibCore.MAX(TCLibCore.sub(fullHighList, fullLowList), TCLibCore.ABS(TCLibCore.sub(fullHighList, yesterClose))), TCLibCore.ABS(TCLibCore.sub(fullLowList, yesterClose)));
        // Each TRA element is the largest of high minus low and the absolute gaps from the
        // previous close, e.g. high 12, low 10 and previous close 13 give max(2, 1, 3) = 3. SUM is
        // given one less than the period, 13 for period 14, and the movement sums use the same
        // window so the ratios line up.
        double[] smooth14TRA = TCLibCore.SUM(TRA, timePeriod - 1);

        //Directional Movement
        double[] DmP = TCLibCore.sub(fullHighList, yesterHigh);
        // DmN is taken as yesterday's low minus today's low, so a lower low gives a positive value
        // that can be compared with DmP.
        double[] DmN = TCLibCore.sub(yesterLow, fullLowList);

        // A new double array is all zeros in Java, so it serves as both the zero threshold and the
        // else value. An up move is kept only when it is positive and larger than the down move,
        // e.g. DmP 1 and DmN 0.5 keep 1 here, while DmN2 becomes 0 for that bar.
        double[] DmP2 = TCLibCore.IF(TCLibCore.AND(TCLibCore.greater(DmP, new double[fullPacketList.size()]), TCLibCore.greater(DmP, DmN)), DmP, new double[fullPacketList.size()]);
        double[] smooth14DmP = TCLibCore.SUM(DmP2, timePeriod - 1);

        // This mirrors the rule above. When both moves are equal neither is greater, so both kept
        // values are zero for that bar.
        double[] DmN2 = TCLibCore.IF(TCLibCore.AND(TCLibCore.greater(DmN, new double[fullPacketList.size()]), TCLibCore.greater(DmN, DmP)), DmN, new double[fullPacketList.size()]);
        double[] smooth14DmN = TCLibCore.SUM(DmN2, timePeriod - 1);

        // PDI
        double[] DIP = TCLibCore.div(TCLibCore.multi(smooth14DmP, 100), smooth14TRA);

        // MDI
        double[] DIN = TCLibCore.div(TCLibCore.multi(smooth14DmN, 100), smooth14TRA);

        // DX
        double[] DX = TCLibCore.multi(TCLibCore.div(TCLibCore.ABS(TCLibCore.sub(DIN, DIP)), TCLibCore.add(DIN, DIP)), 100);

        // ADX
        double[] ADX = TCLibCore.MA(DX, timePeriod);

        // ADXR
        double[] ADXR = TCLibCore.div(TCLibCore.add(ADX, TCLibCore.Ref(ADX,-1)), 2);

        // DX is |DIN − DIP| / (DIN + DIP) × 100, so DIP 30 and DIN 10 give 50. ADX averages DX
        // over the period, and ADXR is the mean of ADX and its previous value, e.g. 24 and 26 give
        // 25. Each series is cleared before its new points go in, so repeated calls don't append.
        pdiSeries.getPointAdapter().clear();
        pdiSeries.addLinePoints(DIP);
        // The label takes the last element, the most recent bar, and passes 3 to the formatter.
        String pdiLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(
                DIP[DIP.length - 1]),3);

        mdiSeries.getPointAdapter().clear();
        mdiSeries.addLinePoints(DIN);
        String mdiLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(
                DIN[DIN.length - 1]),3);

        adxSeries.getPointAdapter().clear();
        adxSeries.addLinePoints(ADX);
        String adxLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(
                ADX[ADX.length - 1]),3);

        adxrSeries.getPointAdapter().clear();
        adxrSeries.addLinePoints(ADXR);
        String adxrLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(
                ADXR[ADXR.length - 1]),3);

        // The label map is cleared and refilled in PDI, MDI, ADX, ADXR order. Each value is paired
        // with its series' outline color, so it matches the line that setColors colored.
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(
                getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(pdiLabel,
                pdiSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(mdiLabel,
                mdiSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(adxLabel,
                adxSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(adxrLabel,
                adxrSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Outline and fill use the same color string; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a color it recognizes.
        pdiSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_PDI).getValue()));
        pdiSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_PDI).getValue()));

        mdiSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_DMI).getValue()));
        mdiSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_DMI).getValue()));

        adxSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_ADX).getValue()));
        adxSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_ADX).getValue()));

        adxrSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_ADXR).getValue()));
        adxrSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(
                getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY_ADXR).getValue()));
    }

    @Override
    public String toString() {
        // The title shows the period string as configured, not the parsed number.
        return String.format("DMI (%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().
                        get(PERIOD_PARAMETER_KEY).getValue());
    }

    /**
     * Returns -1. DMI does not override getCommunityParametersJSON, unlike the other two
     * indicators here.
     */
    @Override
    public int getCommunityTaIndicator() {
        return -1;
    }
}
