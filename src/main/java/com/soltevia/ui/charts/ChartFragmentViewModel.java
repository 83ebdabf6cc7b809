/*
 * Holds chart state for the chart fragment in an androidx ViewModel: the symbol, trade object,
 * selected period and interval, visible stick count, a chart data receiver and an opaque
 * saved-state string. Values are only stored and handed back through setters and a few getters. No
 * method here validates them or derives anything from them.
 */
package com.soltevia.ui.charts;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.chart_data.ChartDataReceiver;
import com.soltevia.datasource.core_data.TradeObject;

public class ChartFragmentViewModel extends ViewModel {
    public ChartDataReceiver chartDataReceiver;
    protected TradeObject tradeObject;
    /**
     * By default the chart shows a two-day period at one-minute intervals until a setter changes
     * them.
     */
    protected Period selectedPeriod = Period._2days;
    protected Interval selectedInterval = Interval._1min;
    /**
     * An empty string means no symbol has been set yet.
     */
    protected String symbol = "";
    /**
     * Stays 0 until setVisibleSticks is called.
     */
    protected int visibleSticks;
    /**
     * Opaque state string, read and written only through getOutState and setOutState.
     */
    private String outState;

    public ChartFragmentViewModel() {
    }

    public void setSelectedPeriod(Period selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    public void setSelectedInterval(Interval selectedInterval) {
        this.selectedInterval = selectedInterval;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setVisibleSticks(int visibleSticks) {
        this.visibleSticks = visibleSticks;
    }

    public void setTradeObject(TradeObject tradeObject) {
        this.tradeObject = tradeObject;
    }

    public TradeObject getTradeObject() {
        return tradeObject;
    }

    public String getOutState() {
        return outState;
    }

    public void setOutState(String outState) {
        this.outState = outState;
    }
}
