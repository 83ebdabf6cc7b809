/*
 * Draws two lines from bar closes: the difference between a short and a long moving average, and a
 * moving average of that difference, each with a label value. compute reads three integer
 * parameters: "short", "long" and the period key. Colors come from two registered keys. The class
 * also adds its period and up color to the community parameters JSON and reports a fixed community
 * indicator id.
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

public class DMA extends BaseIndicator {

    public static final String PERIOD_PARAMETER_KEY = "period";

    public static final String UP_SERIES_COLOR_KEY = "DMA up color";
    public static final String DOWN_SERIES_COLOR_KEY = "DMA down color";

    /**
     * upSeries receives the short-minus-long difference and downSeries its moving average; both
     * are final and created once in the constructor.
     */
    private final LineSeries upSeries, downSeries;

    public DMA(BaseIndicatorConfiguration config) {
        super(config);

        upSeries = new LineSeries();
        downSeries = new LineSeries();

        getBaseIndicatorConfiguration().colorKeys.add(UP_SERIES_COLOR_KEY);
        getBaseIndicatorConfiguration().colorKeys.add(DOWN_SERIES_COLOR_KEY);

        // Both widths come from the same integer resource via MainActivity.getAppContext().
        upSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));
        downSeries.getRenderer().getAppearance().setOutlineWidth(MainActivity.getAppContext().getResources().getInteger(R.integer.chart_view_line_width));

        upSeries.getRenderer().getAppearance().setAutoFontColor(true);
        downSeries.getRenderer().getAppearance().setAutoFontColor(true);

        // Series are added as up, down, then the shared label series.
        addNewSeries(upSeries);
        addNewSeries(downSeries);
        addNewSeries(getLabelSeries());
        // Runs after both series exist, because setColors dereferences them.
        setColors();

    }

    @Override
    public void compute(List<Packet> quotes) {

        double[] closeSeries = new double[quotes.size()];

        for (int i = 0; i < quotes.size(); i++) {
            closeSeries[i] = quotes.get(i).getClose();
        }

        int length = closeSeries.length;
        // Empty input returns before clearing, so previously drawn points remain.
        if (length == 0) {
            return;
        }

        // short and long are looked up by literal key rather than through a constant, and each
        // must parse as an integer.
        int shortPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("short").getValue());
        int longPeriod = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get("long").getValue());
        int period = Integer.parseInt(getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue());

        double[] upValues = new double[length];
        MInteger outbegIdx = new MInteger();
        MInteger outnbElement = new MInteger();

        double[] shortMAs = TCLibCore.MA(closeSeries, shortPeriod);
        double[] longMAs = TCLibCore.MA(closeSeries, longPeriod);

        // Subtracts longMAs from shortMAs bar by bar into upValues; for example, short MA 10.5 and
        // long MA 10.0 give 0.5. The reported begin index and count are not read.
        LibCore.sub(0, closeSeries.length - 1, shortMAs, longMAs, outbegIdx, outnbElement, upValues);

        // The period parameter smooths the difference itself, not the closes.
        double[] downValues = TCLibCore.MA(upValues, period);


        // Both series are cleared first, so a recompute replaces their points.
        upSeries.getPointAdapter().clear();
        downSeries.getPointAdapter().clear();

        upSeries.addLinePoints(upValues);
        downSeries.addLinePoints(downValues);


        // Labels take only the last element of each array, added up first, then down, each with
        // its series' outline color.
        String upValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(upValues[upValues.length - 1]), 3);
        String downValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(downValues[downValues.length - 1]), 3);
        getLabelSeries().clearValuesMap();
        getLabelSeries().setIndicatorNameColor(Color.parseColor(getBaseIndicatorConfiguration().getTextColor()));
        getLabelSeries().addIndicatorSeriseValue(upValueForLabel, upSeries.getRenderer().getAppearance().getOutlineColor());
        getLabelSeries().addIndicatorSeriseValue(downValueForLabel, downSeries.getRenderer().getAppearance().getOutlineColor());
    }

    @Override
    public void setColors() {
        // Color.parseColor throws IllegalArgumentException when a stored color string is not
        // recognized.
        upSeries.getRenderer().getAppearance().setOutlineColor(Color
                .parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UP_SERIES_COLOR_KEY).getValue()));
        upSeries.getRenderer().getAppearance().setFillColors(Color
                .parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(UP_SERIES_COLOR_KEY).getValue()));
        downSeries.getRenderer().getAppearance().setOutlineColor(Color
                .parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(DOWN_SERIES_COLOR_KEY).getValue()));
        downSeries.getRenderer().getAppearance().setFillColors(Color
                .parseColor(getBaseIndicatorConfiguration().getSeriesColors().get(DOWN_SERIES_COLOR_KEY).getValue()));
    }

    @Override
    public String toString() {
        return "DMA (" + getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue() + ")";
    }

    @Override
    protected JSONObject getCommunityParametersJSON() {
        // Starts from the base class's parameters and adds two entries to that object.
        JSONObject parameters = super.getCommunityParametersJSON();

        try {
            String periods = getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY).getValue();
            // Periods is stored as a number, so a non-integer period throws NumberFormatException
            // here.
            parameters.put("Periods", Integer.parseInt(periods));
            // Only the up color is exported, under "Line Color".
            parameters.put("Line Color", getBaseIndicatorConfiguration().getSeriesColors().get(UP_SERIES_COLOR_KEY).getValue());
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped to keep this method free of a throws
            // clause.
            throw new RuntimeException(e);
        }

        return parameters;
    }
    
	@Override
	public int getCommunityTaIndicator() {
		// Returns 88 as the community indicator id, where DDI and DEMA return -1.
		return 88;
	}

}
