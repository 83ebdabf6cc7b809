/*
 * A chart view that draws grouped bars for each price level: a yellow total, a green buy bar and a
 * red sell bar. The source can be volumes, contract counts or amounts, read from NetLiqObject
 * entries. initChart() must run first, because it creates the area and bar series that every add
 * method writes to. Before that call those fields are null. Each add method clears the old points,
 * adds three bars per entry, resets the bottom axis line count from the new point count and
 * redraws.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.AxisRange;
import com.welrorel.stockchart.FontStyle;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.SeriesScaleValuesProvider;
import com.welrorel.stockchart.Side;
import com.welrorel.stockchart.StockChartViewPro;
import com.welrorel.stockchart.misc.RoundNumbersScaleValuesProvider;
import com.welrorel.stockchart.points.CustomBarPoint;
import com.welrorel.stockchart.series.ColoredBarSeries;
import com.soltevia.R;
import com.soltevia.ui.net_liquidity.NetLiqObject;

import java.util.List;

public class TradeSummaryChart extends StockChartViewPro {
    /**
     * Created in initMainArea(); every add method depends on it.
     */
    private ColoredBarSeries coloredBarSeries;
    private Area mainArea;

    public TradeSummaryChart(Context context) {
        super(context);
    }

    public TradeSummaryChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeSummaryChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The area is built before the axis range is applied, so the range covers the new area.
     */
    public void initChart() {
        initMainArea();
        setClearColor(Color.BLACK);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        setPadding(10, 10, 10, 10);
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.main_chart_annotation_height, outValue, true);
        final AxisRange xRangeConfig = new AxisRange();

        // The range's default maximum view length is passed back unchanged, so only the second
        // argument, 10, changes.
        double maxViewLength = xRangeConfig.getMaxViewLength();
        xRangeConfig.setMaxMinViewLength(maxViewLength, 10);
        // The range is set globally for the bottom side rather than on one area.
        enableGlobalAxisRange(Side.BOTTOM, xRangeConfig);

        invalidate();
    }

    /**
     * Existing areas and series are removed first, so calling initChart() again replaces the chart
     * instead of adding a second area and series.
     */
    private void initMainArea() {
        getAreas().removeAreaByName("area");
        getAreas().clear();
        getSeries().clear();
        mainArea = addArea();
        // The name "area" has to match the series' area name set below and the name removed above;
        // otherwise the bars would not be drawn in this area.
        mainArea.setName("area");
        applyGlobalAreaSettings(mainArea);
        mainArea.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        mainArea.setHeightInPercents(30);

        coloredBarSeries = new ColoredBarSeries();
        coloredBarSeries.setAreaName("area");
        coloredBarSeries.setName("area2");

        // The left axis is hidden with zero size and no grid lines. The right axis has 8 lines,
        // and the bottom axis starts at 5, which the add methods later change.
        mainArea.getLeftAxis().setInvisibleSizeInDips(0);
        mainArea.getLeftAxis().setLinesCount(0);
        mainArea.getTopAxis().setLinesCount(0);
        mainArea.getRightAxis().setLinesCount(8);
        mainArea.getBottomAxis().setLinesCount(5);
        mainArea.setGlobalMargins(10, 10);

        // Right axis labels are rounded numbers. Bottom axis labels come from the bar series
        // itself.
        mainArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(1));
        mainArea.getBottomAxis().setScaleValuesProvider(new SeriesScaleValuesProvider(coloredBarSeries));
        getSeries().add(coloredBarSeries);
        invalidate();
    }

    private void applyGlobalAreaSettings(Area area) {
        area.getBottomAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getBottomAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_bottom_axis_color));
        area.getBottomAxis().getScaleAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_outline_color));
        // Dividing the pixel dimension by the screen density gives dips: 24 px at density 2.0
        // becomes 12 dip.
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.depth_chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getBottomAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);

        area.getRightAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getRightAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_right_axis_text_color));

        RectF rightAxisBounds = area.getRightAxis().getBounds();
        // A new RectF is built so the bottom axis does not hold the same rectangle object that the
        // right axis returned.
        RectF newBounds = new RectF(rightAxisBounds.left, rightAxisBounds.top, rightAxisBounds.right, rightAxisBounds.bottom);
        area.getBottomAxis().setBounds(newBounds);

        area.getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));

        area.getLeftAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getTopAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_top_axis_size));

        // The bottom axis starts fixed at 0 to 100, with a margin of 0.5.
        area.getBottomAxis().getAxisRange().setMargin(0.5);
        area.getBottomAxis().getAxisRange().setMaxMinValues(100.0, 0.0);

        area.getPlot().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        // Colour int 0 is fully transparent, so the area's outline is not visible.
        area.getAppearance().setOutlineColor(0);
        area.getRightAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getRightAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
    }

    /**
     * Replaces all points with volume bars. Clearing first stops repeated calls from adding to
     * earlier data.
     */
    public void addNetLiqVolumeValues(List<NetLiqObject> netLiqObjectList) {

        coloredBarSeries.getPointAdapter().clear();

        addNetLiqVolumeBarPoints(netLiqObjectList);

        // Below 9 points (one or two entries), there is one bottom grid line per point; for
        // example, 2 entries give 6 lines. At 9 or more points, the default of 5 lines is used.
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }

        invalidate();

    }

    /**
     * Each entry adds three points in a fixed order, total then buy then sell. All three use the
     * entry's price as their ID and start at 0, so n entries give 3n points. An empty list leaves
     * no points, and the bottom axis then gets 0 lines.
     */
    private void addNetLiqVolumeBarPoints(List<NetLiqObject> netLiqObjectList) {
        for (NetLiqObject netLiqObject : netLiqObjectList) {
            CustomBarPoint netBar = new CustomBarPoint();
            CustomBarPoint positiveBar = new CustomBarPoint();
            CustomBarPoint negativeBar = new CustomBarPoint();

            netBar.setID(netLiqObject.getPrice());
            // The total bar is buy plus sell volume: buy 300 and sell 200 give a bar of 500.
            netBar.setValues(0.0, netLiqObject.getBuyVolume() + netLiqObject.getSellVolume());
            netBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_yellow_chart));
            coloredBarSeries.getPointAdapter().add(netBar);

            positiveBar.setID(netLiqObject.getPrice());
            positiveBar.setValues(0.0, netLiqObject.getBuyVolume());
            positiveBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_chart));
            coloredBarSeries.getPointAdapter().add(positiveBar);


            negativeBar.setID(netLiqObject.getPrice());
            negativeBar.setValues(0.0, netLiqObject.getSellVolume());
            negativeBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_red_chart));
            coloredBarSeries.getPointAdapter().add(negativeBar);
        }
    }

    /**
     * Same as the volume method, but uses contract counts.
     */
    public void addNetLiqTradesValues(List<NetLiqObject> netLiqObjectList) {

        coloredBarSeries.getPointAdapter().clear();

        addNetLiqTradeBarPoints(netLiqObjectList);

        // The line-count rule matches the volume method: 3 entries give 9 points, so the default
        // of 5 lines is used.
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }

        invalidate();
    }

    /**
     * Same three-bar layout per price, built from buy and sell contract counts.
     */
    private void addNetLiqTradeBarPoints(List<NetLiqObject> netLiqObjectList) {
        for (NetLiqObject netLiqObject : netLiqObjectList) {
            CustomBarPoint netBar = new CustomBarPoint();
            CustomBarPoint positiveBar = new CustomBarPoint();
            CustomBarPoint negativeBar = new CustomBarPoint();

            netBar.setID(netLiqObject.getPrice());
            // The total is buy contracts plus sell contracts: 4 and 6 give 10.
            netBar.setValues(0.0, netLiqObject.getBuyContracts() + netLiqObject.getSellContracts());
            netBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_yellow_chart));
            coloredBarSeries.getPointAdapter().add(netBar);

            positiveBar.setID(netLiqObject.getPrice());
            positiveBar.setValues(0.0, netLiqObject.getBuyContracts());
            positiveBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_chart));
            coloredBarSeries.getPointAdapter().add(positiveBar);

            negativeBar.setID(netLiqObject.getPrice());
            negativeBar.setValues(0.0, netLiqObject.getSellContracts());
            negativeBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_red_chart));
            coloredBarSeries.getPointAdapter().add(negativeBar);

        }
    }

    /**
     * Same as the volume method, but uses monetary amounts.
     */
    public void addNetLiqValueValues(List<NetLiqObject> netLiqObjectList) {

        coloredBarSeries.getPointAdapter().clear();

        addNetLiqValueBarPoints(netLiqObjectList);

        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }

        invalidate();

    }

    /**
     * Same three-bar layout per price, built from buy and sell amounts.
     */
    private void addNetLiqValueBarPoints(List<NetLiqObject> netLiqObjectList) {
        for (NetLiqObject netLiqObject : netLiqObjectList) {
            CustomBarPoint netBar = new CustomBarPoint();
            CustomBarPoint positiveBar = new CustomBarPoint();
            CustomBarPoint negativeBar = new CustomBarPoint();

            netBar.setID(netLiqObject.getPrice());
            // The total is the buy amount plus the sell amount: 1500.0 and 500.0 give 2000.0.
            netBar.setValues(0.0, netLiqObject.getBuyAmount() + netLiqObject.getSellAmount());
            netBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_yellow_chart));
            coloredBarSeries.getPointAdapter().add(netBar);

            positiveBar.setID(netLiqObject.getPrice());
            positiveBar.setValues(0.0, netLiqObject.getBuyAmount());
            positiveBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_chart));
            coloredBarSeries.getPointAdapter().add(positiveBar);


            negativeBar.setID(netLiqObject.getPrice());
            negativeBar.setValues(0.0, netLiqObject.getSellAmount());
            negativeBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_red_chart));
            coloredBarSeries.getPointAdapter().add(negativeBar);
        }
    }
}
