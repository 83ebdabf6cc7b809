/*
 * Enumerates the four alert trigger modes, each holding the exact string used in stored alerts and
 * a label read from app resources. getFromValue converts a stored string back to a constant, and
 * toString needs the app context to be available.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum TriggerType {

    ONCE("ONCE"),
    ONCE_ON_CANDLE_CLOSE("ONCE_ON_CANDLE_CLOSE"),
    EVERY_CANDLE("EVERY_CANDLE"),
    EVERY_CANDLE_CLOSE("EVERY_CANDLE_CLOSE");

    private final String value;

    TriggerType(String value) {
        this.value = value;
    }

    /**
     * Labels are looked up on every call, not cached, so they follow the current resource
     * configuration.
     */
    @Override
    public String toString() {
        switch (this) {
            case ONCE:
                return MainActivity.getAppContext().getResources().getString(R.string.once);
            case ONCE_ON_CANDLE_CLOSE:
                return MainActivity.getAppContext().getResources().getString(R.string.once_on_candle_close);
            case EVERY_CANDLE:
                return MainActivity.getAppContext().getResources().getString(R.string.every_candle);
            case EVERY_CANDLE_CLOSE:
                return MainActivity.getAppContext().getResources().getString(R.string.every_candle_close);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive match. Unknown strings give null, so callers must check the result
     * before using it.
     */
    public static TriggerType getFromValue(String value) {
        for (TriggerType triggerType : TriggerType.values())
            if (triggerType.value.equals(value))
                return triggerType;
        return null;
    }
}
