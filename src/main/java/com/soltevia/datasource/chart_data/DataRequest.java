package com.soltevia.datasource.chart_data;

/**
 * One chart history request: symbol "TICKER.MKT", the server-side period and interval tokens and
 * the market whose history link is used.
 */
public class DataRequest {
    private final String symbol;
    private final String period;
    private final String interval;
    private final String marketAbrr;

    public DataRequest(String symbol, String period, String interval, String marketAbrr) {
        this.symbol = symbol;
        this.period = period;
        this.interval = interval;
        this.marketAbrr = marketAbrr;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPeriod() {
        return period;
    }

    public String getInterval() {
        return interval;
    }

    public String getMarketAbrr() {
        return marketAbrr;
    }
}
