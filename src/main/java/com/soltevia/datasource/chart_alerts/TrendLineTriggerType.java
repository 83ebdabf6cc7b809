/*
 * Lists the two trigger modes for trend-line alerts, pairing each with the string it is stored as
 * and a localized label. The stored strings are the same ones TriggerType uses for ONCE and
 * ONCE_ON_CANDLE_CLOSE.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum TrendLineTriggerType {
    ON_CROSS("ONCE"), ON_CROSS_WITH_CANDLE_CLOSE("ONCE_ON_CANDLE_CLOSE");

    private final String value;

    TrendLineTriggerType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this) {
            case ON_CROSS:
                return MainActivity.getAppContext().getString(R.string.trend_line_on_cross);
            case ON_CROSS_WITH_CANDLE_CLOSE:
                return MainActivity.getAppContext().getString(R.string.trend_line_on_cross_candle);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null when no constant's stored value equals the input, which includes a null input.
     */
    public static TrendLineTriggerType getFromValue(String value) {
        for (TrendLineTriggerType triggerType : TrendLineTriggerType.values())
            if (triggerType.value.equals(value))
                return triggerType;
        return null;
    }
}
