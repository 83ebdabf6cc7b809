/*
 * Order status groups used for filtering and display. Each carries a server code from "0" to "7"
 * and a mutable selected flag that starts true. Because enum constants exist once per process,
 * that flag is shared by every caller. toString gives a localized label read from string resources
 * on each call.
 */
package com.soltevia.datasource.Zag;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum ZagOrderStatusGroupType {
    All("0"),Pending("1"),Active("2"),Completed("3"),Cancelled("4"),Suspended("5"),Rejected("6"),Expired("7");
    private String value;
    /**
     * Mutable state on an enum constant: setSelected on one screen is visible to every other
     * reader, including ZagOrderFilter.
     */
    private boolean selected;

    private ZagOrderStatusGroupType(String value){
        this.value = value;
        this.selected = true;
    }

    @Override
    public String toString() {
        // Every constant has a case, so the default branch returning the code can only be reached
        // if a constant is added without a label.
        switch (this){
            case All:
                return MainActivity.getAppContext().getString(R.string.all);
            case Pending:
                return MainActivity.getAppContext().getString(R.string.pending);
            case Active:
                return MainActivity.getAppContext().getString(R.string.active);
            case Completed:
                return MainActivity.getAppContext().getString(R.string.completed);
            case Cancelled:
                return MainActivity.getAppContext().getString(R.string.cancled);
            case Suspended:
                return MainActivity.getAppContext().getString(R.string.suspended);
            case Rejected:
                return MainActivity.getAppContext().getString(R.string.rejected);
            case Expired:
                return MainActivity.getAppContext().getString(R.string.expired);
            default:
                return value;
        }
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
