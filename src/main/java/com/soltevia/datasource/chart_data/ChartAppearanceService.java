/*
 * Owns the ChartAppearance in use and moves it between memory and shared preferences.
 * loadFromSharedPrefrances swaps in the saved instance, or rewrites the current one with defaults
 * if nothing is saved. save stores the current instance. restoreDefault resets it in place and
 * clears the saved copy, so later loads fall back to defaults until save is called.
 */
package com.soltevia.datasource.chart_data;

import com.welrorel.stockchart.OutlineStyle;
import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.MainActivity;

public class ChartAppearanceService {

    /**
     * Load replaces this object while restoreDefault mutates it, so a caller holding an earlier
     * getChartAppearance result sees restores but not loads.
     */
    private ChartAppearance chartAppearance;

    public ChartAppearanceService() {
        this.chartAppearance = new ChartAppearance();
    }

    public void loadFromSharedPrefrances() {
        ChartAppearance savedAppearance = SharedPreferencesUtils.getChartAppearance();
        if (savedAppearance == null)
            restoreDefault();
        else
            this.chartAppearance = savedAppearance;
    }

    public void restoreDefault() {

        // Resource colors are read from the app context and turned into "#RRGGBB" strings, which
        // the String setters store unchanged.
        chartAppearance.setBackGroundColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.chart_background_color)));
        chartAppearance.setTimeAxisBackgroundColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.chart_background_color)));
        chartAppearance.setPriceAxisBackgroundColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.chart_background_color)));

        chartAppearance.setTimeAxisFontColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.white_color)));
        chartAppearance.setPriceAxisFontColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.white_color)));

        chartAppearance.setRisingColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.chart_view_green_candles_primary_color)));
        chartAppearance.setFallingColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.chart_view_red_candles_primary_color)));

        chartAppearance.setHorizontalGridlinesColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.gridlines_color)));
        chartAppearance.setHorizontalGridlinesStyle(OutlineStyle.SOLID);
        chartAppearance.setHorizontalGridlinesWidth(OutlineWidth.VERY_SMALL);

        chartAppearance.setVerticalGridlinesColor(formatColorResource(MainActivity.getAppContext().getResources().getColor(R.color.gridlines_color)));
        chartAppearance.setVerticalGridlinesStyle(OutlineStyle.SOLID);
        chartAppearance.setVerticalGridlinesWidth(OutlineWidth.VERY_SMALL);

        chartAppearance.setShowHorizontalGridlines(true);
        chartAppearance.setShowVerticalGridlines(true);
        chartAppearance.setShowPriceAxis(true);
        chartAppearance.setShowTradingLines(true);
        chartAppearance.setShowTimeAxis(true);

        chartAppearance.setPriceAxisDecimalDigits(3);

        chartAppearance.setDrawingColor(MainActivity.getAppContext().getResources().getColor(R.color.white_color));
        chartAppearance.setDrawingWidth(OutlineWidth.SMALL);

        // Clears the stored appearance instead of writing the defaults; nothing is persisted until
        // save.
        SharedPreferencesUtils.setChartAppearance(null);
    }

    public void save() {
        SharedPreferencesUtils.setChartAppearance(this.chartAppearance);
    }

    public ChartAppearance getChartAppearance() {
        return chartAppearance;
    }

    /**
     * Uses the same alpha-dropping conversion as ChartAppearance's int setters: 0x80FFFFFF becomes
     * "#FFFFFF".
     */
    private String formatColorResource(int color) {
        return "#" + String.format("%06X", (0xFFFFFF & color));
    }


}
