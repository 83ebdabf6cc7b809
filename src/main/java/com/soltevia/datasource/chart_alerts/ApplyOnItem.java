/*
 * Two choices for applying a setting, each shown to the user through a localized label from the
 * app's resources.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum  ApplyOnItem {
    APPLY_ONCE,
    SET_AS_DEFAULT,
    ;

    @Override
    public String toString() {
        switch (this) {
            case APPLY_ONCE:
                return MainActivity.getAppContext().getResources().getString(R.string.apply_once);
            case SET_AS_DEFAULT:
                return MainActivity.getAppContext().getResources().getString(R.string.set_as_default);
            default:
                throw new UnsupportedOperationException();
        }
    }
}
