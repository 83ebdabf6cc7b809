/*
 * Lists the four actions a user can take on an order row and returns each one's label from the
 * app's string resources through MainActivity's context, so toString follows the device language.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum OrderActions {

    DETAILS, EDIT, DEL, REVERT;

    @Override
    public String toString() {
        switch (this) {
            case EDIT:
                return MainActivity.getAppContext().getResources().getString(R.string.edit);
            case DEL:
                return MainActivity.getAppContext().getResources().getString(R.string.cancel);
            case REVERT:
                return MainActivity.getAppContext().getResources().getString(R.string.undo);
            case DETAILS:
                return MainActivity.getAppContext().getResources().getString(R.string.details);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
