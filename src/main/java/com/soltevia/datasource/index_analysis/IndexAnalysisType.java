/*
 * Lists the three analysis views and gives each a display label from the
 * ar_index_analysis_categories string array, picked by position 0, 1 or 2, so that array must hold
 * at least three entries in this order.
 */
package com.soltevia.datasource.index_analysis;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum IndexAnalysisType {
    COMPANIES_IN_GENERAL_INDEX,
    COMPANIES_IN_CATEGORIES,
    SECTORS;

    @Override
    public String toString() {
        switch (this) {
            case COMPANIES_IN_GENERAL_INDEX:
                return MainActivity.getAppContext().getResources().getStringArray(R.array.ar_index_analysis_categories)[0];
            case  COMPANIES_IN_CATEGORIES:
                return MainActivity.getAppContext().getResources().getStringArray(R.array.ar_index_analysis_categories)[1];
            case SECTORS:
                return MainActivity.getAppContext().getResources().getStringArray(R.array.ar_index_analysis_categories)[2];
            default:
                // No current constant reaches this branch, since each of the three has a case.
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());

        }

    }
}
