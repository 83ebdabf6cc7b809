/*
 * Filter choices for the pre-open company list; toString returns each choice's localized label,
 * read from string resources through the app context.
 */
package com.soltevia.ui.preopen;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum PreopenCompaniesFilter {
    ALL , GAINERS , LOSERS, STEADY;

    @Override
    public String toString() {
        switch (this){

            case ALL:
                return MainActivity.getAppContext().getString(R.string.all_companies);
            case GAINERS:
                return MainActivity.getAppContext().getString(R.string.winning_companies);
            case LOSERS:
                return MainActivity.getAppContext().getString(R.string.losing_companies);
            case STEADY:
                return MainActivity.getAppContext().getString(R.string.fixed_companies);
        }

        // Unreachable while every constant has a case above; it guards a constant added without a
        // label.
        throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
    }
}
