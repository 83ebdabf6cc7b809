/*
 * Lists the actions of a chart drawing menu, each with an icon resource and a localized label read
 * through MainActivity's application context. BUY_ORDER, SELL_ORDER and STOP_LOSS share one icon,
 * as do ADD_ALERT and ADD_CHART_ALERT.
 */
package com.soltevia.datasource.chart_alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ChartMenuItem {
    EDIT(R.drawable.edit),
    COPY(R.drawable.drawing_copy_icon),
    LOCK(R.drawable.drawing_lock_icon),
    UNLOCK(R.drawable.drawing_unlock_icon),
    DELETE(R.drawable.delete),
    ADD_ALERT(R.drawable.drawing_add_alert_icon),
    ADD_CHART_ALERT(R.drawable.drawing_add_alert_icon),
    EDIT_ALERT(R.drawable.drawing_edit_alert_icon),
    BUY_ORDER(R.drawable.vt_sell),
    SELL_ORDER(R.drawable.vt_sell),
    STOP_LOSS(R.drawable.vt_sell);

    /**
     * Drawable resource id for the item's icon, returned by getDrawable.
     */
    int drawable;

    ChartMenuItem(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public String toString() {
        switch (this) {
            case EDIT:
                return MainActivity.getAppContext().getString(R.string.edit_drawing);
            case COPY:
                return MainActivity.getAppContext().getString(R.string.copy_drawing);
            case LOCK:
                return MainActivity.getAppContext().getString(R.string.lock_drawing);
            case DELETE:
                return MainActivity.getAppContext().getString(R.string.delete_drawing);
            case ADD_ALERT:
                return MainActivity.getAppContext().getString(R.string.add_trendline_alert);
            case ADD_CHART_ALERT:
                return MainActivity.getAppContext().getString(R.string.add_chart_alert);
            case UNLOCK:
                return MainActivity.getAppContext().getString(R.string.unlock_drawing);
            case EDIT_ALERT:
                return MainActivity.getAppContext().getString(R.string.edit_drawing_alert);
            case BUY_ORDER:
                return MainActivity.getAppContext().getString(R.string.ar_buy);
            case SELL_ORDER:
                return MainActivity.getAppContext().getString(R.string.ar_sell);
            case STOP_LOSS:
                return MainActivity.getAppContext().getString(R.string.stop_loss);
        }
        throw new UnsupportedOperationException();
    }

    public int getDrawable() {
        return drawable;
    }
}
