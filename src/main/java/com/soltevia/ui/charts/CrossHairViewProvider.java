/*
 * Supplies the chart crosshair's tooltip: for each request it takes the "MAIN.AREA" series point
 * at the given value and refills one tooltip view, which is created once and returned every time.
 */
package com.soltevia.ui.charts;

import android.view.View;

import com.welrorel.stockchart.Crosshair;
import com.welrorel.stockchart.points.StockPoint;
import com.soltevia.ui.MainActivity;

public class CrossHairViewProvider implements Crosshair.ICrossHairViewProvider {

    private CustomCrossHairToolTip contentView;
    private ChartView stockChartView;

    public CrossHairViewProvider(ChartView stockChartView) {
        this.stockChartView = stockChartView;
        contentView = new CustomCrossHairToolTip(MainActivity.getAppContext());
    }

    @Override
    public View getCustomTooltip(double value) {
        // An empty series returns the tooltip as last filled and skips the point lookup.
        if (stockChartView.getSeries().findSeriesByName("MAIN.AREA").getPointCount() < 1)
            return contentView;
        StockPoint point = (StockPoint) stockChartView.getSeries().findSeriesByName("MAIN.AREA").getPointAtValue(value);
        contentView.fillTooltipData(point);
        return contentView;
    }

}
