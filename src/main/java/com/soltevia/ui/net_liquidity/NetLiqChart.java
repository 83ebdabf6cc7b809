/*
 * Draws net liquidity as colored bars in a single chart area. initChart must run before any
 * add...Values call, because it creates the area and bar series those calls fill. Each
 * add...Values method clears the series and adds one bar per input object. A bar is labelled by
 * price, time or month-day, takes its height from the net value and uses the object's own color.
 * The method then sizes the bottom grid to the bar count and redraws.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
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
import com.soltevia.datasource.utils.NumericUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetLiqChart extends StockChartViewPro {

    private Area mainArea;
    private ColoredBarSeries coloredBarSeries;
    /**
     * DATE_FORMAT parses the incoming date strings, and DATE_MONTH_FORMAT writes them back with
     * the year dropped to label the bars.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_MONTH_FORMAT = new SimpleDateFormat("MM-dd", Locale.ENGLISH);

    public NetLiqChart(Context context) {
        super(context);
    }

    public NetLiqChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLiqChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must run before the add...Values methods; calling it again rebuilds the area and series and
     * so drops any bars already added.
     */
    public void initChart() {
        initMainArea();
        setClearColor(Color.BLACK);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        setPadding(10, 10, 10, 10);

        TypedValue value = new TypedValue();

        this.getResources().getValue(R.dimen.main_chart_annotation_height, value, true);
        AxisRange axisRange = new AxisRange();
        // Keeps the default longest view length, sets the shortest to 10, and applies the range to
        // the bottom axis globally.
        axisRange.setMaxMinViewLength(axisRange.getMaxViewLength(), 10);
        enableGlobalAxisRange(Side.BOTTOM, axisRange);

        invalidate();
    }

    /**
     * Removes all existing areas and series, then creates one area named "area" and its bar
     * series; the series finds its area by that same name, so the two strings must match.
     */
    private void initMainArea() {
        getAreas().removeAreaByName("area");
        getAreas().clear();
        getSeries().clear();
        mainArea = addArea();
        mainArea.setName("area");
        applyGlobalAreaSettings(mainArea);
        mainArea.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));

        mainArea.setHeightInPercents(30);

        coloredBarSeries = new ColoredBarSeries();
        coloredBarSeries.setAreaName("area");
        coloredBarSeries.setName("area2");

        // Grid lines come only from the right axis (8) and the bottom axis (5 at first, resized
        // later by bar count); the left axis also takes up no width.
        mainArea.getLeftAxis().setInvisibleSizeInDips(0);
        mainArea.getLeftAxis().setLinesCount(0);
        mainArea.getTopAxis().setLinesCount(0);
        mainArea.getRightAxis().setLinesCount(8);
        mainArea.getBottomAxis().setLinesCount(5);

        TypedValue value = new TypedValue();

        this.getResources().getValue(R.dimen.chart_top_bottom_margin, value, true);

        // The margin is read from dimens as a raw float and used as the right axis range margin.
        float chartMargin = value.getFloat();
        mainArea.getRightAxis().getAxisRange().setMargin(chartMargin);

        mainArea.setGlobalMargins(10, 10);

        // Right axis labels are rounded numbers; bottom axis labels are taken from the bar series
        // itself.
        mainArea.getRightAxis().setScaleValuesProvider(new RoundNumbersScaleValuesProvider(1));
        mainArea.getBottomAxis().setScaleValuesProvider(new SeriesScaleValuesProvider(coloredBarSeries));

        getSeries().add(coloredBarSeries);

        invalidate();
    }

    /**
     * Styles one area from resources: fonts, colors, outlines, axis sizes, and a fixed 0 to 100
     * bottom range with a 0.5 margin.
     */
    private void applyGlobalAreaSettings(Area area) {
        area.getBottomAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getBottomAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_bottom_axis_color));
        area.getBottomAxis().getScaleAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_outline_color));
        // Dimensions are read in pixels and divided by screen density to get dips; for example, 24
        // px at density 2.0 gives a 12-dip font.
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.depth_chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getBottomAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);

        area.getRightAxis().getAppearance().getFont().setSizeInDips(getResources().getDimension(R.dimen.chart_view_axis_text_size) / getResources().getDisplayMetrics().density);
        area.getRightAxis().getScaleAppearance().getFont().setColor(ContextCompat.getColor(getContext(), R.color.chart_view_right_axis_text_color));

        // The bottom axis gets a separate RectF holding the right axis's current coordinates, not
        // the right axis's own RectF object.
        RectF rightAxisBounds = area.getRightAxis().getBounds();
        RectF bottomAxisBounds = new RectF(rightAxisBounds.left, rightAxisBounds.top, rightAxisBounds.right, rightAxisBounds.bottom);
        area.getBottomAxis().setBounds(bottomAxisBounds);

        area.getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.getPlot().getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));

        area.getLeftAxis().setSizeInDips(this.getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getTopAxis().setSizeInDips(this.getResources().getInteger(R.integer.chart_view_top_axis_size));

        area.getBottomAxis().getAxisRange().setMargin(0.5);
        area.getBottomAxis().getAxisRange().setMaxMinValues(100, 0);

        area.getPlot().getAppearance().setOutlineStyle(OutlineStyle.SOLID);

        area.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineColor(Color.TRANSPARENT);

        area.getRightAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getRightAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
    }

    /**
     * Replaces every bar with one per object, labelled by its price.
     */
    public void addNetLiqPriceValues(List<NetLiqObject> netLiqObjects) {
        coloredBarSeries.getPointAdapter().clear();
        addNetLiqPriceBarPoints(netLiqObjects);
        // With fewer than 9 bars, one bottom grid line is drawn per bar (e.g. 5 bars give 5
        // lines); with 9 or more, the default of 5 lines is used.
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }
        invalidate();
    }

    public void addNetLiqPriceBarPoints(List<NetLiqObject> netLiqObjects) {
        // Nothing is filtered: each object, duplicates included, adds its own bar in list order.
        for (NetLiqObject netLiqObject : netLiqObjects) {
            CustomBarPoint nPoint = new CustomBarPoint();
            nPoint.setID(netLiqObject.getPrice());
            nPoint.setValues(0, netLiqObject.getLiquidityNet());
            nPoint.setBarColor(netLiqObject.getColor());
            coloredBarSeries.getPointAdapter().add(nPoint);
        }
    }

    /**
     * Works like addNetLiqPriceValues but labels bars by time; an empty list sets zero bottom grid
     * lines, since 0 is under 9.
     */
    public void addNetLiqTimeValues(List<NetLiqObject> netLiqObjects) {
        coloredBarSeries.getPointAdapter().clear();
        addNetLiqTimeBarPoints(netLiqObjects);
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }
        invalidate();
    }

    public void addNetLiqTimeBarPoints(List<NetLiqObject> netLiqObjects) {
        for (NetLiqObject netLiqObject : netLiqObjects) {
            CustomBarPoint nPoint = new CustomBarPoint();
            nPoint.setID(netLiqObject.getTime());
            nPoint.setValues(0, netLiqObject.getLiquidityNet());
            nPoint.setBarColor(netLiqObject.getColor());
            coloredBarSeries.getPointAdapter().add(nPoint);
        }
    }

    /**
     * Works like the other two, but each bar's value is the object's net flow passed through
     * NumericUtility.DoubleValue.
     */
    public void addNetLiqDateValues(List<NetLiqDateObject> netLiqObjects) {
        coloredBarSeries.getPointAdapter().clear();
        addNetLiqDateBarPoints(netLiqObjects);
        if (coloredBarSeries.getPointAdapter().getPointCount() < 9) {
            mainArea.getBottomAxis().setLinesCount(coloredBarSeries.getPointAdapter().getPointCount());
        } else {
            mainArea.getBottomAxis().setLinesCount(5);
        }
        invalidate();
    }

    public void addNetLiqDateBarPoints(List<NetLiqDateObject> netLiqObjects) {
        for (NetLiqDateObject netLiqObject : netLiqObjects) {
            CustomBarPoint nPoint = new CustomBarPoint();
            // If the date does not parse, the exception is printed and sent to Crashlytics, and
            // the bar is still added with its value and color but without setID being called.
            try {
                Date startDate = DATE_FORMAT.parse(netLiqObject.getDate());
                // The label keeps only the month and day of the parsed date.
                String ramadanString = DATE_MONTH_FORMAT.format(startDate);
                nPoint.setID(ramadanString);
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            nPoint.setValues(0, NumericUtility.DoubleValue(netLiqObject.getNetFlow()));
            nPoint.setBarColor(netLiqObject.getColor());
            coloredBarSeries.getPointAdapter().add(nPoint);
        }
    }
}
