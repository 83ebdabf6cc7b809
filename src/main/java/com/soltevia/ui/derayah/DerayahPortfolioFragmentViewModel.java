/*
 * Holds the portfolio screen's selection in a ViewModel so that it outlives recreation of
 * DerayahPortfolioFragment: the visible tab, the chosen portfolio, the order status filter and the
 * portfolio list. The fragment reads these fields directly and writes them through the setters.
 */
package com.soltevia.ui.derayah;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.derayah.DerayahOrderStatusGroupType;
import com.soltevia.datasource.derayah.Portfolio;

import java.util.ArrayList;

public class DerayahPortfolioFragmentViewModel extends ViewModel {

    /**
     * Tab codes stored in selectedAdapter; the fragment compares against them with ==.
     */
    public final static int POSITIONS = 0;
    public final static int ORDERS = 2;

    protected int selectedAdapter;
    protected Portfolio selectedPortfolio;
    protected ArrayList<Portfolio> portfolioArrayList;
    protected DerayahOrderStatusGroupType derayahOrderStatusGroupType;

    /**
     * Defaults to the positions tab, the All filter and an empty list, with no portfolio until the
     * fragment picks one.
     */
    public DerayahPortfolioFragmentViewModel() {
        selectedAdapter = POSITIONS;
        derayahOrderStatusGroupType = DerayahOrderStatusGroupType.All;
        portfolioArrayList = new ArrayList<>();
    }

    public void setSelectedPortfolio(Portfolio selectedPortfolio) {
        this.selectedPortfolio = selectedPortfolio;
    }

    public void setSelectedAdapter(int selectedAdapter) {
        this.selectedAdapter = selectedAdapter;
    }

    public void setDerayahOrderStatusGroupType(DerayahOrderStatusGroupType derayahOrderStatusGroupType) {
        this.derayahOrderStatusGroupType = derayahOrderStatusGroupType;
    }

}
