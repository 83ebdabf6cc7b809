/*
 * Tests technical indicators on a chart. The first test uses the catalogue: it expects seven
 * categories, checks that tapping Slow Stochastic adds nothing and opens no panel, and that RSI
 * goes into its own visible area with computed values. The second test adds an SMA and edits it
 * through the elements list to raise its period by one and move it to a new area. It then hides
 * and shows the indicator, removes it along with its area, and finally clears an indicator and a
 * drawing at once, waiting for each change to reach the saved chart document. `finitePoints` tells
 * whether an indicator actually has computed values.
 */
package com.soltevia.ui.charts.indicators;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.indicators.BaseIndicator;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartElementsListFragment;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.ChartView;
import com.welrorel.stockchart.Series;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class IndicatorsTest {

    /**
     * Runs after every test, passed or failed, so the driver is always finished before the next
     * test.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    /**
     * Counts points over every series of the indicator except its label series. A point whose
     * first value is NaN is skipped, so an indicator with no computed values counts 0.
     */
    private static int finitePoints(BaseIndicator indicator) {
        int n = 0;
        for (Series s : indicator.getSeriesList())
            for (int i = 0; i < s.getPointAdapter().getPointCount(); i++)
                if (s != indicator.getLabelSeries() && !Double.isNaN(s.getPointAdapter().getPointAt(i).getValueAt(0))) n++;
        return n;
    }

    @Test
    public void catalogueAddsFreeIndicatorsOnly() {
        MainActivity activity = start("demo", false);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.chart_fragment_indicator_image);
        IndicatorsByCategoriesListView catalogue = waitFragment(activity, IndicatorsByCategoriesListView.class);
        RecyclerView list = catalogue.getView().findViewById(R.id.indicators_categories_recycler_view);
        // Before any category is expanded, the list holds exactly the seven category rows.
        waitFor(() -> list.getAdapter().getItemCount() == 7, "seven categories");
        // a free user taps a paid indicator: the subscription offer, no panel
        row(list, View.class, r -> r.findViewById(R.id.indicator_category) != null
                && ((TextView) r.findViewById(R.id.indicator_category)).getText().toString().equals(activity.getString(R.string.indicator_category_oscillators))).performClick();
        // Expanding a category inserts its indicators, so the count rises above seven.
        waitFor(() -> list.getAdapter().getItemCount() > 7, "oscillators listed");
        TextView stoch = row(list, View.class, r -> r.findViewById(R.id.indicator) != null
                && ((TextView) r.findViewById(R.id.indicator)).getText().toString().equals("Slow Stochastic")).findViewById(R.id.indicator);
        stoch.performClick();
        // A short run gives the tap time to take effect. Then the test checks that no panel opened
        // and no indicator was added.
        AppDriver.run(300);
        assertNull(fragment(activity, IndicatorPanelDialog.class));
        assertTrue(chart.getChartView().chartConfiguration.getBaseIndicatorList().isEmpty());
        click(catalogue.getView(), R.id.indicators_categories_close_button);
        waitFor(() -> fragment(activity, IndicatorsByCategoriesListView.class) == null, "catalogue closed");

        // RSI (free) goes into its own panel, computed from the chart's candles
        BaseIndicator rsi = addIndicator(activity, chart, "indicator_category_oscillators", "RSI");
        // An oscillator gets its own area rather than the main one.
        assertNotEquals(ChartView.MAIN_AREA_NAME, rsi.getBaseIndicatorConfiguration().getAreaName());
        assertTrue(chart.getChartView().findAreaByName(rsi.getBaseIndicatorConfiguration().getAreaName()).isVisible());
        assertTrue(finitePoints(rsi) > 0);
        // Adding the indicator also closes the catalogue.
        assertNull(fragment(activity, IndicatorsByCategoriesListView.class));
    }

    @Test
    public void editShowHideAndRemoveIndicators() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        BaseIndicator sma = addIndicator(activity, chart, "indicator_category_moving_averages", "SMA");
        // A moving average is drawn on the main price area.
        assertEquals(ChartView.MAIN_AREA_NAME, sma.getBaseIndicatorConfiguration().getAreaName());
        // The period is kept as text so the edit can be checked against one step above it.
        String period = sma.getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue();

        click(chart.getView(), R.id.technical_drawing_spinner);
        ChartElementsListFragment elements = waitFragment(activity, ChartElementsListFragment.class);
        ListView list = elements.getView().findViewById(R.id.tech_draw_list_view);
        IndicatorListRowView row = row(list, IndicatorListRowView.class, r -> true);

        // edit: one step up and into its own panel
        click(row, R.id.dialog_edit_indicator_button);
        IndicatorPanelDialog panel = waitFragment(activity, IndicatorPanelDialog.class);
        // One tap on the increase button raises the period by one step, for example from 20 to 21.
        click(panel.getView(), R.id.period_selector_increase_button2);
        ((CheckBox) panel.getView().findViewById(R.id.new_area)).setChecked(true);
        click(panel.getView(), R.id.dialog_indicator_save_button);
        // The edited indicator is still the only one, so it sits at index 0.
        BaseIndicator edited = chart.getChartView().chartConfiguration.getBaseIndicatorList().get(0);
        assertEquals(String.valueOf(Integer.parseInt(period) + 1), edited.getBaseIndicatorConfiguration().getIndicatorParameters().get("period").getValue());
        String area = edited.getBaseIndicatorConfiguration().getAreaName();
        assertNotEquals(ChartView.MAIN_AREA_NAME, area);
        assertTrue(chart.getChartView().findAreaByName(area).isVisible());
        assertTrue(finitePoints(edited) > 0);
        // The saved document must hold the new period as a quoted value, such as
        // "\"value\":\"21\"".
        waitFor(() -> document(activity).contains("\"value\":\"" + (Integer.parseInt(period) + 1) + "\""), "edit saved");

        // hide and show
        click(chart.getView(), R.id.technical_drawing_spinner);
        elements = waitFragment(activity, ChartElementsListFragment.class);
        ListView list2 = elements.getView().findViewById(R.id.tech_draw_list_view);
        // Hiding the indicator also hides its area.
        click(row(list2, IndicatorListRowView.class, r -> true), R.id.dialog_show_hide_indicator_button);
        assertFalse(edited.getBaseIndicatorConfiguration().isShown());
        assertFalse(chart.getChartView().findAreaByName(area).isVisible());
        // The same button shows it again, along with its area.
        click(row(list2, IndicatorListRowView.class, r -> true), R.id.dialog_show_hide_indicator_button);
        assertTrue(edited.getBaseIndicatorConfiguration().isShown() && chart.getChartView().findAreaByName(area).isVisible());

        // remove one
        click(row(list2, IndicatorListRowView.class, r -> true), R.id.dialog_delete_indicators_button);
        confirm(activity);
        // Removing the indicator also removes its own area, so the lookup by name returns null.
        assertTrue(chart.getChartView().chartConfiguration.getBaseIndicatorList().isEmpty());
        assertNull(chart.getChartView().findAreaByName(area));

        // remove all: an indicator and a drawing
        addIndicator(activity, chart, "indicator_category_moving_averages", "EMA");
        drawFavourite(activity, chart, "Vertical Line");
        click(chart.getView(), R.id.technical_drawing_spinner);
        elements = waitFragment(activity, ChartElementsListFragment.class);
        // A single confirmed delete-all clears both the indicators and the drawings.
        click(elements.getView(), R.id.delete_all_draw);
        confirm(activity);
        assertTrue(chart.getChartView().chartConfiguration.getBaseIndicatorList().isEmpty());
        assertTrue(stickers(chart).isEmpty());
        // Both removals must also reach the saved chart document.
        waitFor(() -> !document(activity).contains("\"EMA\"") && !document(activity).contains("Vertical Line"), "removal saved");
    }
}
