/*
 * Chart factory that restyles every plot and area the base ExtendedDefaultFactory creates. Both
 * overrides call the superclass method first and then adjust the returned object. Colours,
 * gridline styles and widths, and whether the time and price axes are shown come from the injected
 * ChartAppearanceService. Fixed sizes, outline colours and the main area background come from the
 * context's resources. The context given to the constructor is kept for those resource lookups and
 * is exposed through getContext.
 */
package com.soltevia.ui.charts;

import android.content.Context;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.welrorel.stockchart.Area;
import com.welrorel.stockchart.ExtendedDefaultFactory;
import com.welrorel.stockchart.FontStyle;
import com.welrorel.stockchart.OutlineStyle;
import com.welrorel.stockchart.Plot;
import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.chart_data.ChartAppearanceService;

public class TcStockChartViewFactory extends ExtendedDefaultFactory {
    /**
     * Used for the colour, dimension and integer resources read while areas are built.
     */
    private final Context context;

    /**
     * Filled by TcServices.inject in the constructor. createPlot and createArea both read it, so
     * it must be set before either runs.
     */
    public ChartAppearanceService chartAppearanceService;

    public TcStockChartViewFactory(Context context) {
        TcServices.inject(this);
        this.context = context;
    }

    @Override
    protected Plot createPlot(Area parentArea) {
        // The base plot keeps its own setup; only fill, outline and the two gridline appearances
        // are overridden below.
        Plot plot = super.createPlot(parentArea);
        plot.getAppearance().setFillColors(chartAppearanceService.getChartAppearance().getBackGroundColor());
        plot.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        // The plot outline width is fixed at 3 and is not taken from the appearance settings,
        // although its colour is.
        plot.getAppearance().setOutlineWidth(3);
        plot.getAppearance().setOutlineColor(chartAppearanceService.getChartAppearance().getHorizontalGridlinesColor());
        plot.getHorizontalGridAppearance().setOutlineStyle(chartAppearanceService.getChartAppearance().getHorizontalGridlinesStyle());
        // getWidth turns the configured width setting into the number the outline appearance
        // accepts; the vertical grid below works the same way.
        plot.getHorizontalGridAppearance().setOutlineWidth(chartAppearanceService.getChartAppearance().getHorizontalGridlinesWidth().getWidth());
        plot.getHorizontalGridAppearance().setOutlineColor(chartAppearanceService.getChartAppearance().getHorizontalGridlinesColor());
        plot.getVerticalGridAppearance().setOutlineStyle(chartAppearanceService.getChartAppearance().getVerticalGridlinesStyle());
        plot.getVerticalGridAppearance().setOutlineWidth(chartAppearanceService.getChartAppearance().getVerticalGridlinesWidth().getWidth());
        plot.getVerticalGridAppearance().setOutlineColor(chartAppearanceService.getChartAppearance().getVerticalGridlinesColor());

        return plot;
    }

    @Override
    public Area createArea() {
        Area area = super.createArea();

        // All axes are hidden first so that only the right and bottom axes are turned back on
        // below.
        area.setAllAxesVisible(false);

        area.getRightAxis().setVisible(true);
        area.getBottomAxis().setVisible(true);

        // Both visible axes are given 4 lines.
        area.getRightAxis().setLinesCount(4);
        area.getBottomAxis().setLinesCount(4);
        area.setGlobalMargins(10f, 10f);
        // A 0.05 margin is added to the right axis value range.
        area.getRightAxis().getAxisRange().setMargin(0.05f);

        area.getBottomAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getBottomAxis().getScaleAppearance().getFont().setColor(chartAppearanceService.getChartAppearance().getTimeAxisFontColor());
        area.getBottomAxis().getAppearance().setFillColors(chartAppearanceService.getChartAppearance().getTimeAxisBackgroundColor());
        area.getBottomAxis().getScaleAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_outline_color));
        // getDimension returns pixels, so dividing by the display density gives dips again. For
        // example, a 24 px dimension on a density 2.0 screen becomes a 12 dip font.
        area.getBottomAxis().getAppearance().getFont().setSizeInDips(getContext().getResources().getDimension(R.dimen.chart_view_axis_text_size) / getContext().getResources().getDisplayMetrics().density);
        area.getBottomAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.NORMAL);
        // This replaces the earlier setVisible(true) with the user's setting, so the bottom axis
        // can end up hidden.
        area.getBottomAxis().setVisible(chartAppearanceService.getChartAppearance().isTimeAxisShown());
        area.getRightAxis().getAppearance().getFont().setSizeInDips(getContext().getResources().getDimension(R.dimen.chart_view_axis_text_size) / getContext().getResources().getDisplayMetrics().density);

        // The bottom axis takes the right axis bounds with the top moved up by 10. For example, a
        // right axis top of 50 gives a bottom axis top of 40.
        RectF rectF = area.getRightAxis().getBounds();
        RectF rectF1 = new RectF(rectF.left, rectF.top - 10F, rectF.right, rectF.bottom);
        area.getBottomAxis().setBounds(rectF1);

        area.getAppearance().setFillColors(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_background_color));
        area.setAutoHeight(false);

        // The left and top axes stay hidden but still get fixed sizes from integer resources.
        area.getLeftAxis().setSizeInDips(getContext().getResources().getInteger(R.integer.chart_view_left_axis_size));
        area.getTopAxis().setSizeInDips(getContext().getResources().getInteger(R.integer.chart_view_top_axis_size));
        area.getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getAppearance().setOutlineWidth(3);

        area.getRightAxis().getAppearance().setOutlineStyle(OutlineStyle.SOLID);
        area.getRightAxis().getScaleAppearance().setOutlineColor(ContextCompat.getColor(getContext(), R.color.chart_view_main_area_outline_color));
        area.getRightAxis().getScaleAppearance().getFont().setColor(chartAppearanceService.getChartAppearance().getPriceAxisFontColor());
        area.getRightAxis().getAppearance().setFillColors(chartAppearanceService.getChartAppearance().getPriceAxisBackgroundColor());
        area.getRightAxis().getAppearance().getFont().fromFamilyName("ARIAL", FontStyle.BOLD);
        // As with the bottom axis, the earlier forced visibility gives way to the user's
        // price-axis setting.
        area.getRightAxis().setVisible(chartAppearanceService.getChartAppearance().isPriceAxisShown());

        return area;
    }

    public Context getContext() {
        return context;
    }
}
