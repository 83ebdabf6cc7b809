package com.soltevia.datasource.chart_data.indicators;

import java.io.Serializable;

/**
 * A named colour; value is a colour string such as "#FF0000" (Color.parseColor form).
 */
public class ColorObject implements Serializable {
    private String name;
    private String value;

    public ColorObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A colour with no separate name is named by its value.
     */
    public ColorObject(String value) {
        this(value, value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
