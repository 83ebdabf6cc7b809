package com.welrorel.stockchart;

/**
 * The four sides of an area, each holding one axis.
 */
public enum Side {
	LEFT, TOP, RIGHT, BOTTOM
}
