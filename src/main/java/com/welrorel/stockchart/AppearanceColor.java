package com.welrorel.stockchart;

/**
 * A renderer whose colours follow the chart's rise and fall colours.
 */
public interface AppearanceColor {
	void resetColors(int riseColor, int fallColor);
}
