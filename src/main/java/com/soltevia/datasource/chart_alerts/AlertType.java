/*
 * Lists the alert kinds with their wire values. toString shows a localized label for TREND and
 * TECHNICAL and the raw value for NORMAL.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum AlertType {
    NORMAL("NORMAL"),
    TECHNICAL("TECHNICAL"),
    TREND("TREND"),;

    private String value;

    AlertType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this) {
            case TREND:
                return MainActivity.getAppContext().getResources().getString(R.string.trend_line_alert);
            case TECHNICAL:
                return MainActivity.getAppContext().getResources().getString(R.string.chart_alert);
            default:
                return value;
        }
    }

    /**
     * Matches the wire value, not the localized toString text, and returns null when nothing
     * matches, including for null input.
     */
    public static AlertType getFromValue(String value) {
        for(AlertType alertType : values()) {
            if (alertType.value.equals(value)) {
                return alertType;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
