package com.welrorel.stockchart.renderers;

import com.welrorel.stockchart.AppearanceColor;

/**
 * Candlesticks whose body colours follow the chart's rise and fall colours.
 */
public class CustomCandlestickRenderer extends CandlestickStockRenderer implements AppearanceColor {

    @Override
    public void resetColors(int riseColor, int fallColor) {
        getRiseAppearance().setFillColors(riseColor);
        getFallAppearance().setFillColors(fallColor);
        getNeutralAppearance().setFillColors(riseColor);
        getNeutralAppearance().setOutlineColor(riseColor);
    }
}
