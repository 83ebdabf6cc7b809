/*
 * Checks the chart's elements list against a drawing placed from the favourites drawer. The row's
 * buttons lock, hide, show, edit and delete it, and each step is checked on the sticker, on the
 * chart view's sticker list and, for saves, in the chart document file. A second test toggles the
 * volume panel checkbox and checks the panel, the configuration flag and the saved document. Both
 * tests start as the subscribed user demo, because only then is the document written.
 */
package com.soltevia.ui.charts;

import static com.soltevia.AppDriver.click;
import static com.soltevia.ui.charts.ChartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.soltevia.AppDriver;
import com.soltevia.AppTestRunner;
import com.soltevia.R;
import com.soltevia.datasource.chart_data.OutlineWidth;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.charts.technical_drawings.TCAbstractSticker;
import com.welrorel.stockchart.Area;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ChartElementsListFragmentTest {

    @After
    public void finish() throws Exception {
        AppDriver.finish();
    }

    @Test
    public void drawingsListLockHideEditDelete() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        TCAbstractSticker sticker = drawFavourite(activity, chart, "Simple");
        // Waiting for the save first means the later wait for the drawing's absence proves a
        // deletion and not a save that never happened.
        waitFor(() -> document(activity).contains("\"className\":\"Simple\""), "drawing saved");

        click(chart.getView(), R.id.technical_drawing_spinner);
        ChartElementsListFragment list = waitFragment(activity, ChartElementsListFragment.class);
        ListView listView = list.getView().findViewById(R.id.tech_draw_list_view);
        // Any row matches, and there is just one drawing, so this is its row.
        TechnicalDrawingListRow row = row(listView, TechnicalDrawingListRow.class, r -> true);

        click(row, R.id.dialog_show_lock_tech_draw_button);
        assertTrue(sticker.isLocked());
        // Hiding clears the sticker's visible flag and also takes it out of the chart view's
        // stickers, and showing it again restores both.
        click(row, R.id.dialog_show_hide_draw_button);
        assertFalse(sticker.isVisible());
        assertFalse(chart.getChartView().getStickers().contains(sticker));
        click(row, R.id.dialog_show_hide_draw_button);
        assertTrue(sticker.isVisible() && chart.getChartView().getStickers().contains(sticker));

        click(row, R.id.dialog_edit_tech_draw_button);
        TabTechnicalDrawingEditDialog edit = waitFragment(activity, TabTechnicalDrawingEditDialog.class);
        click(edit.getView(), R.id.thickness);
        // Picks the width by its enum ordinal, which relies on the pop-up listing widths in enum
        // order.
        pickAt(activity, OutlineWidth.LARGE.ordinal());
        click(edit.getView(), R.id.dialog_tech_draw_save_button);
        assertEquals(OutlineWidth.LARGE, sticker.getDrawingParameter().getDrawingWidth());

        // Looks the row up again after the edit dialog, as the list may have rebuilt its row
        // views.
        TechnicalDrawingListRow again = row(listView, TechnicalDrawingListRow.class, r -> true);
        click(again, R.id.dialog_delete_tech_draw_button);
        // The delete only takes effect once the confirm dialog is answered yes.
        confirm(activity);
        // stickers(chart) reads the list for the current symbol, so deleting the only drawing
        // leaves it empty.
        assertTrue(stickers(chart).isEmpty());
        assertFalse(chart.getChartView().getStickers().contains(sticker));
        waitFor(() -> !document(activity).contains("\"className\":\"Simple\""), "deletion saved");
    }

    @Test
    public void volumePanel() {
        MainActivity activity = start("demo", true);
        ChartFragment chart = openChart(activity);
        click(chart.getView(), R.id.technical_drawing_spinner);
        ChartElementsListFragment list = waitFragment(activity, ChartElementsListFragment.class);
        CheckBox volume = list.getView().findViewById(R.id.volume_area);
        // Flips whatever the starting state is, so the test holds whether the panel begins shown
        // or hidden.
        volume.setChecked(!volume.isChecked());
        boolean shown = volume.isChecked();
        Area area = chart.getChartView().findAreaByName(chart.getChartView().getTcVolumePanel().getBaseIndicatorConfiguration().getAreaName());
        // The panel's area is found through the volume indicator's area name; when hidden, a
        // missing area and an invisible one both count.
        assertEquals(shown, area != null && area.isVisible());
        assertEquals(shown, chart.getChartView().chartConfiguration.isVolumePanelVisible());
        // The saved flag appears as JSON text, for example "volumeShow":false after hiding.
        waitFor(() -> document(activity).contains("\"volumeShow\":" + shown), "volume flag saved");
        volume.setChecked(!shown);
        assertEquals(!shown, chart.getChartView().chartConfiguration.isVolumePanelVisible());
    }
}
