package com.soltevia.datasource.custom_columns;

/**
 * This Interface represents an abstract category class for all columns types
 */

public interface IColumnCategory {

}
