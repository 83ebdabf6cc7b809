/*
 * Menu actions for an order, each labelled from the app's string resources when the enum first
 * loads, so the app context must already be available at that point.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ZagOrderActions {
    DETAILS(MainActivity.getAppContext().getString(R.string.details)),
    EDIT(MainActivity.getAppContext().getString(R.string.modify)),
    DEL(MainActivity.getAppContext().getString(R.string.ar_cancel)),
    RESUBMIT(MainActivity.getAppContext().getString(R.string.resubmit));


    String name;

    private ZagOrderActions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the localized label, so adapters that call toString show it directly.
        return name;
    }
}
