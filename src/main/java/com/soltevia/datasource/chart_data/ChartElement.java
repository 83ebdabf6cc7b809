/*
 * Marker interface with no members; getChartElements collects indicators and stickers under it.
 */
package com.soltevia.datasource.chart_data;

public interface ChartElement {
}
