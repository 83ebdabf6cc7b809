package com.soltevia.datasource.alerts;

/**
 * Whether an alert editor creates a new alert or changes an existing one. getOperation is the
 * name used in tracking labels, e.g. "insert-alert".
 */
public enum Operation {
    INSERT("insert"),
    UPDATE("update");

    private final String operation;

    Operation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
