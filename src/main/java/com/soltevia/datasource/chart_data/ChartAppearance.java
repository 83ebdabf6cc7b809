/*
 * Holds the user's chart styling: colors for the background, candles, gridlines and axes, gridline
 * styles and widths, visibility switches, price decimals and drawing defaults. Colors are kept as
 * "#RRGGBB" strings. They are filled either directly or from Android color ints through the int
 * setters, and the getters turn them back into ints with Color.parseColor. An instance is meant to
 * have its colors filled, as ChartAppearanceService.restoreDefault does, before the color getters
 * are read.
 */
package com.soltevia.datasource.chart_data;

import android.graphics.Color;

import com.welrorel.stockchart.OutlineStyle;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public class ChartAppearance {

    /**
     * Colors are stored as hex strings rather than ints, for example "#1A2B3C".
     */
    private String backGroundColor;

    private String risingColor;
    private String fallingColor;

    private String horizontalGridlinesColor;

    private OutlineStyle horizontalGridlinesStyle;
    private OutlineWidth horizontalGridlinesWidth;
    private String verticalGridlinesColor;
    private OutlineStyle verticalGridlinesStyle;
    private OutlineWidth verticalGridlinesWidth;

    private String timeAxisBackgroundColor;
    private String priceAxisBackgroundColor;
    private String timeAxisFontColor;
    private String priceAxisFontColor;

    private boolean showHorizontalGridlines;
    private boolean showVerticalGridlines;
    private boolean showPriceAxis;
    /**
     * Trading lines on, 3 price decimals and SMALL drawing width are a fresh instance's only
     * preset values. The other switches start false and the colors start null.
     */
    private boolean showTradingLines = true;
    private boolean showTimeAxis;

    private int priceAxisDecimalDigits = 3;

    private String drawingColor;
    private OutlineWidth drawingWidth = OutlineWidth.SMALL;

    public ChartAppearance() {
    }

    /**
     * The string is parsed on every call, so anything stored through the String setter must be in
     * a form Color.parseColor accepts.
     */
    public int getBackGroundColor() {
        return Color.parseColor(backGroundColor);
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    /**
     * The 0xFFFFFF mask drops the alpha byte and six uppercase hex digits are written, so
     * 0xFF102030 becomes "#102030". A translucent color therefore reads back opaque.
     */
    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = "#" + String.format("%06X", (0xFFFFFF & backGroundColor));
    }

    public int getRisingColor() {
        return Color.parseColor(risingColor);
    }

    public void setRisingColor(String risingColor) {
        this.risingColor = risingColor;
    }

    public void setRisingColor(int risingColor) {
        this.risingColor = "#" + String.format("%06X", (0xFFFFFF & risingColor));
    }

    public int getFallingColor() {
        return Color.parseColor(fallingColor);
    }

    public void setFallingColor(String fallingColor) {
        this.fallingColor = fallingColor;
    }

    public void setFallingColor(int fallingColor) {
        this.fallingColor = "#" + String.format("%06X", (0xFFFFFF & fallingColor));
    }

    public OutlineStyle getHorizontalGridlinesStyle() {
        return horizontalGridlinesStyle;
    }

    public void setHorizontalGridlinesStyle(OutlineStyle horizontalGridlinesStyle) {
        this.horizontalGridlinesStyle = horizontalGridlinesStyle;
    }

    public OutlineWidth getHorizontalGridlinesWidth() {
        return horizontalGridlinesWidth;
    }

    public int getHorizontalGridlinesColor() {
        // Hidden horizontal gridlines are painted in the background color rather than skipped, so
        // they blend in. Hiding them does not clear the stored color.
        return showHorizontalGridlines ? Color.parseColor(horizontalGridlinesColor) : getBackGroundColor();
    }

    public void setHorizontalGridlinesColor(String horizontalGridlinesColor) {
        this.horizontalGridlinesColor = horizontalGridlinesColor;
    }

    public void setHorizontalGridlinesColor(int horizontalGridlinesColor) {
        this.horizontalGridlinesColor = "#" + String.format("%06X", (0xFFFFFF & horizontalGridlinesColor));
    }

    public OutlineStyle getVerticalGridlinesStyle() {
        return verticalGridlinesStyle;
    }

    public void setVerticalGridlinesStyle(OutlineStyle verticalGridlinesStyle) {
        this.verticalGridlinesStyle = verticalGridlinesStyle;
    }

    public OutlineWidth getVerticalGridlinesWidth() {
        return verticalGridlinesWidth;
    }

    public void setVerticalGridlinesWidth(OutlineWidth verticalGridlinesWidth) {
        this.verticalGridlinesWidth = verticalGridlinesWidth;
    }

    public int getVerticalGridlinesColor() {
        // Same fallback as the horizontal gridlines: hidden vertical lines take the background
        // color.
        return showVerticalGridlines ? Color.parseColor(verticalGridlinesColor) : getBackGroundColor();
    }

    public void setVerticalGridlinesColor(String verticalGridlinesColor) {
        this.verticalGridlinesColor = verticalGridlinesColor;
    }

    public void setVerticalGridlinesColor(int verticalGridlinesColor) {
        this.verticalGridlinesColor = "#" + String.format("%06X", (0xFFFFFF & verticalGridlinesColor));
    }

    public void setHorizontalGridlinesWidth(OutlineWidth horizontalGridlinesWidth) {
        this.horizontalGridlinesWidth = horizontalGridlinesWidth;
    }

    public boolean isVerticalGridlinesShown() {
        return showVerticalGridlines;
    }

    public void setShowVerticalGridlines(boolean showVerticalGridlines) {
        this.showVerticalGridlines = showVerticalGridlines;
    }

    public boolean isHorizontalGridlinesShown() {
        return showHorizontalGridlines;
    }

    public void setShowHorizontalGridlines(boolean showHorizontalGridlines) {
        this.showHorizontalGridlines = showHorizontalGridlines;
    }

    public int getTimeAxisBackgroundColor() {
        return Color.parseColor(timeAxisBackgroundColor);
    }

    public void setTimeAxisBackgroundColor(String timeAxisBackgroundColor) {
        this.timeAxisBackgroundColor = timeAxisBackgroundColor;
    }

    public void setTimeAxisBackgroundColor(int timeAxisBackgroundColor) {
        this.timeAxisBackgroundColor = "#" + String.format("%06X", (0xFFFFFF & timeAxisBackgroundColor));
    }

    public int getTimeAxisFontColor() {
        return Color.parseColor(timeAxisFontColor);
    }

    public void setTimeAxisFontColor(String timeAxisFontColor) {
        this.timeAxisFontColor = timeAxisFontColor;
    }

    public void setTimeAxisFontColor(int timeAxisFontColor) {
        this.timeAxisFontColor = "#" + String.format("%06X", (0xFFFFFF & timeAxisFontColor));
    }

    public int getPriceAxisBackgroundColor() {
        return Color.parseColor(priceAxisBackgroundColor);
    }

    public void setPriceAxisBackgroundColor(String priceAxisBackgroundColor) {
        this.priceAxisBackgroundColor = priceAxisBackgroundColor;
    }

    public void setPriceAxisBackgroundColor(int priceAxisBackgroundColor) {
        this.priceAxisBackgroundColor = "#" + String.format("%06X", (0xFFFFFF & priceAxisBackgroundColor));
    }

    public int getPriceAxisFontColor() {
        return Color.parseColor(priceAxisFontColor);
    }

    public void setPriceAxisFontColor(String priceAxisFontColor) {
        this.priceAxisFontColor = priceAxisFontColor;
    }

    public void setPriceAxisFontColor(int priceAxisFontColor) {
        this.priceAxisFontColor = "#" + String.format("%06X", (0xFFFFFF & priceAxisFontColor));
    }

    public boolean isTimeAxisShown() {
        return showTimeAxis;
    }

    public void setShowTimeAxis(boolean showTimeAxis) {
        this.showTimeAxis = showTimeAxis;
    }

    public boolean isPriceAxisShown() {
        return showPriceAxis;
    }

    public void setShowPriceAxis(boolean showPriceAxis) {
        this.showPriceAxis = showPriceAxis;
    }

    public boolean isTradingLinesShown() {
        return showTradingLines;
    }

    public void setShowTradingLines(boolean showTradingLines) {
        this.showTradingLines = showTradingLines;
    }

    public int getDrawingColor() {
        // Drawing color is the only color with a fallback: when it is null, the white color
        // resource is returned instead of parsing.
        return drawingColor == null ? MainActivity.getAppContext().getResources().getColor(R.color.white_color) : Color.parseColor(drawingColor);
    }

    public String getDrawingStringColor() {
        // Uses the same white fallback as getDrawingColor, returned as a "#RRGGBB" string and
        // masked like the int setters so both forms agree.
        return drawingColor == null ? "#" + String.format("%06X", (0xFFFFFF & MainActivity.getAppContext().getResources().getColor(R.color.white_color))) : drawingColor;
    }

    public void setDrawingColor(int drawingColor) {
        this.drawingColor = "#" + String.format("%06X", (0xFFFFFF & drawingColor));
    }

    public OutlineWidth getDrawingWidth() {
        return drawingWidth;
    }

    public void setDrawingWidth(OutlineWidth drawingWidth) {
        this.drawingWidth = drawingWidth;
    }

    /**
     * Number of decimals for price-axis labels; nothing here checks its range.
     */
    public int getPriceAxisDecimalDigits() {
        return priceAxisDecimalDigits;
    }

    public void setPriceAxisDecimalDigits(int priceAxisDecimalDigits) {
        this.priceAxisDecimalDigits = priceAxisDecimalDigits;
    }
}
