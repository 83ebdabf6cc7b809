/*
 * Keeps screen state for subclasses in an androidx ViewModel, which outlives configuration changes
 * of the screen that uses it. It holds a selection integer starting at 0, a portfolio list, the
 * current order and an edit-mode flag, each set through a plain setter.
 */
package com.soltevia.ui.derayah;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.derayah.Order;
import com.soltevia.datasource.derayah.Portfolio;

import java.util.ArrayList;

public class AbstractBuySellFragmentViewModel extends ViewModel {
  protected int selectedPortfolioState = 0;
    protected ArrayList<Portfolio> portfolioArrayList = new ArrayList<>();
    protected Order order;
  protected boolean editMode;

  public AbstractBuySellFragmentViewModel() {
      super();
  }

  public void setSelectedPortfolioState(int selectedPortfolioState) {
    this.selectedPortfolioState = selectedPortfolioState;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }


    public void setOrder(Order order) {
        this.order = order;
    }

  public void addDatatoList(ArrayList<Portfolio> portfolios)
  {
      // Clearing first makes the list match the latest portfolios with no leftovers from earlier
      // calls, and the list instance itself is kept. A null argument throws from addAll after the
      // list is already emptied.
      portfolioArrayList.clear();
      portfolioArrayList.addAll(portfolios);
  }



}
