package com.welrorel.stockchart;

/**
 * How a fill goes from the primary to the secondary fill colour.
 */
public enum Gradient {
	NONE, LINEAR_HORIZONTAL, LINEAR_VERTICAL
}
