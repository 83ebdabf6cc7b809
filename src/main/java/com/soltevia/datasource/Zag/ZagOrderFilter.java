/*
 * Holds the order-list query: a date range plus status choices. A new filter covers yesterday at
 * this moment through now. The date getters split each Calendar into strings for a request. The
 * status checks do not read selectedTypes; they read the selected flag stored on the shared
 * ZagOrderStatusGroupType constants, so every filter instance sees, and is changed by, the same
 * selections.
 */
package com.soltevia.datasource.Zag;

import java.util.ArrayList;
import java.util.Calendar;

public class ZagOrderFilter {

    /**
     * False from construction until setSet(true) is called.
     */
    private boolean isSet;
    private boolean isAllPending = true;
    private ArrayList<ZagOrderStatusGroupType> selectedTypes = new ArrayList<>();
    Calendar fromDate;
    Calendar toDate;

    public ZagOrderFilter(){
        fromDate = Calendar.getInstance();
        // Subtracts one calendar day from the current moment, keeping the time of day.
        fromDate.add(Calendar.DATE, -1);
        toDate = Calendar.getInstance();
        setSet(false);
    }

    public String getStartDay() {
        return String.valueOf(fromDate.get(Calendar.DAY_OF_MONTH));
    }

    public String getStartMonth() {
        // Calendar.MONTH is zero-based, so one is added. Example: January gives 0, which becomes
        // "1".
        return String.valueOf(fromDate.get(Calendar.MONTH) + 1);
    }

    public String getStartYear() {
        return String.valueOf(fromDate.get(Calendar.YEAR));
    }

    public String getEndDay() {
        return String.valueOf(toDate.get(Calendar.DAY_OF_MONTH));
    }

    public String getEndMonth() {
        return String.valueOf(toDate.get(Calendar.MONTH) + 1);
    }

    public String getEndYear() {
        return String.valueOf(toDate.get(Calendar.YEAR));
    }

    /**
     * These checks reflect the enum constants' global flags, which start true, so on a fresh run
     * every status reads as selected.
     */
    public boolean isPending() {
        return ZagOrderStatusGroupType.Pending.isSelected();
    }

    public boolean isSuspended() {
        return ZagOrderStatusGroupType.Suspended.isSelected();
    }

    public boolean isCancelled() {
        return ZagOrderStatusGroupType.Cancelled.isSelected();
    }

    public boolean isRejected() {
        return ZagOrderStatusGroupType.Rejected.isSelected();
    }

    public boolean isExpired() {
        return ZagOrderStatusGroupType.Expired.isSelected();
    }

    public boolean isCompleted() {
        return ZagOrderStatusGroupType.Completed.isSelected();
    }

    public boolean isAll() {
        return ZagOrderStatusGroupType.All.isSelected();
    }
    public ArrayList<ZagOrderStatusGroupType> getSelectedTypes() {
        return selectedTypes;
    }

    public void setSelectedTypes(ArrayList<ZagOrderStatusGroupType> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public boolean isAllPending() {
        return isAllPending;
    }

    public void setAllPending(boolean allPending) {
        isAllPending = allPending;
    }

    /**
     * Returns the live Calendar, so changing it changes the filter; the setters likewise keep the
     * caller's object rather than a copy.
     */
    public Calendar getFromDate() {
        return fromDate;
    }

    public Calendar getToDate() {
        return toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

}
