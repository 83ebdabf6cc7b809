/*
 * A Category that groups a given list of companies under a market abbreviation and shows the
 * localized "all companies" label as its text.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.List;

public class AllCategory extends Category {

    public AllCategory(String categoryAbbreviation, List<Company> companies) {
        setMarketAbbr(categoryAbbreviation);
        // The companies are added to the list Category creates for each instance; the list passed
        // in is not kept.
        getCompanies().addAll(companies);

    }

    @Override
    public String toString() {
        return  MainActivity.getAppContext().getResources().getString(R.string.all_companies);

    }

}
