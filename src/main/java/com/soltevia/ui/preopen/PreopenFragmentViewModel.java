/*
 * Holds the pre-open screen's state across view recreation: the selected category, the selected
 * filter, and the companies the list shows. handleCategorySelect fills the list with all companies
 * of a category, unfiltered. handleStateSelected rebuilds it sorted by id and filtered by the sign
 * of the pre-open change percentage. reload refreshes the category object from the service by
 * symbol, then rebuilds through handleStateSelected. The two service fields are assigned by the
 * owning fragment before these methods run.
 */
package com.soltevia.ui.preopen;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreopenFragmentViewModel extends ViewModel {

    public Category selectedCategory;
    public PreopenCompaniesFilter selectedCompaniesFilter = PreopenCompaniesFilter.ALL;
    /**
     * One list instance is only ever cleared and refilled, never replaced, because the adapter
     * holds a reference to it.
     */
    public ArrayList<Company> displayedCompanies = new ArrayList<>();

    TradeObjectsService tradeObjectsService;
    MultiMarketService multiMarketService;

    public void handleStateSelected() {
        // Cleared first so repeated calls do not stack companies.
        displayedCompanies.clear();
        // define companies list
        List<Company> companies;
        // The general index maps to every company of the "TAD" market; other categories use their
        // own members.
        if (selectedCategory.isGeneralIndex()) {
            companies = (List<Company>) tradeObjectsService.marketsCompanyMap.get("TAD");
        } else {
            companies = (List<Company>) selectedCategory.getCompanies();
        }

        //order by id
        Collections.sort(companies, Company.IdComparator);


        // Filtering runs on the list after it is sorted by id, so the displayed order follows id;
        // a null filter is never set, since the field starts as ALL.
        switch (selectedCompaniesFilter) {
            case ALL:
                this.displayedCompanies.addAll(companies);
                break;
            case GAINERS:
                doGainers(companies);
                break;
            case LOSERS:
                doLosers(companies);
                break;
            case STEADY:
                doSteady(companies);
                break;
        }
    }

    /**
     * No sort or filter here; the list keeps source order whatever selectedCompaniesFilter holds.
     */
    public void handleCategorySelect(Category category) {
        this.selectedCategory = category;
        displayedCompanies.clear();
        if (this.selectedCategory.isGeneralIndex()) {
            displayedCompanies.addAll(tradeObjectsService
                    .marketsCompanyMap
                    .get("TAD"));
        } else {
            displayedCompanies.addAll(selectedCategory.getCompanies());
        }

    }

    public void reload() {
        // Fetches the category again by its symbol so later reads see current data; requires
        // selectedCategory to be non-null.
        selectedCategory = (Category) tradeObjectsService.getTradeObject(selectedCategory.getSymbol());
        handleStateSelected();
    }

    public void setDefaultCategory() {
        selectedCategory = (Category) tradeObjectsService.getGeneralIndex();
    }


    /**
     * GAINERS keeps changes above 0, LOSERS below 0, and STEADY exactly 0; for example 0.01 is a
     * gainer and 0.0 is steady.
     */
    private void doGainers(List<Company> companies) {
        for (Company company : companies) {
            double change = NumericUtility.DoubleValue(company.getPreOpenChangePercentage());
            if (change > 0) {
                displayedCompanies.add(company);
            }
        }
    }

    private void doLosers(List<Company> companies) {
        for (Company company : companies) {
            double change = NumericUtility.DoubleValue(company.getPreOpenChangePercentage());
            if (change < 0) {
                displayedCompanies.add(company);
            }
        }
    }

    private void doSteady(List<Company> companies) {
        for (Company company : companies) {
            double change = NumericUtility.DoubleValue(company.getPreOpenChangePercentage());
            // Exact double comparison, so only values equal to zero count; a tiny change such as
            // -0.001 counts as a loser.
            if (change == 0) {
                displayedCompanies.add(company);
            }
        }
    }


}
