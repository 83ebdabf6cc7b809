/*
 * Actions a user can take on a virtual order, each turned into a localized label through
 * MainActivity's application context.
 */
package com.soltevia.datasource.virtual_trading;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

/**
 * Virtual trading order action types
 */
public enum VTOrderAction {

    DETAILS, EDIT, DEL,RESUBMIT;

    @Override
    public String toString()
    {
        switch (this)
        {
            case DETAILS:
                return MainActivity.getAppContext().getString(R.string.details);
            case EDIT:
                return MainActivity.getAppContext().getString(R.string.modify);
            case DEL:
                // DEL is labeled with the cancel string.
                return MainActivity.getAppContext().getString(R.string.ar_cancel);
            case RESUBMIT:
                return MainActivity.getAppContext().getString(R.string.resubmit);
        }
        // Reached only by a constant with no case above.
        throw new IllegalArgumentException();
    }
}
