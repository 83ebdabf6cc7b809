/*
 * Lists the four groups by which orders can be shown and maps each to a display text from Android
 * string resources; OUTSTANDING shares its text, R.string.open_word, with the open order states in
 * OrderStatus.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.ArrayList;

public enum OrderGroup {
    ALL, OUTSTANDING, EXECUTED, CLOSED;
    ArrayList<OrderGroup> orderTypeArrayList = new ArrayList<>();

    @Override
    public String toString() {
        switch (this) {
            case ALL:
                return MainActivity.getAppContext().getString(R.string.all);
            case OUTSTANDING:
                return MainActivity.getAppContext().getString(R.string.open_word);
            case EXECUTED:
                return MainActivity.getAppContext().getString(R.string.executed);
            case CLOSED:
                return MainActivity.getAppContext().getString(R.string.the_closed);
            // Reached only if a constant is added without a matching case above.
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
