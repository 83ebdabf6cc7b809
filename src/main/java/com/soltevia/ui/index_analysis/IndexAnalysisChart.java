/*
 * Draws a bar chart of IndexAnalysis entries in a single chart area, with one bar per entry, green
 * for a positive effect value and red otherwise. initChart builds the area and the bar series, and
 * it has to run before addOnIndexValues fills that series, because coloredBarSeries is null until
 * then. Each call to addOnIndexValues replaces the previous bars rather than appending to them.
 */
package com.soltevia.ui.index_analysis;

import android.content.Context;
import android.graphics.Color;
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
import com.soltevia.datasource.index_analysis.IndexAnalysis;

import java.util.ArrayList;

public class IndexAnalysisChart extends StockChartViewPro {

    private Area mainArea;
    private ColoredBarSeries coloredBarSeries;
    private int greenColor;
    private int redColor;


    public IndexAnalysisChart(Context context) {
        super(context);
    }

    public IndexAnalysisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        greenColor = getResources().getColor(R.color.chart_green_color);
        redColor = getResources().getColor(R.color.chart_red_color);
    }

    public IndexAnalysisChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initChart() {
        initMainArea();
        setClearColor(Color.BLACK);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        setPadding(10, 10, 10, 10);

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.main_chart_annotation_height, value, true);

        AxisRange globalAxisRange = new AxisRange();
        // Passes the range's current maximum view length back unchanged, sets the minimum to 10,
        // and then applies the range to the right side.
        globalAxisRange.setMaxMinViewLength(globalAxisRange.getMaxViewLength(), 10);
        enableGlobalAxisRange(Side.RIGHT, globalAxisRange);
        invalidate();
    }


    private void initMainArea() {
        // Clearing areas and series first lets initChart run again without stacking duplicate
        // areas or series.
        getAreas().removeAreaByName("area");
        getAreas().clear();
        getSeries().clear();

        mainArea = addArea();
        mainArea.setName("area");

        applyGlobalAreaSettings(mainArea);
        mainArea.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        mainArea.setHeightInPercents(10f);

        coloredBarSeries = new ColoredBarSeries();
        // The series finds its area by name, so this must match the name given to mainArea;
        // renaming either one detaches the bars from the area.
        coloredBarSeries.setAreaName("area");
        coloredBarSeries.setName("area2");

        // Only the right axis draws scale lines: the left axis gets zero invisible size and zero
        // lines, and the top and bottom axes get zero lines.
        mainArea.getLeftAxis().setInvisibleSizeInDips(0);
        mainArea.getLeftAxis().setLinesCount(0);
        mainArea.getTopAxis().setLinesCount(0);
        mainArea.getRightAxis().setLinesCount(8);
        mainArea.getBottomAxis().setLinesCount(0);

        mainArea.setGlobalMargins(10, 10);
        mainArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(5));
        // Bottom-axis values come from the bar series itself, whose point IDs are the prices set
        // in addOnIndexBarPoints.
        mainArea.getBottomAxis().setScaleValuesProvider(new SeriesScaleValuesProvider(coloredBarSeries));

        getSeries().add(coloredBarSeries);

        invalidate();
    }


    private void applyGlobalAreaSettings(Area area) {

        // getDimension returns pixels and the font takes dips, so the value is divided by density;
        // for example, 24 px on a density 2.0 screen gives 12.
        area.getRightAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getRightAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_right_axis_text_color));

        area.getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));

        area.getLeftAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getBottomAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getTopAxis().setSizeInDips(getResources().getInteger(R.integer.chart_view_top_axis_size));

        area.getPlot().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineColor(Color.TRANSPARENT);
        area.getRightAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getRightAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
    }


    public void addOnIndexValues(ArrayList<IndexAnalysis> indexAnalyses) {

        // Clearing first makes each call replace the bars; an empty list leaves the chart with no
        // bars.
        coloredBarSeries.getPointAdapter().clear();

        addOnIndexBarPoints(indexAnalyses);
        invalidate();
    }

    private void addOnIndexBarPoints(ArrayList<IndexAnalysis> indexAnalyses) {
        for (IndexAnalysis indexAnalysis : indexAnalyses) {
            CustomBarPoint point = new CustomBarPoint();
            point.setID(indexAnalysis.getPrice());
            // Each bar spans from 0 to the effect value, so positive values rise above zero and
            // negative ones drop below it.
            point.setValues(0, indexAnalysis.getEffectDoubleValue());
            // Only strictly positive effects are green: 1.5 gives green, while 0 and -0.4 both
            // give red.
            if (indexAnalysis.getEffectDoubleValue() > 0) {
                point.setBarColor(greenColor);
            } else {
                point.setBarColor(redColor);
            }
            coloredBarSeries.getPointAdapter().add(point);
        }
    }
}
