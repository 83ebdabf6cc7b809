/*
 * Works out, from a chart touch or from a given price, the starting price and the list of fields a
 * new chart alert can watch. Each field is CLOSE or an indicator's key-and-parameters text, and
 * defChartAlertField marks the one preselected.
 */
package com.soltevia.datasource.chart_alerts;

import android.view.MotionEvent;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.AreaList;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.core_data.TickSizeValidation;

import java.util.ArrayList;
import java.util.List;

public class ChartPriceDefFieldObject {
    private String priceValue;
    private String defChartAlertField = "CLOSE";
    private ArrayList<String> chartAlertFields = new ArrayList<String>();

    public ChartPriceDefFieldObject(TickSizeValidation validation, List<BaseIndicator> indicators, AreaList areaList, MotionEvent motionEvent) {
        // The starting price is the main area's right-axis value at the touch height, passed
        // through the tick-size validation.
        priceValue = String.valueOf(validation.getValidatedPrice(areaList.findAreaByName("MAIN.AREA").getRightAxis().getValueByCoordinate(motionEvent.getY(), true)));

        chartAlertFields.clear();

        for (BaseIndicator baseIndicator : indicators) {
            if (!baseIndicator.getBaseIndicatorConfiguration().isAlertableIndicator())
                continue;
            Area area = areaList.findAreaByName(baseIndicator.getBaseIndicatorConfiguration().getAreaName());

            // Only alertable indicators whose area contains the touch count. If several panel
            // indicators qualify, the last one in the list sets the price and the default field.
            if (area.getBounds().contains(motionEvent.getX(), motionEvent.getY())) {
                if (baseIndicator.getBaseIndicatorConfiguration().isPanelIndicator()) {
                    // A panel price comes from that panel's own axis instead of the main area's.
                    priceValue = String.valueOf(area.getRightAxis().getValueByCoordinate(motionEvent.getY(), true));

                    //make this indicator as def chart alert field
                    defChartAlertField = baseIndicator.concatIndicatorKeyAndParameters();
                } else {
                    // For example, touching the main area with an alertable overlay SMA 20 gives
                    // the fields [SMA 20, CLOSE], with CLOSE as the default.
                    chartAlertFields.add(baseIndicator.concatIndicatorKeyAndParameters());
                }
            }
        }

        //the default chart alert field always ends the list
        chartAlertFields.add(this.defChartAlertField);
    }

    /**
     * Lists CLOSE first, then every alertable indicator whatever its area, with CLOSE as the
     * default.
     */
    public ChartPriceDefFieldObject(String priceValue, List<BaseIndicator> baseIndicators) {
        this.priceValue = priceValue;
        this.defChartAlertField = "CLOSE";

        chartAlertFields.clear();
        chartAlertFields.add(defChartAlertField);
        for (BaseIndicator baseIndicator : baseIndicators) {
            if (!baseIndicator.getBaseIndicatorConfiguration().isAlertableIndicator())
                continue;
            chartAlertFields.add(baseIndicator.concatIndicatorKeyAndParameters());
        }
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public String getDefChartAlertField() {
        return defChartAlertField;
    }

    public void setDefChartAlertField(String defChartAlertField) {
        this.defChartAlertField = defChartAlertField;
    }

    public ArrayList<String> getChartAlertFields() {
        return chartAlertFields;
    }
}
