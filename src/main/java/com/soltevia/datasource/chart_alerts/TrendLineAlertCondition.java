/*
 * Maps the two trend-line crossing conditions to the strings stored in an alert equation and to
 * localized labels for display. getFromValue turns a stored string back into a constant, and
 * toString reads the label from the app context's string resources on each call.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum TrendLineAlertCondition {

    CROSS_UP("CROSS_UP"), CROSS_DOWN("CROSS_DOWN");

    private String value;

    TrendLineAlertCondition(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this) {
            case CROSS_UP:
                return MainActivity.getAppContext().getString(R.string.break_up_trend_line);
            case CROSS_DOWN:
                return MainActivity.getAppContext().getString(R.string.break_down_trend_line);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the stored string exactly and case-sensitively; an unknown or null value gives null
     * rather than an exception.
     */
    public static TrendLineAlertCondition getFromValue(String value) {
        for (TrendLineAlertCondition conditionType : TrendLineAlertCondition.values()) {
            if (conditionType.value.equals(value)) {
                return conditionType;
            }
        }
        return null;
    }
}
