package com.soltevia.datasource.core_data;

/**
 *  Interface used as reference to call tagAsString function for any class that implements this interface
 */

public interface MiniViewTag {
    public String tagAsString();
}
