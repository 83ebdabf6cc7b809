/*
 * Draws the Aroon up and Aroon down lines for a list of price bars, plus a label with the newest
 * value of each. The constructor registers two color keys and styles both lines. It then queues
 * them, with the inherited label series, in the list that addToView later puts on the chart, and
 * applies the colors. compute feeds high and low prices to the TA-Lib Aroon function with the
 * configured period, aligns the output to bar positions with shiftData, and replaces the points
 * and label values.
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

public class Aroon extends BaseIndicator {


    public static final String PERIOD_PARAMETER_KEY = "period";
    public static final String AROON_DOWN_COLOR_KEY = "Down color";
    public static final String AROON_UP_COLOR_KEY = "Up color";

    private LineSeries aroonUp = new LineSeries();
    private LineSeries aroonDown;


    public Aroon(BaseIndicatorConfiguration baseIndicatorConfiguration) {
        super(baseIndicatorConfiguration);

        // setColors runs at the end of this constructor and looks up both keys, so the
        // configuration must already hold a parseable color for each.
        getBaseIndicatorConfiguration().colorKeys.add(AROON_DOWN_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(AROON_UP_COLOR_KEY);

        aroonDown = new LineSeries();

        aroonDown.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        aroonUp.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        aroonDown.getRenderer().getAppearance().setAutoFontColor(true);
        aroonUp.getRenderer().getAppearance().setAutoFontColor(true);

        // addToView adds the series to the chart in this order.
        addNewSeries(aroonUp);
        addNewSeries(aroonDown);
        addNewSeries(getLabelSeries());

        setColors();
    }

    @Override
    public void setColors() {
        aroonUp.getRenderer().getAppearance().setOutlineColor(Color.parseColor((getBaseIndicatorConfiguration().getSeriesColors().get(AROON_UP_COLOR_KEY)).getValue()));
        aroonUp.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().
                getSeriesColors().get(AROON_UP_COLOR_KEY).getValue()));

        aroonDown.getRenderer().getAppearance().setOutlineColor(Color.parseColor((getBaseIndicatorConfiguration().getSeriesColors().get(AROON_DOWN_COLOR_KEY)).getValue()));
        aroonDown.getRenderer().getAppearance().setFillColors(Color.parseColor(getBaseIndicatorConfiguration().
                getSeriesColors().get(AROON_DOWN_COLOR_KEY).getValue()));

    }


    @Override
    public void compute(List<Packet> data) {

        double[] highFloats = new double[data.size()];
        double[] lowFloats = new double[data.size()];

        for (int i = 0; i < data.size(); i++) {
            highFloats[i] = data.get(i).getHigh();
            lowFloats[i] = data.get(i).getLow();
        }

        // With no bars the method returns early, so the earlier points and label values stay in
        // place.
        if (highFloats.length == 0 || lowFloats.length == 0) {
            return;
        }

        double[] outArrayDown = new double[data.size()];
        double[] outArrayUp = new double[data.size()];

        MInteger startIdx = new MInteger();
        MInteger endIdx = new MInteger();


        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
        // TA-Lib fills the down array first and the up array second, packed from index 0. startIdx
        // gets the first bar that has a value, and endIdx gets how many values were written, which
        // shiftData uses as a length. With period 14 and 100 bars, startIdx is 14 and endIdx is
        // 86.
        LibCore.aroon(0, data.size() - 1, highFloats, lowFloats, period, startIdx, endIdx, outArrayDown, outArrayUp);

        // Index i now holds bar i's value, with NaN before startIdx where there is too little
        // history.
        double[] resultArrayDown = shiftData(outArrayDown, startIdx.value, endIdx.value);
        outArrayUp = shiftData(outArrayUp, startIdx.value, endIdx.value);

        aroonDown.getPointAdapter().clear();
        aroonDown.addLinePoints(resultArrayDown);


        // Label values are cleared on each run, and the down value is added before the up value.
        getLabelSeries().clearValuesMap();
        aroonUp.getPointAdapter().clear();
        aroonUp.addLinePoints(outArrayUp);

        // The last element belongs to the newest bar.
        String valueTextDown = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(resultArrayDown[resultArrayDown.length - 1]), 3);
        String valueTextUp = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(outArrayUp[outArrayUp.length - 1]), 3);

        getLabelSeries().addIndicatorSeriseValue(valueTextDown, aroonDown.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(valueTextUp, aroonUp.getRenderer().getAppearance().getOutlineColor());

    }


    @Override
    public String toString() {
        // Only the period is shown, for example "Aroon (14)".
        return String.format("Aroon (%s)", getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {

        JSONObject simpleParams = super.getCommunityParametersJSON();

        // On top of the defaults from super, the up color is published as the first line and the
        // down color as the second.
        try {
            //Parameters
            simpleParams.put("Periods", Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue()));

            //Colors
            simpleParams.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(AROON_UP_COLOR_KEY).getValue());
            simpleParams.put("Line 2 Color", getBaseIndicatorConfiguration().getSeriesColors().get(AROON_DOWN_COLOR_KEY).getValue());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        return simpleParams;
    }

    @Override
    public int getCommunityTaIndicator() {
        // Reported as the "taIndicator" field by toPublishCommunityJSON.
        return 25;
    }

}
