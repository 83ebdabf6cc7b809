/*
 * Holds one alert condition as a field, an operator and a value string, built either empty through
 * setters or from a three-part string array, and renders it as a spaced string, a map of operands
 * and operation, or a display message.
 */
package com.soltevia.ui.alert;

import com.soltevia.datasource.alerts.AlertField;
import com.soltevia.datasource.alerts.AlertOperator;
import com.soltevia.datasource.utils.NumericUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertEquation {

    private AlertField field;
    private AlertOperator operator;
    private String value;
    private String formattedValue = "0.00";

    public AlertEquation() {
    }

    /**
     * Expects at least three entries in the order field, operator, value; a shorter array throws
     * ArrayIndexOutOfBoundsException. formattedValue is set only here, so setValue leaves it
     * unchanged and the no-arg constructor keeps "0.00".
     */
    public AlertEquation(String[] equationStruc) {
        this.field = AlertField.getFromValue(equationStruc[0]);
        this.operator = AlertOperator.getFromValue(equationStruc[1]);
        this.value = equationStruc[2];
        this.formattedValue = NumericUtility.GetDoubleValueFormat(equationStruc[2], new int[]{2});
    }

    public AlertField getField() {
        return field;
    }

    public void setField(AlertField field) {
        this.field = field;
    }

    public AlertOperator getOperator() {
        return operator;
    }

    public void setOperator(AlertOperator operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    /**
     * Joins the field and operator values with the raw value, so field value F, operator value O
     * and value 10 give "F O 10"; a null field or operator throws NullPointerException.
     */
    public String getEquation() {
        return field.getValue() + " " + operator.getValue() + " " + value;
    }

    public Map<String, Object> getEquationDescriptionMap() {
        Map<String, Object> alertEquationDescription = new HashMap<>();
        List<String> operands = new ArrayList<>();
        operands.add(getField().getValue());
        operands.add(getValue());
        alertEquationDescription.put("Operands", operands);
        alertEquationDescription.put("Operation", getOperator().getValue());
        return alertEquationDescription;
    }

    public String getMessageDescription() {
        return field.toString() + " " + operator.toString() + " " + value;
    }
}
