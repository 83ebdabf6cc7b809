/*
 * Wraps a TradeObject into a row that a list can show and sort, with subclasses choosing which
 * price, change and effect fields of the wrapped object are read. The static comparators sort rows
 * ascending or descending by the numeric price, change or effect value, or by category id then
 * symbol. Each subclass's double getters decide what those numbers mean. Name, symbol and category
 * lookups go straight to the wrapped object, while effectPercentage is a separate value that only
 * the setter changes.
 */
package com.soltevia.datasource.index_analysis;

import com.soltevia.datasource.core_data.TradeObject;

import java.util.Comparator;

public abstract class IndexAnalysis {


    /**
     * Ascending by getPriceDoubleValue. Every numeric comparator below uses the same two-test
     * pattern, so if either value is NaN neither test holds and the pair counts as equal.
     */
    public static Comparator<IndexAnalysis> priceUpComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getPriceDoubleValue() < rhs.getPriceDoubleValue())
                return -1;
            else if (lhs.getPriceDoubleValue() > rhs.getPriceDoubleValue())
                return 1;
            else
                return 0;
        }
    };
    /**
     * Descending counterpart of priceUpComparator: the larger price sorts first.
     */
    public static Comparator<IndexAnalysis> priceDownComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getPriceDoubleValue() > rhs.getPriceDoubleValue())
                return -1;
            else if (lhs.getPriceDoubleValue() < rhs.getPriceDoubleValue())
                return 1;
            else
                return 0;
        }
    };

    public static Comparator<IndexAnalysis> changeUpComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getChangeDoubleValue() < rhs.getChangeDoubleValue())
                return -1;
            else if (lhs.getChangeDoubleValue() > rhs.getChangeDoubleValue())
                return 1;
            else
                return 0;
        }
    };


    public static Comparator<IndexAnalysis> changeDownComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getChangeDoubleValue() > rhs.getChangeDoubleValue())
                return -1;
            else if (lhs.getChangeDoubleValue() < rhs.getChangeDoubleValue())
                return 1;
            else
                return 0;
        }
    };
    /**
     * Despite the name, this and percentageDownComparator order by getEffectDoubleValue, not by
     * the effectPercentage field.
     */
    public static Comparator<IndexAnalysis> percentageUpComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getEffectDoubleValue() < rhs.getEffectDoubleValue())
                return -1;
            else if (lhs.getEffectDoubleValue() > rhs.getEffectDoubleValue())
                return 1;
            else
                return 0;
        }
    };
    public static Comparator<IndexAnalysis> percentageDownComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            if (lhs.getEffectDoubleValue() > rhs.getEffectDoubleValue())
                return -1;
            else if (lhs.getEffectDoubleValue() < rhs.getEffectDoubleValue())
                return 1;
            else
                return 0;
        }
    };

    /**
     * Orders by category id with String.compareTo and falls back to the symbol only when two rows
     * share a category, so rows group by category and sort by symbol within each.
     */
    public static Comparator<IndexAnalysis> categorySymbolComparator = new Comparator<IndexAnalysis>() {

        @Override
        public int compare(IndexAnalysis lhs, IndexAnalysis rhs) {
            int byCategory = lhs.getCategoryId().compareTo(rhs.getCategoryId());
            if (byCategory == 0) {
                return lhs.getSymbol().compareTo(rhs.getSymbol());
            } else {
                return byCategory;
            }
        }
    };
    /**
     * Held apart from the wrapped object and read by no comparator; it stays 0 until
     * setEffectPercentage is called.
     */
    private double effectPercentage;
    /**
     * Protected so subclasses read their price, change and effect fields from it directly.
     */
    protected TradeObject tradeObject;

    public IndexAnalysis(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public double getEffectPercentage() {
        return effectPercentage;
    }

    public void setEffectPercentage(double effectPercentage) {
        this.effectPercentage = effectPercentage;
    }

    public abstract String getPrice();

    public abstract double getPriceDoubleValue();

    public abstract String getChange();

    public abstract double getChangeDoubleValue();

    public abstract String getEffect();

    public abstract double getEffectDoubleValue();

    public String getArabicName() {
        return tradeObject.getCompanyName();
    }

    public String getSymbol() {
        return tradeObject.getSymbol();
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public String getCategoryId() {
        return tradeObject.getCategoryId();
    }
}
