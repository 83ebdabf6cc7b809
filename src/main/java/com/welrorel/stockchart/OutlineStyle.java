package com.welrorel.stockchart;

/**
 * Line style of an outline. The order is shown in the chart settings, so keep it.
 */
public enum OutlineStyle {
	SOLID, DASH
}
