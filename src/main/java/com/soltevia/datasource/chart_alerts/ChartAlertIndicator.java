/*
 * Wraps the indicator an alert watches: its key, the chosen output series and, for any key other
 * than CLOSE, the matching BaseIndicator. It supplies the description used in alert messages and
 * the series key that ChartAlert.getEquation substitutes for P_1.
 */
package com.soltevia.datasource.chart_alerts;

import android.text.TextUtils;

import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.datasource.chart_data.indicators.IndicatorFactory;

import java.util.List;

public class ChartAlertIndicator {
    private String indicatorKey;
    private String selectedIndicatorSeries;
    private BaseIndicator baseIndicator;

    /**
     * Used by the parser, which attaches the BaseIndicator afterwards when one matches.
     */
    ChartAlertIndicator(String indicatorKey, String selectedIndicatorSeries) {
        this.indicatorKey = indicatorKey;
        this.selectedIndicatorSeries = selectedIndicatorSeries;
    }

    /**
     * The series stays null here until setSelectedIndicatorSeries is called.
     */
    public ChartAlertIndicator(BaseIndicator baseIndicator) {
        this.indicatorKey = baseIndicator.getBaseIndicatorConfiguration().getIndicatorKey();
        this.baseIndicator = baseIndicator;
    }

    public ChartAlertIndicator(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    /**
     * For non-CLOSE keys the BaseIndicator must be set, since it supplies the key-and-parameters
     * text.
     */
    public String getDescription() {
        if ("CLOSE".equals(indicatorKey))
            return indicatorKey;

        return baseIndicator.concatIndicatorKeyAndParameters();
    }

    public String getIndicatorKey() {
        return indicatorKey;
    }

    public void setSelectedIndicatorSeries(String series) {
        this.selectedIndicatorSeries = series;
    }

    public String getSelectedIndicatorSeries() {
        return this.selectedIndicatorSeries;
    }

    public void setBaseIndicator(BaseIndicator baseIndicator) {
        this.baseIndicator = baseIndicator;
    }

    public BaseIndicator getBaseIndicator() {
        return baseIndicator;
    }

    public boolean isBaseIndicator() {
        return !indicatorKey.equals("CLOSE");
    }

    public String[] getSeriesList() {
        return IndicatorFactory.getIndicatorSeries(getIndicatorKey());
    }

    /**
     * For example, series RSI, interval 1D and parameters [14] give RSI_1D_14. CLOSE or an
     * indicator without parameters gives just the series and interval joined by an underscore.
     */
    public String getServerSideFormattedKey(String interval) {
        //indicator parameters are appended only when there are any
        if (isBaseIndicator() && getBaseIndicator().getAlertParametersList().size() > 0) {
            return getSelectedIndicatorSeries() + "_" + interval + "_" + TextUtils.join("_", getBaseIndicator().getAlertParametersList());
        } else {
            return getSelectedIndicatorSeries() + "_" + interval;
        }
    }

}
