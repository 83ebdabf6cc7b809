/*
 * Holds what an alert edit screen works with (the operation, the alert, the chosen trade object
 * and whether it was opened from the summary) inside a ViewModel so it outlives configuration
 * changes of its owner; it offers plain setters and getters and no logic.
 */
package com.soltevia.ui.alert;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.alerts.Operation;
import com.soltevia.datasource.chart_alerts.AbstractAlert;
import com.soltevia.datasource.core_data.TradeObject;

public class AlertFragmentViewModel extends ViewModel {
    protected Operation operation;
    protected AbstractAlert alert;
    protected TradeObject selectedTradeObject;
    /**
     * Stays false until setFromSummary is called.
     */
    protected boolean isFromSummary;

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setAlert(AbstractAlert alert) {
        this.alert = alert;
    }

    public void setSelectedTradeObject(TradeObject selectedTradeObject) {
        this.selectedTradeObject = selectedTradeObject;
    }

    public void setFromSummary(boolean fromSummary) {
        isFromSummary = fromSummary;
    }

    public Operation getOperation() {
        return operation;
    }

    public AbstractAlert getAlert() {
        return alert;
    }

    public TradeObject getSelectedTradeObject() {
        return selectedTradeObject;
    }

    public boolean isFromSummary() {
        return isFromSummary;
    }
}
