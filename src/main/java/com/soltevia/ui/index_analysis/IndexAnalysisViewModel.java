/*
 * Builds and orders the rows of the index analysis screen for the default market. changeSelection
 * refills the shared list for the chosen analysis type, sets the header object, reapplies the
 * current column sort and then scales each row's effect into a bar share. reload and a category
 * change both go through it. After any sort call at most one column state is not IDLE: the call
 * advances one and resets the other two. Both services must be set through their setters before
 * any other call.
 */
package com.soltevia.ui.index_analysis;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.index_analysis.IndexAnalysis;
import com.soltevia.datasource.index_analysis.IndexAnalysisCompanyInCategory;
import com.soltevia.datasource.index_analysis.IndexAnalysisCompanyInGeneralIndex;
import com.soltevia.datasource.index_analysis.IndexAnalysisSector;
import com.soltevia.datasource.index_analysis.IndexAnalysisType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows, header object and column sort states of the index analysis screen, for the default market.
 * The row list is refilled in place, never replaced, because the adapter and chart hold it.
 */
public class IndexAnalysisViewModel extends ViewModel {

    private TradeObjectsService tradeObjectsService;
    private MultiMarketService multiMarketService;

    public ArrayList<IndexAnalysis> indexAnalysisList = new ArrayList<>();
    public IndexAnalysisType indexAnalysisType = IndexAnalysisType.COMPANIES_IN_GENERAL_INDEX;
    /**
     * Index into the default market's category list without the general index; it is kept when the
     * type changes, so returning to categories shows the same category.
     */
    public int selectedCategoryIndex = 0;
    /**
     * The index or category the rows belong to, shown in the header line.
     */
    public TradeObject headerTradeObject;

    /**
     * applySort checks these in the order price, change, percentage.
     */
    public SortState changeSortState = SortState.IDLE;
    public SortState percentageSortState = SortState.IDLE;
    public SortState priceSortState = SortState.IDLE;

    public void setTradeObjectsService(TradeObjectsService tradeObjectsService) {
        this.tradeObjectsService = tradeObjectsService;
    }

    public void setMultiMarketService(MultiMarketService multiMarketService) {
        this.multiMarketService = multiMarketService;
    }

    public void changeSelection(IndexAnalysisType indexAnalysisType) {
        this.indexAnalysisType = indexAnalysisType;
        String marketAbbr = multiMarketService.getDefaultMarketAbbr();

        // The list is refilled in place, so callers holding it see the new rows once they notify
        // their views.
        indexAnalysisList.clear();
        switch (indexAnalysisType) {
            case COMPANIES_IN_GENERAL_INDEX:
                headerTradeObject = tradeObjectsService.getGeneralIndex(marketAbbr);
                // The market must have an entry in marketsCompanyMap, because the loop iterates
                // the returned list directly.
                for (Company company : tradeObjectsService.marketsCompanyMap.get(marketAbbr))
                    indexAnalysisList.add(new IndexAnalysisCompanyInGeneralIndex(company));
                break;
            case COMPANIES_IN_CATEGORIES:
                // selectedCategoryIndex must lie inside the category list; changeSelectedCategory
                // keeps it at 0 or above.
                Category category = getCategories().get(selectedCategoryIndex);
                headerTradeObject = category;
                for (Company company : category.getCompanies())
                    indexAnalysisList.add(new IndexAnalysisCompanyInCategory(company));
                break;
            case SECTORS:
                // every company with its effect on its own sector, grouped by sector
                headerTradeObject = tradeObjectsService.getGeneralIndex(marketAbbr);
                for (Company company : tradeObjectsService.marketsCompanyMap.get(marketAbbr))
                    indexAnalysisList.add(new IndexAnalysisSector(company));
                // Sector rows are first grouped by category and symbol; an active column sort in
                // applySort then reorders them.
                Collections.sort(indexAnalysisList, IndexAnalysis.categorySymbolComparator);
                break;
        }
        // Sorting before computing shares is fine because each share depends only on the row's own
        // effect and the list maximum, not on order.
        applySort();
        updateTradeObjectDataPercentage();
    }

    public void changeSelectedCategory(Category category) {
        // indexOf gives -1 for a category not in the list, and max turns that into 0, the first
        // category.
        selectedCategoryIndex = Math.max(0, getCategories().indexOf(category));
        // With another type shown, only the index is stored; it takes effect on the next switch to
        // categories.
        if (indexAnalysisType == IndexAnalysisType.COMPANIES_IN_CATEGORIES)
            changeSelection(indexAnalysisType);
    }

    /**
     * Rebuilds the rows from the current trade objects, e.g. after a new snapshot.
     */
    public void reload() {
        changeSelection(indexAnalysisType);
    }

    /**
     * Each row's bar share: its effect divided by the largest absolute effect, so it lies in
     * [-1, 1].
     */
    public void updateTradeObjectDataPercentage() {
        // E.g. effects 2, -4 and 1 give max 4 and shares 0.5, -1 and 0.25; if every effect is 0,
        // or the list is empty, every share is 0 instead of dividing by zero.
        double max = 0;
        for (IndexAnalysis indexAnalysis : indexAnalysisList)
            max = Math.max(max, Math.abs(indexAnalysis.getEffectDoubleValue()));
        for (IndexAnalysis indexAnalysis : indexAnalysisList)
            indexAnalysis.setEffectPercentage(max == 0 ? 0 : indexAnalysis.getEffectDoubleValue() / max);
    }

    public void sortBasedOnPrice() {
        priceSortState = nextState(priceSortState);
        changeSortState = SortState.IDLE;
        percentageSortState = SortState.IDLE;
        applySort();
    }

    public void sortBasedOnChange() {
        changeSortState = nextState(changeSortState);
        priceSortState = SortState.IDLE;
        percentageSortState = SortState.IDLE;
        applySort();
    }

    public void sortBasedOnPercentage() {
        percentageSortState = nextState(percentageSortState);
        priceSortState = SortState.IDLE;
        changeSortState = SortState.IDLE;
        applySort();
    }

    private SortState nextState(SortState sortState) {
        // Repeated clicks on one header alternate DOWN and UP; from IDLE the first click gives
        // DOWN.
        return sortState == SortState.DOWN ? SortState.UP : SortState.DOWN;
    }

    /**
     * Sorts by the one column whose state is not IDLE; with all IDLE the build order stays.
     */
    private void applySort() {
        Comparator<IndexAnalysis> comparator = null;
        if (priceSortState != SortState.IDLE)
            comparator = priceSortState == SortState.UP ? IndexAnalysis.priceUpComparator : IndexAnalysis.priceDownComparator;
        else if (changeSortState != SortState.IDLE)
            comparator = changeSortState == SortState.UP ? IndexAnalysis.changeUpComparator : IndexAnalysis.changeDownComparator;
        else if (percentageSortState != SortState.IDLE)
            comparator = percentageSortState == SortState.UP ? IndexAnalysis.percentageUpComparator : IndexAnalysis.percentageDownComparator;
        // Collections.sort is stable, so rows that compare equal keep their build order, including
        // the sector grouping.
        if (comparator != null)
            Collections.sort(indexAnalysisList, comparator);
    }

    private List<Category> getCategories() {
        // Looked up afresh on each call, so it reflects the current default market; Map.get
        // returns null for a market without an entry.
        return tradeObjectsService.marketCategoriesWithoutGeneralIndexMap.get(multiMarketService.getDefaultMarketAbbr());
    }
}
