/*
 * Tests the chart appearance settings. The test switches off the price axis and the horizontal
 * gridlines and saves. It then checks that the main area hid its right axis, painted the grid
 * lines in the plot's fill colour and wrote both flags into the "chartAppearance" JSON in the
 * default shared preferences. Reopening the settings shows the switch still off, and a confirmed
 * reset brings the price axis back.
 */
package com.soltevia.ui.charts.chart_appearance;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.charts.ChartScreens;
import com.soltevia.ui.charts.ChartView;
import com.welrorel.stockchart.Area;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChartPropertiesFragmentTest {

    /**
     * Runs after every test, passed or failed, so the driver is always finished before the next
     * test.
     */
    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    @Test
    public void saveAndResetAppearance() {
        MainActivity activity = start(null, false);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.chart_properties);
        ChartPropertiesFragment properties = waitFragment(activity, ChartPropertiesFragment.class);
        ((CompoundButton) properties.getView().findViewById(R.id.price_axis_switch)).setChecked(false);
        ((CompoundButton) properties.getView().findViewById(R.id.hor_gridlines_switch)).setChecked(false);
        click(properties.getView(), R.id.save_button);
        // The settings screen closing is the sign that the save has finished.
        waitFor(() -> fragment(activity, ChartPropertiesFragment.class) == null, "properties closed");

        Area main = chart.getChartView().findAreaByName(ChartView.MAIN_AREA_NAME);
        assertFalse(main.getRightAxis().isVisible());
        // hidden grid lines take the background colour
        assertEquals(main.getPlot().getAppearance().getPrimaryFillColor(), main.getPlot().getHorizontalGridAppearance().getOutlineColor());
        // The empty default makes both contains checks fail, with the value shown, when nothing
        // was saved.
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("chartAppearance", "");
        assertTrue(saved, saved.contains("\"showPriceAxis\":false") && saved.contains("\"showHorizontalGridlines\":false"));

        click(chart.getView(), R.id.chart_properties);
        properties = waitFragment(activity, ChartPropertiesFragment.class);
        // The price axis switch reads off again when the settings reopen, so the saved choice is
        // restored.
        assertFalse(((CompoundButton) properties.getView().findViewById(R.id.price_axis_switch)).isChecked());
        click(properties.getView(), R.id.reset_btn);
        confirm(activity);
        // The method reference takes the right axis once, when this line runs, and then polls that
        // same axis object.
        waitFor(main.getRightAxis()::isVisible, "price axis back");
    }
}
