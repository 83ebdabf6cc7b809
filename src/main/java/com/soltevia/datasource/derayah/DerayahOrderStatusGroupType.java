/*
 * Lists four order-status groups, each with a code from "0" to "3" for the server. getValue
 * returns that code, while toString returns a localized label read through
 * MainActivity.getAppContext(). That means toString needs the app context to be available.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum DerayahOrderStatusGroupType {
    All("0") ,
    OutStanding("1"),
    Executed("2"),
    Closed("3");

    private String value;
    DerayahOrderStatusGroupType(String value) {
        this.value = value;
    }

    public String toString(){
        switch(this){
            case All: return MainActivity.getAppContext().getResources().getString(R.string.all_orders);
            case OutStanding: return MainActivity.getAppContext().getResources().getString(R.string.open_word);
            case Executed: return MainActivity.getAppContext().getResources().getString(R.string.the_executed);
            case Closed: return MainActivity.getAppContext().getResources().getString(R.string.the_closed);
            // All four constants have their own case, so this fallback to the raw code is reached
            // only if a constant is added without a label.
            default: return value;
        }
    }

    public String getValue() {
        return value;
    }
}
