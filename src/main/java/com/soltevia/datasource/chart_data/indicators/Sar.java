/*
 * Computes a parabolic stop-and-reverse trail from bar highs and lows, draws it as one series and
 * shows its latest value in a label series. compute copies the highs and lows, reads the step and
 * max parameters as percentages and hands them to SAR. SAR walks the bars once, keeping an extreme
 * price and an acceleration factor that restart whenever price crosses the trail. The same step
 * and max strings feed the chart title, the alert parameter list and the exported parameter JSON,
 * with step first in each.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;
import android.graphics.Paint;

import com.welrorel.stockchart.series.SarSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sar extends BaseIndicator {

    private SarSeries sarSeries;


    public static final String MAX_PARAMETER_KEY    = "max";
    public static final String ACC_PARAMETER_KEY    = "step";

    public static final String SERIES_COLOR_KEY = "SAR color";


    public Sar(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        sarSeries = new SarSeries();

        // Registered before setColors runs, which looks the color up by this key.
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);

        sarSeries.getRenderer()
                .getAppearance()
                .setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        sarSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(sarSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }


    @Override
    public void setColors() {

        sarSeries.getRenderer().getAppearance().setOutlineColor(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));

        sarSeries.getRenderer().getAppearance().setFillColors(
                Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public void compute(List<Packet> transformedHistoricalData) {
        int count = transformedHistoricalData.size();
        double[] high = new double[count];
        double[] low = new double[transformedHistoricalData.size()];

        for (int i = 0; i < transformedHistoricalData.size(); i++) {
            high[i] = transformedHistoricalData.get(i).getHigh();
            low[i] = transformedHistoricalData.get(i).getLow();
        }
        // SAR needs two bars (see SAR); with fewer the previous line is left.
        if (count < 2)
            return;

        // Step is passed first and max second, matching SAR's af and afMax; Double.parseDouble
        // throws NumberFormatException on a non-numeric setting.
        double[] doubleSar = SAR(
                Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters().get(ACC_PARAMETER_KEY).getValue()),
                Double.parseDouble(getBaseIndicatorConfiguration().getIndicatorParameters().get(MAX_PARAMETER_KEY).getValue()),
                high, low);

        doubleSar[0] = doubleSar[1]; // Removing first value that equals 0, which is invalid result, because of how it works
        sarSeries.getPointAdapter().clear();
        sarSeries.addLinePoints(doubleSar);

        Paint defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);
        defaultPaint.setTextAlign(Paint.Align.CENTER);
        //set color from the defined color code (hex code)
        defaultPaint.setColor(sarSeries.getRenderer().getAppearance().getOutlineColor());
        defaultPaint.setTextSize(sarSeries.getRenderer().getAppearance().getFont().getSizeInDips());

        String lastSarPoint = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(doubleSar[doubleSar.length-1]), 3);

        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(lastSarPoint, sarSeries.getRenderer().getAppearance().getOutlineColor());

    }

    ///////////////// //////////// //////////// //////////// ////////////
    ///////////////// Begin of SAR ///////////// ////////////// UGLY CODE
    ///////////////// //////////// //////////// //////////// ////////////

    private double[] SAR(double af, double afMax, double[] high, double[] low) {
        // Settings are percentages, so a step of 2 and a max of 20 become 0.02 and 0.2; xpn is the
        // trail value carried from bar to bar.
        double af2 = af / 100, afMax2 = afMax / 100, xpn;
        int isLong;
        int len = high.length;

        double[] sar = new double[len];

        // MHigh and MLow hold the extreme high of the current long run and the extreme low of the
        // current short run, both seeded from bar 0.
        double MHigh = high[0];
        double MLow = low[0];

        // The starting side compares the first two bars. If the high rose less than the low, as
        // with highs 10 to 11 against lows 8 to 10, the walk starts short with the trail at bar
        // 0's high; otherwise it starts long with the trail at bar 0's low.
        if (high[1] - high[0] < low[1] - low[0]) {
            xpn = MHigh;
            isLong = -1;
        } else {
            xpn = MLow;
            isLong = 1;
        }

        for (int i = 0; i < 1; i++)
            sar[i] = 0;

        // wrkafacc is the acceleration factor in use; it goes back to the step after every
        // reversal.
        double wrkafacc = af2;

        for (int i = 1; i < len; i++) {

            double price = low[i];
            double retval = high[i];

            if (isLong == 1) { // long position

                double nextAf;
                // A new high raises the factor by one step, capped at the max, so 0.19 with a 0.02
                // step becomes 0.2, and at the max it stays there. Without a new high, retval
                // falls back to the old extreme so MHigh keeps it.
                if (retval > MHigh) {
                    if (wrkafacc < afMax2)
                        nextAf = Math.min(wrkafacc + af2, afMax2);
                    else
                        nextAf = wrkafacc;
                } else {
                    retval = MHigh;
                    nextAf = wrkafacc;
                }

                // The trail moves toward the extreme by the current factor, using the extreme and
                // factor from before this bar; from 8 toward 10 at 0.02 it becomes 8.04.
                xpn += wrkafacc * (MHigh - xpn);

                // A low under the moved trail reverses to short. The trail jumps to the prior
                // extreme high and the bar's low becomes the first extreme low. The zero put in
                // MHigh is never read, since the short branch uses only MLow and the reversal back
                // to long sets MHigh first.
                if (price < xpn) {
                    wrkafacc = af2;
                    xpn = MHigh;
                    MHigh = 0.0;
                    MLow = price;
                    isLong = -1;
                } else {
                    MHigh = retval;
                    wrkafacc = nextAf;
                }

            } else if (isLong == -1) { // short position

                double nextAf;
                // Mirror of the long case: a lower low steps the factor up, and otherwise price is
                // pinned to the old extreme low so MLow keeps it.
                if (price < MLow) {
                    if (wrkafacc < afMax2)
                        nextAf = Math.min(wrkafacc + af2, afMax2);
                    else
                        nextAf = wrkafacc;
                } else {
                    price = MLow;
                    nextAf = wrkafacc;
                }

                xpn += wrkafacc * (MLow - xpn);

                // A high above the moved trail reverses to long, with the trail at the prior
                // extreme low and the bar's high as the first extreme high.
                if (retval > xpn) {
                    wrkafacc = af2;
                    xpn = MLow;
                    MLow = 0.0;
                    MHigh = retval;
                    isLong = 1;
                } else {
                    MLow = price;
                    wrkafacc = nextAf;
                }
            }

            // On a reversal bar the stored point is the prior extreme, not the moved trail.
            sar[i] = xpn;
        }
        return sar;
    }


    @Override
    public String toString() {
        // Shows the raw step and max strings as configured, not the factors divided by 100.
        return String.format("SAR (%s,%s)",
                getBaseIndicatorConfiguration().getIndicatorParameters().get(ACC_PARAMETER_KEY).getValue(),
                getBaseIndicatorConfiguration().getIndicatorParameters().get(MAX_PARAMETER_KEY).getValue());
    }

    @Override
    public List<String> getAlertParametersList(){
        // Same order as the title: step, then max.
        List<String> list = new ArrayList<String>();
        list.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(ACC_PARAMETER_KEY).getValue());
        list.add(getBaseIndicatorConfiguration().getIndicatorParameters().get(MAX_PARAMETER_KEY).getValue());
        return list;
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        JSONObject indicatorJSONObject = super.getCommunityParametersJSON();

        try {

            // Divided by 100 as in SAR, so the exported factors match the ones used for drawing.
            // org.json rejects NaN or infinite numbers with a JSONException, which is rethrown
            // unchecked.
            indicatorJSONObject.put("Min AF", Double.parseDouble(
                    this.getBaseIndicatorConfiguration().getIndicatorParameters().get(ACC_PARAMETER_KEY).getValue()) / 100);

            indicatorJSONObject.put("Max AF", Double.parseDouble(
                    this.getBaseIndicatorConfiguration().getIndicatorParameters().get(MAX_PARAMETER_KEY).getValue()) / 100);

            indicatorJSONObject.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return indicatorJSONObject;
    }

    @Override
    public int getCommunityTaIndicator() {

        return 17;
    }

}
