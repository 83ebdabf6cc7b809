/*
 * Holds what every chart indicator shares: its configuration, its chart series, a label series,
 * and the steps to place those series in a chart area, show or hide them, and publish them as
 * JSON. Subclasses register series with addNewSeries in their constructors and fill them in
 * compute. addToView stores the area name that hideOnView, showOnView,
 * getIndicatorLabelAbsoluteBounds and toPublishCommunityJSON look up, so it must run first.
 * shiftData turns packed TA-Lib output back into arrays indexed by bar.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.RectF;
import android.text.TextUtils;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.Series;
import com.welrorel.stockchart.StockChartView;
import com.welrorel.stockchart.misc.DateTimeScaleValuesProvider;
import com.welrorel.stockchart.misc.RoundNumbersScaleValuesProvider;
import com.welrorel.stockchart.series.LabelSeries;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartAreasHeightsService;
import com.soltevia.datasource.chart_data.ChartElement;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.MainActivity;
import com.tictactec.ta.lib.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseIndicator implements Serializable, ChartElement {

    /**
     * One TA-Lib Core instance is shared by all indicators through this static field.
     */
    public static Core LibCore = new Core();

    /**
     * Filled in the order subclasses call addNewSeries; addToView and the show and hide methods
     * walk it in that order.
     */
    private List<Series> seriesList = new ArrayList<Series>();

    private BaseIndicatorConfiguration baseIndicatorConfiguration;
    private LabelSeries labelSeries;

    private boolean free = false;

    public ChartAreasHeightsService chartAreasHeightsService;

    public BaseIndicator(BaseIndicatorConfiguration baseIndicatorConfiguration) {

        TcServices.inject(this);

        labelSeries = new LabelSeries(MainActivity.getAppContext().getResources().getColor(R.color.label_series_color),
                MainActivity.getAppContext().getResources().getColor(R.color.white_color));

        labelSeries.setTextSize(MainActivity.getAppContext().getResources().getDimension(R.dimen.formula_label_std_txt_size));

        // The configuration must be set before description() runs on the next line, because
        // description reads it to name the label.
        this.baseIndicatorConfiguration = baseIndicatorConfiguration;
        labelSeries.setName(description());

    }

    protected void addNewSeries(Series series) {
        seriesList.add(series);
    }

    /**
     * Spreads a packed array back to bar positions: input[0] goes to startIndex, the next length
     * values follow, and every other index is NaN. For input length 6, startIndex 2 and length 3,
     * the input [a, b, c, 0, 0, 0] becomes [NaN, NaN, a, b, c, NaN]. The result has the input's
     * length, and startIndex plus length must not exceed it.
     */
    protected static double[] shiftData(double[] input, int startIndex, int length) {

        int inputLength = input.length;
        double[] inputShifted = new double[inputLength];

        //Shift input array
        for (int i = startIndex; i < startIndex + length; i++) {
            inputShifted[i] = input[i - startIndex];
        }
        //Fill the leading values of the shifted array with NaN
        for (int i = 0; i < startIndex; i++) {
            inputShifted[i] = Double.NaN;
        }
        //Fill the trailing values of the shifted array with NaN
        for (int i = startIndex + length; i < inputLength; i++) {
            inputShifted[i] = Double.NaN;
        }

        return inputShifted;

    }

    public abstract void compute(List<Packet> data);

    public List<Series> getSeriesList() {
        return seriesList;
    }

    public BaseIndicatorConfiguration getBaseIndicatorConfiguration() {
        return baseIndicatorConfiguration;
    }

    public LabelSeries getLabelSeries() {
        return labelSeries;
    }

    @Override
    public boolean equals(Object obj) {

        // Two indicators are equal when their descriptions match, so the same name and the same
        // parameter values count as equal regardless of class.
        if (obj instanceof BaseIndicator) {
            BaseIndicator other = (BaseIndicator) obj;
            return other.description().equals(description());
        } else {
            return false;
        }
    }

    public String description() {
        String description;
        // Builds the name followed by the parameter values joined with "-", in the map's iteration
        // order, and cuts off the final "-". The name "BBI" with values 3, 6, 12 and 24 gives "BBI
        // 3-6-12-24"; with no parameters the result is just the name.
        if (getBaseIndicatorConfiguration().getIndicatorParameters().size() > 0) {

            StringBuilder periods = new StringBuilder();
            for (IndicatorParameterConfiguration indicatorParameterConfiguration : getBaseIndicatorConfiguration().getIndicatorParameters().values()) {
                periods.append(indicatorParameterConfiguration.getValue()).append("-");
            }

            description = getBaseIndicatorConfiguration().getIndicatorName() + " " + periods.subSequence(0, periods.length() - 1);
        } else {
            description = getBaseIndicatorConfiguration().getIndicatorName();
        }

        return description;
    }

    /**
     * Clears the shown flag and hides every series in the list. The label is also hidden directly,
     * even when it is not in the list. Panel indicators also hide their whole area, found by the
     * stored name.
     */
    public void hideOnView(StockChartView stockChartView) {
        getBaseIndicatorConfiguration().setShown(false);

        for (Series series : getSeriesList()) {
            series.setVisible(false);
        }
        labelSeries.setVisible(false);

        if (getBaseIndicatorConfiguration().isPanelIndicator()) {
            stockChartView.getAreas().findAreaByName(getBaseIndicatorConfiguration().getAreaName()).setVisible(false);

        }
    }


    public void showOnView(StockChartView stockChartView) {
        getBaseIndicatorConfiguration().setShown(true);

        for (Series series : getSeriesList()) {
            series.setVisible(true);
        }
        labelSeries.setVisible(true);

        if (getBaseIndicatorConfiguration().isPanelIndicator()) {
            stockChartView.getAreas().findAreaByName(getBaseIndicatorConfiguration().getAreaName()).setVisible(true);

        }

    }

    /**
     * Creates a fresh area whose name, the class name plus a random UUID, stays unique when
     * several instances of one class are added. The right axis is rounded and formatted to the
     * given precision.
     */
    public void addToView(StockChartView stockChartView, int precision) {
        //add new area for indicator-panel
        Area indiArea = stockChartView.addArea();
        indiArea.setName(this.getClass().getName() + UUID.randomUUID().toString());
        indiArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(precision));
        indiArea.getRightAxis().setLastValueFormatter(NumericUtility.getValueFormatter(precision));

        addToView(stockChartView, indiArea);

    }


    public void addToView(StockChartView stockChartView, Area indiArea) {
        // The show, hide, label bounds and publishing methods later find this area through the
        // stored name.
        getBaseIndicatorConfiguration().setAreaName(indiArea.getName());

        // Indicators named "Volume" get a right axis with zero decimals, which replaces any
        // precision set by the other overload.
        if (getBaseIndicatorConfiguration().getIndicatorName().equals("Volume")) {
            indiArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(0));
        }
        // Dates on the bottom axis come from the chart series named "MAIN.AREA".
        indiArea.getBottomAxis().setScaleValuesProvider(new DateTimeScaleValuesProvider(stockChartView.getSeries().findSeriesByName("MAIN.AREA")));

        for (Series indiSeries : getSeriesList()) {
            indiSeries.setAreaName(indiArea.getName());
            stockChartView.getSeries().add(indiSeries);
        }
        // The area starts visible or hidden to match the configuration, and panel indicators also
        // hide their own date axis.
        indiArea.setVisible(getBaseIndicatorConfiguration().isShown());
        if (getBaseIndicatorConfiguration().isPanelIndicator()) {
            indiArea.getBottomAxis().setVisible(false);
        }
    }

    public RectF getIndicatorLabelAbsoluteBounds(StockChartView chartView) {

        // backSize is the label's box relative to its area, and offsetTo moves the copy to the
        // area's top-left plus that offset. With the area at left 0, top 400 and backSize (10, 5,
        // 110, 25), the result is (10, 405, 110, 425).
        RectF relativeBounds = getLabelSeries().backSize;
        RectF areaRectF = chartView.getAreas().findAreaByName(getBaseIndicatorConfiguration().getAreaName()).getBounds();
        RectF absoluteBounds = new RectF(relativeBounds);
        absoluteBounds.offsetTo(areaRectF.left+relativeBounds.left,areaRectF.top+relativeBounds.top);

        return absoluteBounds;
    }

    public String concatIndicatorKeyAndParameters() {
        // Returns the key, followed by a space and the parameter values joined with "-" when there
        // are any; for example, key "X" with values 14 and 3 gives "X 14-3".
        if (getAlertParametersList().size() > 0) {
            return getBaseIndicatorConfiguration().getIndicatorKey().concat(" " + TextUtils.join("-", getAlertParametersList()));
        } else {
            return getBaseIndicatorConfiguration().getIndicatorKey();
        }
    }

    /**
     * A new list is built on each call, in the parameter map's iteration order.
     */
    public List<String> getAlertParametersList() {
        List<String> parametersList = new ArrayList<String>();
        for (IndicatorParameterConfiguration indicatorParameter : getBaseIndicatorConfiguration().getIndicatorParameters().values()) {
            parametersList.add(indicatorParameter.getValue());
        }
        return parametersList;
    }

    public abstract void setColors();


    public JSONObject toPublishCommunityJSON() {
        JSONObject result = new JSONObject();

        try {
            // The height ratio and the panel index both come from chartAreasHeightsService, keyed
            // by the area name that addToView stored.
            result.put("panelHeightRatio", chartAreasHeightsService.getAreaHeight(getBaseIndicatorConfiguration().getAreaName()));

            result.put("showParamsInTitle", true);
            result.put("showValueMarkers", true);
            result.put("showValuesInTitle", true);

            result.put("visible", getBaseIndicatorConfiguration().isShown());
            result.put("id", getBaseIndicatorConfiguration().getIndicatorId());
            result.put("customSourceIndicatorId", null);
            result.put("taIndicator", getCommunityTaIndicator());
            result.put("horizontalLines", getCommunityHLineArray());
            result.put("parameters", getCommunityParametersJSON());
            result.put("panelIndex", chartAreasHeightsService.getIndexOfArea(getBaseIndicatorConfiguration().getAreaName()));


        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


        return result;
    }

    /**
     * The default is no horizontal lines; subclasses may return their own.
     */
    protected JSONArray getCommunityHLineArray() {
        return new JSONArray();
    }

    /**
     * These are defaults for up to three lines and the close-price source; Aroon and
     * AroonOscillator add their periods and colors to this result.
     */
    protected JSONObject getCommunityParametersJSON() {
        JSONObject simpleParams = new JSONObject();
        try {
            //Parameters
            simpleParams.put("Line Width", 2);
            simpleParams.put("Line Style", "solid");
            simpleParams.put("Line 2 Width", 2);
            simpleParams.put("Line 2 Style","solid");
            simpleParams.put("Line 3 Width",2);
            simpleParams.put("Line 3 Style","solid");
            simpleParams.put("Source", ".close");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return simpleParams;
    }

    /**
     * Each subclass returns the code written to the "taIndicator" field.
     */
    public abstract int getCommunityTaIndicator();

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

}
