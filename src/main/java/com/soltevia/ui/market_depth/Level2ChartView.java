/*
 * Draws market depth as a bar chart on StockChartViewPro. initChart() rebuilds a single area named
 * "area" holding one ColoredBarSeries, styles its axes and sets a minimum zoom on the bottom axis.
 * addValues() then refills that series from a bid map and an ask map. The series and area fields
 * are assigned only in initMainArea, so initChart must run before addValues or addBarPoints, or
 * those calls hit null fields.
 */
package com.soltevia.ui.market_depth;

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
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Level2ChartView extends StockChartViewPro {

    private ColoredBarSeries coloredBarSeries;
    private Area mainArea;

    public Level2ChartView(Context context) {
        super(context);
    }

    public Level2ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Level2ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the area first so the colours, padding and bottom-axis range below apply to a chart
     * that already has its series.
     */
    public void initChart(){

        initMainArea();

        setClearColor(Color.BLACK);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        setPadding(10, 10, 10, 10);
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.main_chart_annotation_height, typedValue, true);

        AxisRange axisRange = new AxisRange();
        // Keeps the AxisRange's default maximum view length and sets only the minimum to 10
        // bottom-axis units, which limits how far the view can zoom in.
        double maxViewLength = axisRange.getMaxViewLength();
        double minViewLength = 10;
        axisRange.setMaxMinViewLength(maxViewLength, minViewLength);
        enableGlobalAxisRange(Side.BOTTOM, axisRange);
        invalidate();
    }

    /**
     * Removes any earlier "area" and clears all areas and series, so repeated calls leave exactly
     * one area and one series instead of adding more.
     */
    private void initMainArea() {

        getAreas().removeAreaByName("area");
        getAreas().clear();
        getSeries().clear();

        mainArea = this.addArea();
        mainArea.setName("area");
        applyGlobalAreaSettings(mainArea);
        mainArea.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        mainArea.setHeightInPercents(30);
        coloredBarSeries = new ColoredBarSeries();
        // The series finds its area by this name, which must match the name set on mainArea above.
        coloredBarSeries.setAreaName("area");
        coloredBarSeries.setName("area2");
        mainArea.getLeftAxis().setInvisibleSizeInDips(0);
        mainArea.getLeftAxis().setLinesCount(0);
        mainArea.getTopAxis().setLinesCount(0);
        mainArea.getRightAxis().setLinesCount(5);
        mainArea.getBottomAxis().setLinesCount(9);
        mainArea.setGlobalMargins(10,10);
        // The right axis uses RoundNumbersScaleValuesProvider with argument 1; the bottom axis
        // takes its scale values from coloredBarSeries itself.
        mainArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(1));
        mainArea.getBottomAxis().setScaleValuesProvider(new SeriesScaleValuesProvider(coloredBarSeries));
        getSeries().add(coloredBarSeries);

        invalidate();
    }

    private void applyGlobalAreaSettings(Area area) {
        area.getBottomAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getBottomAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_bottom_axis_color));
        area.getBottomAxis().getScaleAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_outline_color));
        // getDimension returns pixels, and dividing by density gives dips for setSizeInDips. For
        // example, 24 px at density 2.0 becomes 12 dips.
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.depth_chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getBottomAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
        area.getRightAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getRightAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_right_axis_text_color));
        // A new RectF with the right axis's coordinates is passed to the bottom axis instead of
        // the object that getBounds returned.
        RectF axislibRect = area.getRightAxis().getBounds();
        RectF axisRectF = new RectF(axislibRect.left, axislibRect.top, axislibRect.right, axislibRect.bottom);
        area.getBottomAxis().setBounds(axisRectF);
        area.getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.getLeftAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getTopAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_top_axis_size));
        area.getBottomAxis().getAxisRange().setMargin(0.5);
        area.getPlot().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineColor(Color.TRANSPARENT);
        area.getRightAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getRightAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
    }

    /**
     * Replaces all points, then sets the bottom-axis line count to the point count capped at 9.
     * For example, 4 bids and 3 asks give 7 lines, while 6 and 6 give 9. A key present in both
     * maps adds two points.
     */
    public void addValues(LinkedHashMap<String, Double> bidsLinkedHashMap, LinkedHashMap<String, Double> asksLinkedHashMap) {

        coloredBarSeries.getPointAdapter().clear();
        addBarPoints(bidsLinkedHashMap,asksLinkedHashMap);
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9){
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(9);
        }
        invalidate();
    }

    /**
     * Appends to the series without clearing it, so a direct call adds to the points already
     * there; addValues clears first. In both language branches ask levels get green bars and bid
     * levels get red bars. For Arabic, bids come first and asks follow. Otherwise the maps are
     * swapped, so asks come first and bids follow.
     */
    public void addBarPoints(LinkedHashMap<String, Double> bids, LinkedHashMap<String, Double> asks){

        int bidsBarColor;
        int asksBarColor;

        // getLanguage() must not return null, since equals is called on its result.
        if (SharedPreferencesUtils.getLanguage().equals(Language.ARABIC)){
            bidsBarColor = ContextCompat.getColor(getContext(), R.color.bar_red_color);
            asksBarColor = ContextCompat.getColor(getContext(), R.color.bar_green_color);
        }else{
            bidsBarColor = ContextCompat.getColor(getContext(), R.color.bar_green_color);
            asksBarColor = ContextCompat.getColor(getContext(), R.color.bar_red_color);
            // After the swap, `bids` holds the ask map coloured with bidsBarColor (green), and
            // `asks` holds the bid map coloured red.
            LinkedHashMap<String, Double> tempBids = bids;
            bids = asks;
            asks = tempBids;
        }

        // The first map is walked from its last key to its first, so it appears in reverse
        // insertion order. For example, keys 10.1, 10.0, 9.9 are added as 9.9, 10.0, 10.1.
        ArrayList<String> list = new ArrayList<>(bids.keySet());
        for (int i = list.size() - 1; i >= 0; i--) {
            CustomBarPoint point = new CustomBarPoint();
            String id = list.get(i);
            point.setID(id);
            point.setValues(0,bids.get(id));
            point.setBarColor(bidsBarColor);
            coloredBarSeries.getPointAdapter().add(point);
        }

        // put the bar points
        for (String key : asks.keySet()) {
            // The second map keeps insertion order and is placed after the first, so the two sides
            // meet in the middle of the axis.
            CustomBarPoint point = new CustomBarPoint();
            point.setID(key);
            point.setValues(0,asks.get(key));
            point.setBarColor(asksBarColor);
            coloredBarSeries.getPointAdapter().add(point);
        }
    }

}
