/*
 * Lists the comparison functions a chart alert can use, each with the wire value stored in alert
 * JSON, a localized label and a formula template. In the templates, P_1 stands for the indicator
 * series and P_2 and P_3 for the first and second values, with _prv1 and _prv2 suffixes for
 * earlier readings. ChartAlert.getEquation substitutes these placeholders.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ChartAlertFunction {
    CROSS("cross"),
    CROSS_UP("cross_up"),
    CROSS_DOWN("cross_down"),
    ENTER_CHANNEL("enter_channel"),
    EXIT_CHANNEL("exit_channel"),
    INCREASE("increase"),
    DECREASE("decrease");

    private String value;

    ChartAlertFunction(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        switch (this) {
            case CROSS:
                return MainActivity.getAppContext().getResources().getString(R.string.cross);
            case CROSS_UP:
                return MainActivity.getAppContext().getResources().getString(R.string.cross_up);
            case CROSS_DOWN:
                return MainActivity.getAppContext().getResources().getString(R.string.cross_down);
            case ENTER_CHANNEL:
                return MainActivity.getAppContext().getResources().getString(R.string.enter_channel);
            case EXIT_CHANNEL:
                return MainActivity.getAppContext().getResources().getString(R.string.exit_channel);
            case INCREASE:
                return MainActivity.getAppContext().getResources().getString(R.string.increase);
            case DECREASE:
                return MainActivity.getAppContext().getResources().getString(R.string.decrease);
        }
        throw new UnsupportedOperationException();
    }

    public String getEquationFormula() {
        switch (this) {
            case CROSS:
                // Fires when P_1 is now on the other side of P_2 than it was at _prv1, or, if the
                // two were equal at _prv1, than it was at _prv2. CROSS_UP and CROSS_DOWN each keep
                // just one direction of this.
                return "((( P_1 > P_2 ) and (( P_1_prv1 < P_2_prv1 ) or (( P_1_prv1 = P_2_prv1 ) and ( P_1_prv2 < P_2_prv2 )))) or (( P_1 < P_2 ) and (( P_1_prv1 > P_2_prv1 ) or (( P_1_prv1 = P_2_prv1 ) and ( P_1_prv2 > P_2_prv2 )))))";
            case CROSS_UP:
                return "((( P_1 > P_2 ) and ( P_1_prv1 < P_2_prv1 )) or (( P_1 > P_2 ) and ( P_1_prv1 = P_2_prv1 ) and ( P_1_prv2 < P_2_prv2 )))";
            case CROSS_DOWN:
                return "((( P_1 < P_2 ) and ( P_1_prv1 > P_2_prv1 )) or (( P_1 < P_2 ) and ( P_1_prv1 = P_2_prv1 ) and ( P_1_prv2 > P_2_prv2 )))";
            case ENTER_CHANNEL:
                // P_2 is the upper and P_3 the lower bound. It fires when P_1 is strictly inside
                // now and was outside at _prv1, or when it touched a bound at _prv1 and was
                // outside at _prv2.
                return "(((P_1 < P_2) and (P_1 > P_3)) and ((( P_1_prv1 > P_2_prv1 ) or ( P_1_prv1 < P_3_prv1 ) ) or (( ( P_1_prv1 = P_2_prv1 ) or ( P_1_prv1 = P_3_prv1 ) ) and ( ( P_1_prv2 > P_2_prv2 ) or ( P_1_prv2 < P_3_prv2 )))))";
            case EXIT_CHANNEL:
                return "(((P_1 > P_2) or (P_1 < P_3)) and ((( P_1_prv1 < P_2_prv1 ) and ( P_1_prv1 > P_3_prv1 ) ) or (( ( P_1_prv1 = P_2_prv1 ) or ( P_1_prv1 = P_3_prv1 ) ) and ( ( P_1_prv2 < P_2_prv2 ) and ( P_1_prv2 > P_3_prv2 ))) ))";
            case INCREASE:
                // With _prv1 at 100 and P_2 at 5, it fires once P_1 rises above 105.
                return "((P_1 - P_1_prv1) > ((P_2 / 100) * P_1_prv1))";
            case DECREASE:
                // P_2 is a percentage of the _prv1 reading. With _prv1 100 and P_2 5, it fires
                // once P_1 falls below 95.
                return "((P_1_prv1 - P_1) > ((P_2 / 100) * P_1_prv1))";
        }
        throw new UnsupportedOperationException();
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null when no constant has the given wire value.
     */
    public static ChartAlertFunction getFromValue(String value) {
        for (ChartAlertFunction alertFunction : ChartAlertFunction.values()) {
            if (alertFunction.value.equals(value))
                return alertFunction;
        }

        return null;
    }
}
