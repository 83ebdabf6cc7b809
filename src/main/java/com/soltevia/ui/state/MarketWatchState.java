/*
 * Serializable expand and visibility flags for the market watch and its company details and market
 * details panels. ApplicationConfiguration stores it, forces the filter panel hidden on both save
 * and restore, and forces the market watch visible on restore, so only the expand flags survive a
 * restart unchanged.
 */
package com.soltevia.ui.state;

import java.io.Serializable;

public class MarketWatchState implements Serializable{
    private boolean isMarketWatchExpanded;
    private boolean isCompanyDetailsExpanded;
    private boolean isMarketDetailsExpanded;
    private boolean isMarketDetailsCompanyDetailsExpanded;

    private boolean isVisible;

    private boolean filtersVisible;

    /**
     * Defaults: the market watch is expanded and visible, all detail panels are collapsed and the
     * filters are hidden.
     */
    public MarketWatchState(){
        isMarketWatchExpanded = true;
        isCompanyDetailsExpanded = false;
        isMarketDetailsExpanded = false;
        isMarketDetailsCompanyDetailsExpanded = false;
        isVisible = true;
        filtersVisible = false;
    }

    public boolean isMarketWatchExpanded() {
        return isMarketWatchExpanded;
    }

    public void setMarketWatchExpanded(boolean marketWatchExpanded) {
        isMarketWatchExpanded = marketWatchExpanded;
    }

    public boolean isCompanyDetailsExpanded() {
        return isCompanyDetailsExpanded;
    }

    public void setCompanyDetailsExpanded(boolean companyDetailsExpanded) {
        isCompanyDetailsExpanded = companyDetailsExpanded;
    }

    public boolean isMarketDetailsExpanded() {
        return isMarketDetailsExpanded;
    }

    public void setMarketDetailsExpanded(boolean marketDetailsExpanded) {
        isMarketDetailsExpanded = marketDetailsExpanded;
    }

    public boolean isMarketDetailsCompanyDetailsExpanded() {
        return isMarketDetailsCompanyDetailsExpanded;
    }

    public void setMarketDetailsCompanyDetailsExpanded(boolean marketDetailsCompanyDetailsExpanded) {
        isMarketDetailsCompanyDetailsExpanded = marketDetailsCompanyDetailsExpanded;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Collapses all four panels, including the market watch that the constructor expands;
     * visibility and filter flags are left unchanged.
     */
    public void resetExpandState() {
        isMarketWatchExpanded = false;
        isCompanyDetailsExpanded = false;
        isMarketDetailsExpanded = false;
        isMarketDetailsCompanyDetailsExpanded = false;
    }

    public boolean isFiltersVisible() {
        return filtersVisible;
    }

    public void setFiltersVisible(boolean filtersVisible) {
        this.filtersVisible = filtersVisible;
    }
}
