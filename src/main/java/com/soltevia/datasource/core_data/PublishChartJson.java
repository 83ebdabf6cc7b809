package com.soltevia.datasource.core_data;

/**
 * The chart an idea is published with: symbol, name and the community interval and period
 * indexes.
 */
public class PublishChartJson {

    private String symbol;
    private String name;
    private int interval;
    private int period;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
