package com.soltevia.ui.list_selectors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Filter of a searched list: a date range, a keyword and an optional symbol. Dates are given as
 * Date and read back as "yyyy-MM-dd" text, the form the search links and the filter labels use;
 * an unset date reads as null.
 */
public class ListSelector {
    protected Date fromDate;
    protected Date toDate;
    private String wordKeySearch;
    private String symbol;

    private String format(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public String getFromDate() {
        return format(fromDate);
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return format(toDate);
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getWordKeySearch() {
        return wordKeySearch;
    }

    public void setWordKeySearch(String wordKeySearch) {
        this.wordKeySearch = wordKeySearch;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
