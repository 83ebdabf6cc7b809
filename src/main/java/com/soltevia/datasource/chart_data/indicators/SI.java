/*
 * Builds a swing-index line from the open, high, low and close of each bar, using element-wise
 * TCLibCore array helpers rather than a single library call. Ranges measured against the reference
 * close produce a per-bar divisor R, and a weighted price change is scaled by 50 and divided by R
 * times the larger of TH and TL, then by the period. The result is drawn on one line series, and
 * its last value appears in the label series. The period is exported as "Limit Move Value".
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

public class SI extends BaseIndicator {
    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String SERIES_COLOR_KEY = "SI color";
    private final LineSeries lineSeries = new LineSeries();

    public SI(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);
        getBaseIndicatorConfiguration().colorKeys.add(SERIES_COLOR_KEY);
        lineSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        lineSeries.getRenderer().getAppearance().setAutoFontColor(true);
        addNewSeries(lineSeries);
        addNewSeries(getLabelSeries());
        setColors();
    }

    @Override
    public void compute(List<Packet> packets) {

        int size = packets.size();

        double[] close = new double[size];
        double[] high = new double[packets.size()];
        double[] low = new double[packets.size()];
        double[] open = new double[packets.size()];

        for (int i = 0; i < packets.size(); i++) {
            close[i] = packets.get(i).getClose();
            high[i] = packets.get(i).getHigh();
            low[i] = packets.get(i).getLow();
            open[i] = packets.get(i).getOpen();
        }
        // An empty list returns here, so none of the array helpers ever see zero-length input and
        // the old points stay drawn.
        if (size == 0)
            return;

        // Used only as the final divisor of the whole series.
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        // lastData is close passed through Ref with -1. TH, TL and TR are the high-to-reference,
        // low-to-reference and high-to-low ranges, and SR compares lastData with open passed
        // through the same Ref.
        double[] lastData = TCLibCore.Ref(close, -1);
        double[] TH =TCLibCore.ABS(TCLibCore.sub(high,lastData));
        double[] TL =TCLibCore.ABS(TCLibCore.sub(low,lastData));
        double[] TR =TCLibCore.sub(high,low);
        double[] SR=TCLibCore.ABS(TCLibCore.sub(lastData,TCLibCore.Ref(open,-1)));
        // R follows whichever range is strictly largest: TH minus half of TL when TH beats both
        // others, TL minus half of TH when TL does, and otherwise TR. SR/4 is added in every case.
        // Ties fall to the TR branch; for example TH = TR = 3 and TL = 1 gives R = 3 + SR/4.
        double[] R =TCLibCore.IF(TCLibCore.AND(TCLibCore.greater(TH,TL),TCLibCore.greater(TH,TR)),
                        TCLibCore.add(TCLibCore.sub(TH,TCLibCore.div(TL,2)),TCLibCore.div(SR,4)),
                        TCLibCore.IF(TCLibCore.AND(TCLibCore.greater(TL,TR),TCLibCore.greater(TL,TH)),
                        TCLibCore.add(TCLibCore.sub(TL,TCLibCore.div(TH,2)),TCLibCore.div(SR,4)),
                        TCLibCore.add(TR,TCLibCore.div(SR,4))));
        // Example bar: lastData 10, Ref open 9, open 10, high 12, low 9, close 11. This gives TH
        // 2, TL 1, TR 3 and SR 1, and the tie rule gives R = 3.25. The numerator is (1 + 0.5 +
        // 0.25) × 50 = 87.5, and the divisor is 3.25 × 2 = 6.5, so the index is about 13.46, or
        // about 1.346 with period 10.
        double[] SI =TCLibCore.div(TCLibCore.div(TCLibCore.multi(TCLibCore.add(TCLibCore.add(TCLibCore.sub(close,lastData),TCLibCore.div(TCLibCore.sub(close,open),2)),
                TCLibCore.div(TCLibCore.sub(lastData,TCLibCore.Ref(open,-1)),4)),50),
                TCLibCore.multi(R,TCLibCore.MAX(TH,TL))),
                period);

        // Clearing first replaces the previous line, because addLinePoints adds to whatever points
        // are already there.
        lineSeries.getPointAdapter().clear();
        lineSeries.addLinePoints(SI);
        String value = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(SI[SI.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(value, lineSeries.getRenderer().getAppearance().getOutlineColor());

    }

    @Override
    public void setColors()
    {
        lineSeries.getRenderer().getAppearance().setOutlineColor(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
        lineSeries.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return String.format("SI (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        JSONObject communityParamsJson = super.getCommunityParametersJSON();
        try {
            Map<String, IndicatorParameterConfiguration> parameters = getBaseIndicatorConfiguration().getIndicatorParameters();
            Map<String, ColorObject> colors = getBaseIndicatorConfiguration().getSeriesColors();
            // The same period value is exported under the JSON name "Limit Move Value".
            communityParamsJson.put("Limit Move Value", Integer.parseInt(parameters.get(PERIOD_PARAMETER_KEY).getValue()));
            communityParamsJson.put("Line Color", colors.get(SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return communityParamsJson;
    }

    @Override
    public int getCommunityTaIndicator() {
        return 46;
    }
}
