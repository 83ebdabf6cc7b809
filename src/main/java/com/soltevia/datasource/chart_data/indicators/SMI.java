/*
 * Computes an SMI momentum line and a signal line from the high, low and close of each bar. The
 * close's distance from the midpoint of the look-back high/low range is smoothed twice, and so is
 * the range itself. Both pass through TCLibCore.DMA with factors derived from smooth1 and then
 * smooth2, and their ratio is scaled to roughly ±100. The signal is a 3-bar MA of that line. Both
 * lines share one label series, and getCommunityParametersJSON exports the three parameters along
 * with several hardcoded settings.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMI extends BaseIndicator {
    public static final String LOOK_BACK_PARAMETER_KEY = "look_back";
    public static final String SMOOTH1_PARAMETER_KEY = "smooth1";
    public static final String SMOOTH2_PARAMETER_KEY = "smooth2";
    public static final String MOM_SERIES_COLOR_KEY = "MOM color";
    public static final String SIG_SERIES_COLOR_KEY = "SIG color";
    /**
     * Holds the SMI values. Its color key is MOM_SERIES_COLOR_KEY, and its value is the first
     * entry in the label.
     */
    private final LineSeries momLineSeries = new LineSeries();
    /**
     * Holds the 3-bar moving average of the SMI line, and its value is the second label entry.
     */
    private final LineSeries sigLineSeries = new LineSeries();

    public SMI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        getBaseIndicatorConfiguration().colorKeys.add(MOM_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(SIG_SERIES_COLOR_KEY);
        momLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        sigLineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        momLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        sigLineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(momLineSeries);
        addNewSeries(sigLineSeries);
        // The label series is registered last, after both lines, and setColors runs after every
        // series exists because compute reads both outline colors.
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> packets) {

        int size = packets.size();

        double[] low = new double[size];
        double[] high = new double[packets.size()];
        double[] close = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            low[i] = packets.get(i).getLow();
            high[i] = packets.get(i).getHigh();
            close[i] = packets.get(i).getClose();
        }
        // Returning on an empty list keeps the TCLibCore helpers away from zero-length arrays and
        // leaves both old lines drawn.
        if (size == 0)
            return;

        int sm1 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SMOOTH1_PARAMETER_KEY).getValue());
        int sm2 = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(SMOOTH2_PARAMETER_KEY).getValue());
        // Parsed as an integer, so a value such as "10.5" throws NumberFormatException, and then
        // widened to double for HHV and LLV.
        double lookback = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(LOOK_BACK_PARAMETER_KEY).getValue());

        double[] hh = TCLibCore.HHV(high, lookback);
        double[] ll = TCLibCore.LLV(low, lookback);


        double[] hhll = TCLibCore.add(hh, ll);
        double[] hhMinusLl = TCLibCore.sub(hh, ll);

        // hh + ll halved is the midpoint of the look-back range, so closehll is positive above the
        // midpoint and negative below it. With hh 110, ll 90 and close 105, the midpoint is 100
        // and closehll is 5.
        double[] closehll = TCLibCore.sub(close, TCLibCore.multi(hhll,0.5));

        // The usual exponential-smoothing weight: smooth1 = 10 gives 2/11 ≈ 0.182, and smooth1 = 1
        // gives 1.0, which is no smoothing at all.
        double smaFactor1 = 2.0 / (sm1 + 1);
        double[] sma1 = TCLibCore.DMA(closehll, smaFactor1, sm1);

        double smaFactor2 = 2.0 / (sm2 + 1);
        double[] sma2 = TCLibCore.DMA(sma1, smaFactor2, sm2);

        // The range is smoothed with the same two factors and lengths as closehll, so both sides
        // of the ratio below are filtered the same way.
        double[] sma3 = TCLibCore.DMA(hhMinusLl, smaFactor1, sm1);
        double[] sma4 = TCLibCore.DMA(sma3, smaFactor2, sm2);

        // This equals 200 × sma2 / sma4, that is, the smoothed distance divided by half the
        // smoothed range. In the earlier example, if smoothing left the values unchanged, the
        // result would be 5 × 100 / (20 × 0.5) = 50. A close at the range high gives 100, and a
        // close at the range low gives -100.
        double[] smi = TCLibCore.div(TCLibCore.multi(sma2, 100.0), TCLibCore.multi(sma4, 0.5));
        // The window of 3 is the same value the JSON export hardcodes as "%D Periods".
        double[] signal = TCLibCore.MA(smi, 3.0);

        momLineSeries.getPointAdapter().clear();
        momLineSeries.addLinePoints(smi);

        sigLineSeries.getPointAdapter().clear();
        sigLineSeries.addLinePoints(signal);

        String momValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(smi[smi.length - 1]), 3);
        String sigValue = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(signal[signal.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        // The momentum value is added before the signal value, and each is colored with its own
        // line's outline color.
        getLabelSeries().addIndicatorSeriseValue(momValue, momLineSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(sigValue, sigLineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public void setColors() {
        momLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MOM_SERIES_COLOR_KEY).getValue()));
        momLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(MOM_SERIES_COLOR_KEY).getValue()));
        sigLineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SIG_SERIES_COLOR_KEY).getValue()));
        sigLineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SIG_SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        // The title shows only smooth1, so two SMI instances that differ only in look-back or
        // smooth2 get the same text.
        return String.format("SMI (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(SMOOTH1_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject communityParamsJson = super.getCommunityParametersJSON();
        try {
            Map<String, IndicatorParameterConfiguration> parameters = getBaseIndicatorConfiguration().getIndicatorParameters();
            // The export parses these parameters with Double.parseDouble, while compute parses
            // them with Integer.parseInt, so the JSON carries them as doubles such as 10.0.
            communityParamsJson.put("%K Periods", Double.parseDouble(parameters.get(LOOK_BACK_PARAMETER_KEY).getValue()));
            communityParamsJson.put("%K Smoothing", Double.parseDouble(parameters.get(SMOOTH1_PARAMETER_KEY).getValue()));
            communityParamsJson.put("%K Double Smoothing", Double.parseDouble(parameters.get(SMOOTH2_PARAMETER_KEY).getValue()));
            // Matches the 3-bar window that compute passes to TCLibCore.MA for the signal line.
            communityParamsJson.put("%D Periods", 3);// hardcoded
            // Hardcoded moving average type
            communityParamsJson.put("Moving Average Type", 1);
            communityParamsJson.put("%D Moving Average Type", 0);
            communityParamsJson.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(MOM_SERIES_COLOR_KEY).getValue());
            communityParamsJson.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(SIG_SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return communityParamsJson;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 57;
    }
}
